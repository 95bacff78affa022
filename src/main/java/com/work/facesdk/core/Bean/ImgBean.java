/*
 * Holds an image URL, an integer progress and a study id, with plain accessors.
 */
package com.work.facesdk.core.Bean;

public class ImgBean {
    private String imageUrl;
    /**
     * Primitive int, so it reads 0 until setProgress runs.
     */
    private int progress; // 进度百分比
    private String studyInfoId; // 作业id

    public String getImageUrl() {
        return imageUrl;
    }

    public int getProgress() {
        return progress;
    }

    public String getStudyInfoId() {
        return studyInfoId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStudyInfoId(String studyInfoId) {
        this.studyInfoId = studyInfoId;
    }
}
