/*
 * A study record is grouped into device, student and study sections. Each section is a nested
 * class with public fields, so callers read and write them directly without accessors. Every field
 * except StudentInfoDTO.schoolCode is public, and StudyInfoDTO mixes numeric duration and progress
 * with text fields such as durationAll.
 */
package com.work.facesdk.Bean;

public class StudyBean {

    public DeviceInfoDTO deviceInfo;
    public StudentInfoDTO studentInfo;
    public StudyInfoDTO studyInfo;

    public static class DeviceInfoDTO {
        public String deviceCode;
        public String deviceName;
    }

    public static class StudentInfoDTO {
        public String certNum;
        public String idCard;
        public String linkStudentId;
        public String mobile;
        /**
         * This is the only private field in the file, and it has no accessor, so code outside the
         * class cannot reach schoolCode.
         */
        private String schoolCode;
        public String studentName;
        public String studyCode;
    }

    public static class StudyInfoDTO {
        public String appKey;
        public String argsJson;
        public String chapterCode;
        public String chapterName;
        public String courseCode;
        public String courseName;
        public String cretNum;
        public String description;
        /**
         * Both int fields in this class, duration and progress, default to 0 rather than null.
         * Because of this, an unset value cannot be told apart from a real zero.
         */
        public int duration;
        /**
         * This is a String, separate from the int duration above, so the two are not kept in step
         * by this class.
         */
        public String durationAll;
        public String md5;
        public String orgCode;
        public String planCode;
        public String planName;
        public String postTypeCode;
        public int progress;
        public String sectionCode;
        public String sectionName;
        public String trainPostCode;
        public String trainPostName;
        public String trainType;
        public String type;
        public String videoName;
        public String videoUrl;
    }
}
