/*
 * Builds an outgoing validation record from an id, pre-content, pre-status, progress, study info
 * id and a location. Every field has a setter, but only preStatusEnum can be read back through a
 * getter. Progress, latitude and longitude are all kept as Strings, so no numeric range is checked
 * here.
 */
package com.work.facesdk.core.Bean;

public class PostValidateModel {

    private String id;
    private String preContent;
    private String preStatusEnum;
    private String progress;
    private String studyInfoId;
    private String latitude;
    private String longitude;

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

    /**
     * This is the only getter in the class, so preStatusEnum is the one field other code can read
     * back from an instance.
     */
    public String getPreStatusEnum() {
        return preStatusEnum;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
