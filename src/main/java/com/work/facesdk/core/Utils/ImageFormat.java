package com.work.facesdk.core.Utils;

public enum ImageFormat {
    BGR24(0x201), // BGR 三通道，每像素 24 位
    NV21(0x802), // 相机取图默认格式, YVU420SEMI Planar(420sp)
    NV12(0x801), // 视频数据格式：与默认NV21格式数据仅对于U,V的排列顺序不同，排列为U,V交错
    I420(0x601), // YUV420 平面格式，依次为 Y、U、V 平面
    YV12(0x605), // YUV420 平面格式，依次为 Y、V、U 平面
    YUYV(0x501), // YUV422 打包格式
    GRAY(0x701), // 灰度
    ;
    public int format;

    /**
     * Looks up a constant by its numeric code through a linear scan. An unknown code throws
     * IllegalArgumentException rather than returning null.
     */
    public static ImageFormat valueOf(int formatValue) throws IllegalArgumentException {
        ImageFormat[] formats = values();
        for (ImageFormat mode : formats) {
            if (mode.format == formatValue) {
                return mode;
            }
        }
        throw new IllegalArgumentException("formatValue" + " '" + formatValue + "' does not match any format");
    }

    ImageFormat(int f) {
        format = f;
    }

}
