/*
 * Carries a progress value, a study info id and a terminal code.
 */
package com.work.facesdk.core.Bean;

public class ValidateData {

    /**
     * Boxed Integer that is null until set, so assigning getProgress() to an int then throws
     * NullPointerException, unlike the primitive int progress in StudyBean.
     */
    private Integer progress;
    private String studyInfoId;
    private String terminalCode;

    public Integer getProgress() {
        return progress;
    }

    public String getStudyInfoId() {
        return studyInfoId;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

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
