/*
 * Carries a progress value, a study info id and a terminal code, set only through these setters.
 */
package com.work.facesdk.Bean;

public class ValidateData {

    /**
     * This is a boxed Integer, so it stays null until setProgress is called, and it can be set
     * back to null.
     */
    private Integer progress;
    private String studyInfoId;
    private String terminalCode;

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }
}
