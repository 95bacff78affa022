/*
 * Groups a video URL and app key with the post, course and plan codes, all private and without
 * accessors.
 */
package com.work.facesdk.Bean;

public class LiveBean {

    private String videoUrl;
    private String appKey;
    private String trainPostCode;     //岗位编码
    private String courseCode;        //课程编码
    private String planCode;          //计划编码
}
