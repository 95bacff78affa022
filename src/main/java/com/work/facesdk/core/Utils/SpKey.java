/*
 * Holds two reassignable public string key names.
 */
package com.work.facesdk.core.Utils;

public class SpKey {

    public static String DATA = "data";
    public static String FACE = "face";
}
