/*
 * Layout ID that ActivityWebBinding.inflate passes to the LayoutInflater.
 */
package com.pelvelor.birds;

public final class R$layout {
    public static int activity_web = 2131427357;

    private R$layout() {
    }
}
