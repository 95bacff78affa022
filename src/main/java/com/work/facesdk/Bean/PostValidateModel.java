package com.work.facesdk.Bean;

/**
 * Validation update body; progress is sent as a string, not a number.
 */
public class PostValidateModel {

    private String id;
    private String preContent;
    private String preStatusEnum;
    private String progress;
    private String studyInfoId;

    public void setId(String id) {
        this.id = id;
    }

    public void setPreContent(String preContent) {
        this.preContent = preContent;
    }

    public void setPreStatusEnum(String preStatusEnum) {
        this.preStatusEnum = preStatusEnum;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }
}
