/*
 * Groups the TitleBar attribute IDs into one array and gives each attribute's index in it, so a
 * styled-attributes lookup can read each value by position.
 */
package com.pelvelor.birds;

public final class R$styleable {
    public static int[] TitleBar = {2130903741, 2130903742, 2130903743, 2130903847, 2130903981, 2130903982, 2130903983, 2130903984, 2130904229, 2130904244, 2130904245};
    /**
     * Each index matches the array position of the same-named R$attr ID; for example, title is
     * element 8.
     */
    public static int TitleBar_left_icon_color = 0;
    public static int TitleBar_left_icon_visible = 1;
    public static int TitleBar_left_tv_visible = 2;
    public static int TitleBar_more_icon_visible = 3;
    public static int TitleBar_right_icon = 4;
    public static int TitleBar_right_text = 5;
    public static int TitleBar_right_text_color = 6;
    public static int TitleBar_right_text_size = 7;
    public static int TitleBar_title = 8;
    public static int TitleBar_title_bar_bg = 9;
    public static int TitleBar_title_color = 10;

    private R$styleable() {
    }
}
