/*
 * Carries four String identifiers: app key, org code, school code and study info id. Each stays
 * null until set and is stored as given, with no checks or derived values.
 */
package com.work.facesdk.core.Bean;

public class MessageBean {

    private String appKey;
    private String orgCode;
    private String schoolCode;
    /**
     * A separate field from the same-named ones in StopBean, ValidateBean and LiveFaceBean;
     * nothing links them.
     */
    private String studyInfoId;

    public String getAppKey() {
        return appKey;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getStudyInfoId() {
        return studyInfoId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }
}
