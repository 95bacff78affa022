/*
 * Turns NV21 frames into ARGB bitmaps by rotating the bytes 90° counterclockwise and passing them
 * through the RenderScript YUV-to-RGB intrinsic. The constructor creates the context and intrinsic
 * once. The first nv21ToBitmap call creates the allocations, and later calls reuse them, so every
 * frame must have the same size. All the rotators assume a width×height Y plane followed by
 * interleaved V/U pairs at half resolution.
 */
package com.work.facesdk.core.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

public class NV21ToBitmap {
    private RenderScript renderScript;
    private ScriptIntrinsicYuvToRGB yuvToRgbScript;
    private Type.Builder yuvTypeBuilder;
    private Allocation inputAllocation;
    private Type.Builder outputTypeBuilder;
    private Allocation outputAllocation;

    public NV21ToBitmap(Context context) {
        renderScript = RenderScript.create(context);
        yuvToRgbScript = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
    }

    // 逆时针旋转90度
    private byte[] rotateNv21Ccw90(byte[] nv21Bytes, int width, int height) {
        // The rotated frame is height wide and width tall. For a 4×2 frame the first output row is
        // input column 3: input[3], then input[7].
        byte[] result = new byte[width * height * 3 / 2];
        int pos = 0;
        // 旋转Y
        for (int h = width - 1; h >= 0; h--) {
            for (int w = 0; w < height; w++) {
                result[pos++] = nv21Bytes[w * width + h];
            }
        }
        // 旋转VU
        int base = height * width;
        // Walks the V/U column pairs from the rightmost (columns width-2 and width-1) leftwards,
        // keeping V before U; this assumes an even width.
        for (int w = width - 1; w > 0; w = w - 2) {
            for (int h = 0; h < height / 2; h++) {
                result[pos++] = nv21Bytes[base + h * width + w - 1];
                result[pos++] = nv21Bytes[base + h * width + w];
            }
        }
        return result;
    }

    // 顺时针旋转90度
    private byte[] rotateNv21Cw90(byte[] nv21Bytes, int width, int height) {
        byte[] result = new byte[width * height * 3 / 2];
        int pos = 0;
        // 旋转Y
        for (int w = 0; w < width; w++) {
            for (int h = height - 1; h >= 0; h--) {
                result[pos++] = nv21Bytes[h * width + w];
            }
        }
        // 旋转VU
        int base = height * width;
        // The chroma is filled backwards from the end, so U is written before V, which leaves each
        // pair in V/U order when read forwards.
        pos = result.length - 1;
        for (int w = width - 1; w > 0; w = w - 2) {
            for (int h = 0; h < height / 2; h++) {
                result[pos--] = nv21Bytes[base + h * width + w];
                result[pos--] = nv21Bytes[base + h * width + w - 1];
            }
        }
        return result;
    }

    public static void rotateNV21_270(byte[] input, byte[] output, int width, int height) {
        int yIndex = 0;
        int i;
        int j;

        // 旋转Y
        for (i = 0; i < width; i++) {
            for (j = 0; j < height; j++) {
                // Output row i is input column width-1-i read top to bottom, which is a
                // counterclockwise turn. output must already hold width*height*3/2 bytes.
                output[yIndex++] = input[j * width + (width - 1 - i)];
            }
        }

        // 旋转VU
        int uvSize = width * height;
        for (i = 0; i < width; i += 2) {
            for (j = 0; j < height; j += 2) {
                int uvIndex = uvSize + (j >> 1) * width + (width - 1 - (i + 1));
                output[yIndex++] = input[uvIndex];
                output[yIndex++] = input[uvIndex + 1];
            }
        }

    }

    public static byte[] rotateYUV420SP(byte[] data, int width, int height) {
        byte[] yuv = new byte[data.length];

        // Rotate the Y luma
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                yuv[i] = data[y * width + x];
                i++;
            }
        }
        // Rotate the U and V color components
        i = width * height;
        for (int x = 0; x < width / 2; x++) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                // y*(width/2)*2 equals y*width, so this reads chroma row y, pair x, taking rows
                // from the bottom up to match the Y plane's clockwise turn.
                yuv[i] = data[width * height + (y * (width / 2) + x) * 2];
                yuv[i + 1] = data[width * height + (y * (width / 2) + x) * 2 + 1];
                i += 2;
            }
        }
        return yuv;
    }


    public Bitmap nv21ToBitmap(byte[] nv21, int width, int height) {
        byte[] rotatedNv21;
        rotatedNv21 = rotateNv21Ccw90(nv21, width, height);
        // The sizes come from the first frame only; a later frame of another size will not match
        // these allocations.
        if (yuvTypeBuilder == null) {
            yuvTypeBuilder = new Type.Builder(renderScript, Element.U8(renderScript))
                    .setX(rotatedNv21.length);
            inputAllocation = Allocation.createTyped(renderScript, yuvTypeBuilder.create(), Allocation.USAGE_SCRIPT);

            // Rotation swaps the axes: the rotated frame is height wide and width tall.
            outputTypeBuilder = new Type.Builder(renderScript, Element.RGBA_8888(renderScript))
                    .setX(height)
                    .setY(width);
            outputAllocation = Allocation.createTyped(renderScript, outputTypeBuilder.create(), Allocation.USAGE_SCRIPT);
        }

        inputAllocation.copyFrom(rotatedNv21);
        yuvToRgbScript.setInput(inputAllocation);
        yuvToRgbScript.forEach(outputAllocation);

        // Width and height swap because of the rotation, so a 640×480 frame gives a 480×640
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
        outputAllocation.copyTo(bitmap);
        return bitmap;
    }

}
