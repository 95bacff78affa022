/*
 * Holds integer resource IDs for the custom title bar attributes; the same values appear, in the
 * same order, in the TitleBar array of R$styleable.
 */
package com.pelvelor.birds;

public final class R$attr {
    public static int left_icon_color = 2130903741;
    public static int left_icon_visible = 2130903742;
    public static int left_tv_visible = 2130903743;
    public static int more_icon_visible = 2130903847;
    public static int right_icon = 2130903981;
    public static int right_text = 2130903982;
    public static int right_text_color = 2130903983;
    public static int right_text_size = 2130903984;
    public static int title = 2130904229;
    public static int title_bar_bg = 2130904244;
    public static int title_color = 2130904245;

    private R$attr() {
    }
}
