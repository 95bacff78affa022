// Stand-in for ArcSoft's image utility SDK ArcSoftImageUtil (a vendor SDK, not served by any registry): only the members this project calls.
package com.arcsoft.imageutil;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * NV21 helpers written in plain Java: crop, rotate and convert to a Bitmap.
 *
 * <p>NV21 layout for a width x height image: width*height bytes of Y (one per pixel, row by row),
 * then height/2 rows of width bytes holding V,U pairs, one pair per 2x2 block of pixels. Widths,
 * heights and crop coordinates must be even.
 *
 * <p>Result codes (the callers only compare with 0):
 * <ul>
 *   <li>0 - success</li>
 *   <li>1 - a required argument is null</li>
 *   <li>2 - width or height is not positive or not even (for imageDataToBitmap: the bitmap's)</li>
 *   <li>3 - the crop rectangle is empty, has an odd coordinate or reaches outside the image</li>
 *   <li>4 - the source data is shorter than width*height*3/2</li>
 *   <li>5 - the destination array is too short, or is the same array as the source</li>
 *   <li>6 - the bitmap is recycled or not mutable</li>
 * </ul>
 */
public final class ArcSoftImageUtil {
    private static final int OK = 0;
    private static final int ERROR_NULL_ARGUMENT = 1;
    private static final int ERROR_BAD_SIZE = 2;
    private static final int ERROR_BAD_RECT = 3;
    private static final int ERROR_SOURCE_TOO_SMALL = 4;
    private static final int ERROR_BAD_DESTINATION = 5;
    private static final int ERROR_BITMAP_NOT_WRITABLE = 6;

    private ArcSoftImageUtil() {
    }

    /**
     * Allocates a buffer for an image of the given size: width*height*3/2 bytes for NV21.
     * Throws IllegalArgumentException for a null format or a non-positive size.
     */
    public static byte[] createImageData(int width, int height, ArcSoftImageFormat format) {
        if (format == null) {
            throw new IllegalArgumentException("format is null");
        }
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("bad size " + width + "x" + height);
        }
        return new byte[nv21Size(width, height)];
    }

    /**
     * Copies the part of src inside rect (left/top inclusive, right/bottom exclusive) into dst,
     * which then holds an NV21 image of rect.width() x rect.height().
     */
    public static int cropImage(byte[] src, byte[] dst, int srcWidth, int srcHeight, Rect rect, ArcSoftImageFormat format) {
        if (src == null || dst == null || rect == null || format == null) {
            return ERROR_NULL_ARGUMENT;
        }
        if (!isEvenPositive(srcWidth) || !isEvenPositive(srcHeight)) {
            return ERROR_BAD_SIZE;
        }
        int left = rect.left;
        int top = rect.top;
        int right = rect.right;
        int bottom = rect.bottom;
        if (left < 0 || top < 0 || right > srcWidth || bottom > srcHeight || left >= right || top >= bottom
                || (left & 1) != 0 || (top & 1) != 0 || (right & 1) != 0 || (bottom & 1) != 0) {
            return ERROR_BAD_RECT;
        }
        if (src.length < nv21Size(srcWidth, srcHeight)) {
            return ERROR_SOURCE_TOO_SMALL;
        }
        int cropWidth = right - left;
        int cropHeight = bottom - top;
        if (dst == src || dst.length < nv21Size(cropWidth, cropHeight)) {
            return ERROR_BAD_DESTINATION;
        }
        // Y plane: one row of cropWidth bytes per image row.
        for (int row = 0; row < cropHeight; row++) {
            System.arraycopy(src, (top + row) * srcWidth + left, dst, row * cropWidth, cropWidth);
        }
        // VU plane: one row per two image rows; left is even, so the copy starts on a V,U pair.
        int srcVu = srcWidth * srcHeight;
        int dstVu = cropWidth * cropHeight;
        for (int row = 0; row < cropHeight / 2; row++) {
            System.arraycopy(src, srcVu + (top / 2 + row) * srcWidth + left, dst, dstVu + row * cropWidth, cropWidth);
        }
        return OK;
    }

    /**
     * Rotates the width x height image in src clockwise by degree into dst. For 90 and 270 the
     * result is height x width; the byte count is unchanged.
     */
    public static int rotateImage(byte[] src, byte[] dst, int width, int height, ArcSoftRotateDegree degree, ArcSoftImageFormat format) {
        if (src == null || dst == null || degree == null || format == null) {
            return ERROR_NULL_ARGUMENT;
        }
        if (!isEvenPositive(width) || !isEvenPositive(height)) {
            return ERROR_BAD_SIZE;
        }
        int size = nv21Size(width, height);
        if (src.length < size) {
            return ERROR_SOURCE_TOO_SMALL;
        }
        if (dst == src || dst.length < size) {
            return ERROR_BAD_DESTINATION;
        }
        // Y: one byte per pixel. VU: one two-byte pair per 2x2 block, so a (width/2) x (height/2) grid.
        rotatePlane(src, 0, dst, 0, width, height, 1, degree);
        rotatePlane(src, width * height, dst, width * height, width / 2, height / 2, 2, degree);
        return OK;
    }

    /**
     * Converts the NV21 data (sized like the bitmap) to colours with the BT.601 video-range
     * formulas and writes them into the bitmap.
     */
    public static int imageDataToBitmap(byte[] data, Bitmap bitmap, ArcSoftImageFormat format) {
        if (data == null || bitmap == null || format == null) {
            return ERROR_NULL_ARGUMENT;
        }
        if (bitmap.isRecycled() || !bitmap.isMutable()) {
            return ERROR_BITMAP_NOT_WRITABLE;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (!isEvenPositive(width) || !isEvenPositive(height)) {
            return ERROR_BAD_SIZE;
        }
        if (data.length < nv21Size(width, height)) {
            return ERROR_SOURCE_TOO_SMALL;
        }
        bitmap.setPixels(nv21ToArgb(data, width, height), 0, width, 0, 0, width, height);
        return OK;
    }

    private static int nv21Size(int width, int height) {
        return width * height * 3 / 2;
    }

    private static boolean isEvenPositive(int value) {
        return value > 0 && (value & 1) == 0;
    }

    /**
     * Rotates a grid of width x height units (unitBytes bytes each) clockwise. Unit (x, y) goes to
     * (height-1-y, x) for 90, (width-1-x, height-1-y) for 180 and (y, width-1-x) for 270.
     */
    private static void rotatePlane(byte[] src, int srcOffset, byte[] dst, int dstOffset,
                                    int width, int height, int unitBytes, ArcSoftRotateDegree degree) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int target;
                switch (degree) {
                    case DEGREE_90:
                        target = x * height + (height - 1 - y);
                        break;
                    case DEGREE_180:
                        target = (height - 1 - y) * width + (width - 1 - x);
                        break;
                    default: // DEGREE_270
                        target = (width - 1 - x) * height + y;
                        break;
                }
                System.arraycopy(src, srcOffset + (y * width + x) * unitBytes, dst, dstOffset + target * unitBytes, unitBytes);
            }
        }
    }

    /** NV21 to packed ARGB (alpha 255), BT.601 with Y in 16..235 and U, V centred on 128. */
    private static int[] nv21ToArgb(byte[] data, int width, int height) {
        int[] pixels = new int[width * height];
        int vuStart = width * height;
        for (int y = 0; y < height; y++) {
            int vuRow = vuStart + (y / 2) * width;
            for (int x = 0; x < width; x++) {
                int c = (data[y * width + x] & 0xFF) - 16;
                int pair = vuRow + (x & ~1);
                int e = (data[pair] & 0xFF) - 128;     // V
                int d = (data[pair + 1] & 0xFF) - 128; // U
                if (c < 0) {
                    c = 0;
                }
                int r = clamp((298 * c + 409 * e + 128) >> 8);
                int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
                int b = clamp((298 * c + 516 * d + 128) >> 8);
                pixels[y * width + x] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return pixels;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
