/*
 * Holds an id, a rule string, a face image URL and a first flag, all strings with plain accessors.
 */
package com.work.facesdk.core.Bean;

public class FaceMatch {


    /**
     * id : 2222222
     * rule : 是否结束
     * faceUrl : 抓拍人脸url
     * first : true
     */

    private String id;
    private String rule;
    private String faceUrl;
    /**
     * A String although the sample shows true, so compare the text, for example
     * "true".equals(getFirst()).
     */
    private String first;

    public String getId() {
        return id;
    }

    public String getRule() {
        return rule;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getFirst() {
        return first;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setFirst(String first) {
        this.first = first;
    }
}
