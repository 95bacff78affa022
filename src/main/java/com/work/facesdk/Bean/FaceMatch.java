/*
 * Carries an id, a rule, a face URL and a first value. Only id and faceUrl have setters, so rule
 * and first stay null on any instance filled through these methods.
 */
package com.work.facesdk.Bean;

public class FaceMatch {

    private String id;
    private String rule;
    private String faceUrl;
    private String first;

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setId(String id) {
        this.id = id;
    }
}
