/*
 * Stands in for YuvImage.compressToJpeg under Robolectric: it reads the real image's NV21 bytes,
 * converts each pixel inside rect to RGB, and hands the picture to the JDK's ImageIO to encode as
 * JPEG.
 */
package start;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Robolectric 4.18.1 shadows no YuvImage, so compressToJpeg writes nothing in either graphics mode:
 * the device's JPEG encoder for the NV21 frames that NewFaceDialog compresses, on the JDK's ImageIO.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    /**
     * Robolectric injects the YuvImage this shadow stands for, which gives access to its data,
     * strides and height.
     */
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) throws IOException {
        byte[] data = image.getYuvData();
        int stride = image.getStrides()[0];
        // The interleaved V,U plane starts after height rows of stride bytes each.
        int chroma = stride * image.getHeight();
        BufferedImage jpeg = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                int row = rect.top + y, column = rect.left + x;
                int luma = (data[row * stride + column] & 0xff) - 16;
                // One V,U pair serves a 2x2 block of pixels; for example, row 3 and column 5 with
                // stride 640 give chroma + 640 + 4.
                int uv = chroma + row / 2 * stride + column / 2 * 2;
                int v = (data[uv] & 0xff) - 128, u = (data[uv + 1] & 0xff) - 128;
                // This is fixed-point BT.601 with coefficients scaled by 256, and adding 128
                // before the shift rounds to the nearest value.
                int r = clamp((298 * luma + 409 * v + 128) >> 8);
                int g = clamp((298 * luma - 100 * u - 208 * v + 128) >> 8);
                int b = clamp((298 * luma + 516 * u + 128) >> 8);
                jpeg.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        // ImageIO.write returns false when it finds no writer for "jpg".
        return ImageIO.write(jpeg, "jpg", stream);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
