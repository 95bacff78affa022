/*
 * Integer resource ID for the app name string; never instantiated.
 */
package com.pelvelor.birds;

public final class R$string {
    public static int app_name = 2131755041;

    private R$string() {
    }
}
