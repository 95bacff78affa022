/*
 * Integer resource IDs for three themes; the private constructor blocks instances.
 */
package com.pelvelor.birds;

public final class R$style {
    public static int LaunchTheme = 2131820838;
    public static int NormalTheme = 2131820859;
    public static int Theme_ThreeBirds = 2131821176;

    private R$style() {
    }
}
