/*
 * Integer resource IDs for mipmap images, kept as static fields only.
 */
package com.pelvelor.birds;

public final class R$mipmap {
    public static int ic_back = 2131623936;
    public static int ic_launcher = 2131623937;
    public static int icon_logo = 2131623938;

    private R$mipmap() {
    }
}
