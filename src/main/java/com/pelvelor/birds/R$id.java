/*
 * View IDs that ActivityWebBinding.bind looks up in its inflated layout.
 */
package com.pelvelor.birds;

public final class R$id {
    public static int clBar = 2131230854;
    public static int ivBack = 2131230976;
    public static int tvTitle = 2131231242;
    public static int webView = 2131231267;

    private R$id() {
    }
}
