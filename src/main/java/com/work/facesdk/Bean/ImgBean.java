/*
 * Pairs an image URL with a study info id and a progress value. Progress is an int, so it defaults
 * to 0 rather than null.
 */
package com.work.facesdk.Bean;

public class ImgBean {
    private String imageUrl;
    private String studyInfoId;
    private int progress;
}
