/*
 * Holds a device code, a terminal code and a string-to-string map of study infos, with plain
 * accessors.
 */
package com.work.facesdk.core.Bean;

import java.util.Map;

/**
 * @desc: 检测信息
 */
public class InitStuBean {

    /**
     * studyInfos : {}
     * deviceCode : 设备code_1111
     * terminalCode :
     */

    private String deviceCode;
    private String terminalCode;
    /**
     * getStudyInfos returns this map itself and setStudyInfos stores the caller's map without
     * copying, so edits on either side are shared; it is null until set.
     */
    private Map<String, String> studyInfos;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public Map<String, String> getStudyInfos() {
        return studyInfos;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public void setStudyInfos(Map<String, String> studyInfos) {
        this.studyInfos = studyInfos;
    }

}
