/*
 * Holds five String values for one live item: an app key, the course, plan and train-post codes,
 * and a video URL. Each field starts as null. Each setter stores its argument without checks or
 * conversion, so a getter returns null until its setter has run.
 */
package com.work.facesdk.core.Bean;

public class LiveBean {
    private String appKey;
    private String courseCode;
    private String planCode;
    private String trainPostCode;
    private String videoUrl;

    public String getAppKey() {
        return appKey;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getTrainPostCode() {
        return trainPostCode;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setTrainPostCode(String trainPostCode) {
        this.trainPostCode = trainPostCode;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
