package com.work.facesdk.core.face;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ImageUtilTest {

    /** A 4x4 frame: 4:2:2 has a chroma row for each of the 4 rows; NV21 takes rows 0 and 2, whole. */
    @Test
    public void yuv422ToNv21TakesEveryOtherChromaRow() {
        // 24 bytes = 16 luma + 8 interleaved chroma. Each 4:2:2 chroma row is 2 bytes, so rows 0
        // and 2 are {1,2},{5,6} and {11,12},{15,16}. Bytes from the third array come first in each
        // pair.
        byte[] nv21 = new byte[24];
        ImageUtil.yuv422ToYuv420sp(new byte[16], new byte[] {1, 2, 3, 4, 5, 6, 7, 8},
                new byte[] {11, 12, 13, 14, 15, 16, 17, 18}, nv21, 4, 4);
        assertArrayEquals(new byte[] {11, 1, 12, 2, 15, 5, 16, 6}, java.util.Arrays.copyOfRange(nv21, 16, 24));
    }
}
