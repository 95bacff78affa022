/*
 * Groups three nested records into one object: device info, student info and study info. Each is a
 * static nested DTO whose fields are mostly public and also have getters and setters. Because the
 * setters hold no logic, writing a field directly and calling its setter give the same result. The
 * three sub-objects are null until set, so reading studyInfo.progress off a fresh StudyBean throws
 * NullPointerException.
 */
package com.work.facesdk.core.Bean;

public class StudyBean {

    /**
     * Public fields with matching accessors, so getDeviceInfo() and deviceInfo yield the same
     * reference.
     */
    public DeviceInfoDTO deviceInfo;
    public StudentInfoDTO studentInfo;
    public StudyInfoDTO studyInfo;

    public DeviceInfoDTO getDeviceInfo() {
        return deviceInfo;
    }

    public StudentInfoDTO getStudentInfo() {
        return studentInfo;
    }

    public StudyInfoDTO getStudyInfo() {
        return studyInfo;
    }

    public void setDeviceInfo(DeviceInfoDTO deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setStudentInfo(StudentInfoDTO studentInfo) {
        this.studentInfo = studentInfo;
    }

    /**
     * Replaces the whole StudyInfoDTO reference; fields of the previous object are not merged into
     * the new one.
     */
    public void setStudyInfo(StudyInfoDTO studyInfo) {
        this.studyInfo = studyInfo;
    }

    /**
     * Two public String fields, deviceCode and deviceName, both null until assigned.
     */
    public static class DeviceInfoDTO {
        public String deviceCode;
        public String deviceName;

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }
    }

    /**
     * Seven String fields, all public except schoolCode, which is private. Code outside this class
     * can reach schoolCode only through getSchoolCode and setSchoolCode.
     */
    public static class StudentInfoDTO {
        /**
         * certNum here and cretNum in StudyInfoDTO are two separate fields; setting one leaves the
         * other untouched.
         */
        public String certNum;
        public String idCard;
        public String linkStudentId;
        public String mobile;
        private String schoolCode;
        public String studentName;
        public String studyCode;

        public String getCertNum() {
            return certNum;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getLinkStudentId() {
            return linkStudentId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSchoolCode() {
            return schoolCode;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getStudyCode() {
            return studyCode;
        }

        public void setCertNum(String certNum) {
            this.certNum = certNum;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public void setLinkStudentId(String linkStudentId) {
            this.linkStudentId = linkStudentId;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * The only way for outside code to change schoolCode, since it is the one private field of
         * StudentInfoDTO.
         */
        public void setSchoolCode(String schoolCode) {
            this.schoolCode = schoolCode;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public void setStudyCode(String studyCode) {
            this.studyCode = studyCode;
        }
    }

    /**
     * Twenty-four public fields: twenty-two Strings and two ints. The ints duration and progress
     * default to 0, so an unset value and a real zero read the same, while the Strings default to
     * null.
     */
    public static class StudyInfoDTO {
        public String appKey;
        /**
         * Kept as a raw String; nothing here parses it, so any structure inside is left to the
         * caller.
         */
        public String argsJson;
        public String chapterCode;
        public String chapterName;
        public String courseCode;
        public String courseName;
        public String cretNum;
        public String description;
        /**
         * Primitive int defaulting to 0; setDuration stores any value, negatives included, with no
         * range check.
         */
        public int duration;
        /**
         * A String kept alongside the int duration; the two are separate fields and nothing keeps
         * them consistent.
         */
        public String durationAll;
        /**
         * Stored as given; nothing here computes it or checks it against videoUrl.
         */
        public String md5;
        public String orgCode;
        public String planCode;
        public String planName;
        public String postTypeCode;
        /**
         * Primitive int here, while StopBean, ValidateBean and ValidateModel hold progress as a
         * String and ValidateData holds an Integer. Moving a value between them needs a
         * conversion, for example String.valueOf(getProgress()) to fill a StopBean.
         */
        public int progress;
        public String sectionCode;
        public String sectionName;
        public String trainPostCode;
        public String trainPostName;
        public String trainType;
        /**
         * type and trainType are distinct fields; both default to null.
         */
        public String type;
        public String videoName;
        /**
         * Stored unchecked, so an empty or malformed URL is kept as is.
         */
        public String videoUrl;

        public String getAppKey() {
            return appKey;
        }

        public String getArgsJson() {
            return argsJson;
        }

        public String getChapterCode() {
            return chapterCode;
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getCourseCode() {
            return courseCode;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCretNum() {
            return cretNum;
        }

        public String getDescription() {
            return description;
        }

        public int getDuration() {
            return duration;
        }

        public String getDurationAll() {
            return durationAll;
        }

        public String getMd5() {
            return md5;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getPlanCode() {
            return planCode;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPostTypeCode() {
            return postTypeCode;
        }

        /**
         * Returns 0 on a fresh instance because the field is a primitive int; it can never return
         * null.
         */
        public int getProgress() {
            return progress;
        }

        public String getSectionCode() {
            return sectionCode;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getTrainPostCode() {
            return trainPostCode;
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

        public String getVideoName() {
            return videoName;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public void setArgsJson(String argsJson) {
            this.argsJson = argsJson;
        }

        public void setChapterCode(String chapterCode) {
            this.chapterCode = chapterCode;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCretNum(String cretNum) {
            this.cretNum = cretNum;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Overwrites any value written earlier through the public duration field, since both use
         * the same storage.
         */
        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setDurationAll(String durationAll) {
            this.durationAll = durationAll;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public void setPlanCode(String planCode) {
            this.planCode = planCode;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setPostTypeCode(String postTypeCode) {
            this.postTypeCode = postTypeCode;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setSectionCode(String sectionCode) {
            this.sectionCode = sectionCode;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public void setTrainPostCode(String trainPostCode) {
            this.trainPostCode = trainPostCode;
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

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
