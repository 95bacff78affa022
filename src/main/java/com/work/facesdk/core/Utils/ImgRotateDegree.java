/*
 * Lists the three supported clockwise rotations, each carrying its angle in degrees in the public
 * degree field for numeric use.
 */
package com.work.facesdk.core.Utils;

/******************************************************************************
 *
 *
 * 注意: 图像方向设计准则： 图像方向表示图像顺时针旋转的角度，
 * 目前提供90°，180°，270°三种旋转方向, 0°，360°无意义。
 *******************************************************************************/
public enum ImgRotateDegree {
    DEGREE_90(90),
    DEGREE_180(180),
    DEGREE_270(270);
    public int degree;

    ImgRotateDegree(int degree) {
        this.degree = degree;
    }
}
