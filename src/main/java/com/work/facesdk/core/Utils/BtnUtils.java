/*
 * Detects repeated taps by keeping the time and view id of the last accepted click in static
 * fields that every caller shares.
 */
package com.work.facesdk.core.Utils;

public class BtnUtils {
    // 两次连续点击间隔小于该值(毫秒),则认为是双击
    private static long intervalMillis = 3000;
    private static long lastClickTime;

    // 上一次点击的id
    private static int lastClickId = -1;

    /**
     * 判断是否双击
     *
     * @return true为双击，false为单击
     */
    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(-1, intervalMillis);
    }

    /**
     * 判断是否双击,指定连续按钮的id
     *
     * @param viewId 按钮id
     * @return true为双击，false为单击
     */
    public static boolean isFastDoubleClick(int viewId) {
        return isFastDoubleClick(viewId, intervalMillis);
    }

    /**
     * 判断是否双击,指定连续按钮的id和时间间隔
     *
     * @param viewId    按钮id
     * @param threshold 时间间隔
     * @return true为双击，false为单击
     */
    public static boolean isFastDoubleClick(int viewId, long threshold) {
        long curTime = System.currentTimeMillis();
        long lastTime = lastClickTime;
        // A click counts as a repeat only for the same id within threshold of the last accepted
        // click. Repeats don't update the time, so with 3000 ms, clicks at 0, 2000 and 3500 give
        // false, true, false.
        if (lastClickId == viewId && lastTime > 0 && (curTime - lastTime) < threshold) {
            return true;
        }
        lastClickTime = curTime;
        lastClickId = viewId;
        return false;
    }
}
