/*
 * Integer resource IDs for drawables; the private constructor blocks instances.
 */
package com.pelvelor.birds;

public final class R$drawable {
    public static int icon_logo = 2131165337;
    public static int launch_background = 2131165338;
    public static int shape_toast = 2131165426;

    private R$drawable() {
    }
}
