/*
 * Round-trips text through AESUtil under Robolectric, and checks that decrypt answers null for
 * input it cannot use.
 */
package com.work.facesdk.core.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AES/CBC/PKCS7PADDING is Android's: the test runs on the Android host. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilTest {

    @Test
    public void decryptGivesBackWhatEncryptWrote() {
        String json = "{\"idCard\":\"110101199001011234\",\"name\":\"学员\"}";
        assertEquals(json, AESUtil.decrypt(AESUtil.encrypt(json)));
    }

    @Test
    public void textItCannotDecryptGivesNull() {
        // Both inputs must give null rather than an exception. The first is not hex at all. The
        // second is a well-formed 16-byte hex block that this test never encrypted.
        assertNull(AESUtil.decrypt("not hex"));
        assertNull(AESUtil.decrypt("00112233445566778899aabbccddeeff"));
    }
}
