/*
 * Pairs an id with a study info id as two mutable Strings; both stay null until set, and each
 * setter accepts any value.
 */
package com.work.facesdk.core.Bean;

public class LiveFaceBean {
    private String id;
    private String studyInfoId;

    public String getId() {
        return id;
    }

    public String getStudyInfoId() {
        return studyInfoId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }
}
