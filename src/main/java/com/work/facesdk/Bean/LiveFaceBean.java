/*
 * Carries an id and a study info id. Each is set by its own setter, and no getters are declared.
 */
package com.work.facesdk.Bean;

public class LiveFaceBean {

    private String id;
    private String studyInfoId;

    public void setId(String id) {
        this.id = id;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }
}
