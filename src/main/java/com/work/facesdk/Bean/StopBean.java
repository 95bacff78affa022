/*
 * Carries a study info id and a progress value. Progress is kept as a String rather than a number.
 */
package com.work.facesdk.Bean;

public class StopBean {

    private String studyInfoId;
    private String progress;

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }
}
