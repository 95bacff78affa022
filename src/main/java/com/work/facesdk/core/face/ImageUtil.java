package com.work.facesdk.core.face;

public class ImageUtil {

    /**
     * Expects planar Y, U, V input; writes NV21 (Y then V/U pairs). nv21 must hold at least
     * y.length + u.length + v.length bytes.
     */
    public static void yuv420ToYuv420sp(byte[] y, byte[] u, byte[] v, byte[] nv21, int w, int h) {
        /// Fill the Y plane (1 byte per pixel) without interleaving.
        System.arraycopy(y, 0, nv21, 0, y.length);

        // Total plane size
        int size = y.length + u.length + v.length;

        // UV Data interleaving
        for (int i = w * h, j = 0, k = 0; i < size; i += 2, j++, k++) {
            nv21[i] = v[j];
            nv21[i + 1] = u[k];
        }
    }

    // Convert YUV422 to NV21
    public static void yuv422ToYuv420sp(byte[] y, byte[] u, byte[] v, byte[] nv21, int w, int h) {
        /// Fill the Y plane (1 byte per pixel) without interleaving.
        System.arraycopy(y, 0, nv21, 0, y.length);
        // Total plane size
        int size = y.length + u.length / 2 + v.length / 2;

        // UV Data interleaving: 4:2:2 has a chroma row (w / 2 samples) for every row, NV21 one
        // for every second row, so rows 0, 2, 4, ... are taken whole.
        for (int i = w * h, j = 0, k = 0; i < size; i += 2, j++, k++) {
            nv21[i] = v[j / (w / 2) * w + j % (w / 2)];
            nv21[i + 1] = u[k / (w / 2) * w + k % (w / 2)];
        }
    }


}
