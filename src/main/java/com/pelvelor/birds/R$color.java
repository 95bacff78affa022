/*
 * Integer resource IDs for three colors, read as static fields elsewhere.
 */
package com.pelvelor.birds;

public final class R$color {
    public static int color_26bfa0 = 2131034163;
    public static int color_66000000 = 2131034164;
    public static int color_ffffff = 2131034165;

    private R$color() {
    }
}
