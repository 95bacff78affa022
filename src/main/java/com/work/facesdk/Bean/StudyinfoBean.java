/*
 * A flat study record has 22 private String fields covering student, plan, course, chapter,
 * section and video details, with no accessors.
 */
package com.work.facesdk.Bean;

public class StudyinfoBean {

    private String studentName;
    private String studyCode;
    private String idCard;
    private String mobile;
    private String trainType;
    private String planName;
    private String planId;
    private String trainPostName;
    private String courseName;
    private String planCode;
    private String courseCode;
    private String taskId;
    private String chapterCode;
    private String sectionCode;
    private String appKey;
    private String schoolCode;
    private String orgCode;
    private String type;
    private String postTypeCode;
    /**
     * isMust is held as a String, not a boolean, so any text value is possible.
     */
    private String isMust;
    private String videoUrl;
    private String md5;
}
