/*
 * Carries three string ids, for the study info, the validate record and the validate type, with
 * plain accessors; each is null until set.
 */
package com.work.facesdk.core.Bean;

public class FacePutBean {
    /**
     *     "studyInfoId": "8739599",// 作业id
     *     "validateTypeId": "8582374", // 校验方式id
     *     "validateId": "6286582"	// 作业记录id
     */
    private String studyInfoId;
    /**
     * The ids are strings, so compare them with equals, not ==.
     */
    private String validateId;
    private String validateTypeId;

    public String getStudyInfoId() {
        return studyInfoId;
    }

    public String getValidateId() {
        return validateId;
    }

    public String getValidateTypeId() {
        return validateTypeId;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }

    public void setValidateId(String validateId) {
        this.validateId = validateId;
    }

    public void setValidateTypeId(String validateTypeId) {
        this.validateTypeId = validateTypeId;
    }
}
