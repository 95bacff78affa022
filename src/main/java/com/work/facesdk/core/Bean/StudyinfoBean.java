/*
 * Flattens student, plan, course and video details into one object of twenty-two private String
 * fields with plain getters and setters. Every field starts null. Every setter stores its argument
 * without checks or conversion, so values such as isMust or planId stay Strings even when they
 * hold a flag or a number.
 */
package com.work.facesdk.core.Bean;

/**
 * Unlike StudyBean, which spreads similar data over three nested DTOs with public fields, this
 * class is flat and private, so any copying between the two must go field by field through
 * accessors.
 */
public class StudyinfoBean {
    private String appKey;
    private String chapterCode;
    private String courseCode;
    private String courseName;
    /**
     * Stored as given, with no check on its length or characters.
     */
    private String idCard;
    /**
     * A String, not a boolean, so testing it needs equals against the expected text; null means it
     * was never set.
     */
    private String isMust;
    /**
     * Kept as passed in; nothing here computes a hash or compares it with videoUrl.
     */
    private String md5;
    private String mobile;
    private String orgCode;
    private String planCode;
    /**
     * planId and planCode are separate fields; nothing here derives one from the other.
     */
    private String planId;
    private String planName;
    private String postTypeCode;
    private String schoolCode;
    private String sectionCode;
    private String studentName;
    /**
     * Shares only its name with studyCode in StudyBean.StudentInfoDTO; nothing links the two.
     */
    private String studyCode;
    private String taskId;
    private String trainPostName;
    private String trainType;
    /**
     * Separate from trainType; each setter touches only its own field.
     */
    private String type;
    private String videoUrl;

    public String getAppKey() {
        return appKey;
    }

    public String getChapterCode() {
        return chapterCode;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getIdCard() {
        return idCard;
    }

    /**
     * Returns null, not a false-like text, when isMust was never set.
     */
    public String getIsMust() {
        return isMust;
    }

    public String getMd5() {
        return md5;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getPlanCode() {
        return planCode;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPostTypeCode() {
        return postTypeCode;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudyCode() {
        return studyCode;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTrainPostName() {
        return trainPostName;
    }

    public String getTrainType() {
        return trainType;
    }

    public String getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setChapterCode(String chapterCode) {
        this.chapterCode = chapterCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPostTypeCode(String postTypeCode) {
        this.postTypeCode = postTypeCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setSectionCode(String sectionCode) {
        this.sectionCode = sectionCode;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStudyCode(String studyCode) {
        this.studyCode = studyCode;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTrainPostName(String trainPostName) {
        this.trainPostName = trainPostName;
    }

    public void setTrainType(String trainType) {
        this.trainType = trainType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
