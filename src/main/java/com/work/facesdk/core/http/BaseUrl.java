/*
 * Holds the server base address and builds the upload, cipher-API and websocket addresses from it.
 * The getters read SERVER_URL on every call, so reassigning that public field changes every
 * derived address.
 */
package com.work.facesdk.core.http;

public class BaseUrl {
   private final static String CIPHER_PATH = "/cipher";
    public final static String WEBSOCKET_URL = "/concept-websocket/socket/user";

    public static String SERVER_URL = "http://203.0.113.10:10062/smp";
    public static String HourUrl = "http://10.43.250.65/smp/cipher";
    public static String HourImgUrl = "http://10.43.250.65/smp";
    public static String ERROR_URL = "http://203.0.113.20:8088/api/sdk/getError";

    private static boolean uniApp;

    public static String getHourImgUrl() {
        return String.format("%s", SERVER_URL);
    }

    public static String getHourUrl() {
        return String.format("%s%s", SERVER_URL, CIPHER_PATH);
    }

    public static String getWebSocketUrl() {
        return SERVER_URL.replaceFirst("http", "ws") + WEBSOCKET_URL;
    }

    public static void isUniApp() {
        uniApp = true;
    }
}
