/*
 * Holds a progress value and a study info id, both Strings that stay null until set.
 */
package com.work.facesdk.core.Bean;

public class StopBean {

    /**
     * Kept as a String, so a caller doing arithmetic must parse it first, and a null or
     * non-numeric value fails there.
     */
    private String progress;
    private String studyInfoId;

    public String getProgress() {
        return progress;
    }

    public String getStudyInfoId() {
        return studyInfoId;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }
}
