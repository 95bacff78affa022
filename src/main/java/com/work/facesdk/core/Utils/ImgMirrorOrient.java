/*
 * Names the two mirror axes; horizontal is true only for HORIZONTAL.
 */
package com.work.facesdk.core.Utils;

public enum ImgMirrorOrient {

    HORIZONTAL(true), // 水平镜像
    VERTICAL(false), // 垂直镜像
    ;

    public boolean horizontal;

    ImgMirrorOrient(boolean h) {
        horizontal = h;
    }
}
