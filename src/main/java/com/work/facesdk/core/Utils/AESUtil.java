/*
 * Converts strings to and from hex-encoded AES ciphertext in CBC mode with PKCS7 padding. The key
 * and IV come from the UTF-8 bytes of two fixed strings. encrypt turns the cipher bytes into
 * lowercase hex through byte2HexStr, and decrypt parses the hex back through hexStr2Bytes before
 * deciphering, so both directions depend on the same two fields.
 */
package com.work.facesdk.core.Utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String aesKey = "AES_KEY_16_BYTES";
    private static String aesIv = "DYgjCEIMVrj2W9xN";

    /**
     * Each byte is masked to 0-255 before formatting and single digits are left-padded, so -1
     * becomes "ff" and 10 becomes "0a".
     */
    public static String byte2HexStr(byte[] b) {
        String stmp = "";
        StringBuilder sb = new StringBuilder();
        for (int n = 0; n < b.length; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
        }
        return sb.toString();
    }

    /**
     * Any failure, such as malformed hex or bad padding, is printed and returns null. The
     * plaintext is built with the platform default charset.
     */
    public static String decrypt(String mData) {
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] decrypted = cipher.doFinal(hexStr2Bytes(mData));
            return new String(decrypted);
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    public static String encrypt(String mData) {
        byte[] encrypted;
        try {
            IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec(aesKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            encrypted = cipher.doFinal(mData.getBytes());
            return byte2HexStr(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] hexStr2Bytes(String src) {
        if (src == null || src.trim().equals("")) {
            return new byte[0];
        }
        // Two characters make one byte, so an odd-length string loses its last character. A
        // non-hex pair throws NumberFormatException.
        byte[] ret = new byte[src.length() / 2];
        for (int i = 0; i < src.length() / 2; i++) {
            int h = Integer.parseInt(src.substring(i * 2, i * 2 + 2), 16);
            ret[i] = (byte) h;
        }
        return ret;
    }
}
