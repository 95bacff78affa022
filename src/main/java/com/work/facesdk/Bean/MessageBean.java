/*
 * Groups a study info id, app key, school code and org code. orgCode has no setter, so it stays
 * null on any instance filled through these methods.
 */
package com.work.facesdk.Bean;

public class MessageBean {

    private String studyInfoId;
    private String appKey;
    private String schoolCode;
    private String orgCode;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }
}
