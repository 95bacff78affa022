/*
 * Holds a device code, a terminal code and a map of study info strings. These are set only through
 * the three setters, and no getters are declared.
 */
package com.work.facesdk.Bean;

import java.util.Map;

public class InitStuBean {

    private String deviceCode;
    private Map<String, String> studyInfos;
    private String terminalCode;

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * The map reference is stored as given, not copied. Later changes by the caller to that map
     * show through in this object.
     */
    public void setStudyInfos(Map<String, String> studyInfos) {
        this.studyInfos = studyInfos;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }
}
