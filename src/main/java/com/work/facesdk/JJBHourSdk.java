/*
 * Static front end that forwards every call to the shared JJBHourMonitorSDK instance without
 * adding logic, so callers need no reference to that instance. init passes the config map,
 * Activity and SdkListener straight through, and restart returns that instance's boolean result
 * unchanged.
 */
package com.work.facesdk;

import android.app.Activity;

import com.work.facesdk.core.JJBHourMonitorSDK;
import com.work.facesdk.core.listener.SdkListener;

import java.util.Map;

public class JJBHourSdk {
    public static void commitPayTime(Integer progress) {
        JJBHourMonitorSDK.getInstance().commitPayTime(progress);
    }

    public static boolean restart() {
        return JJBHourMonitorSDK.getInstance().restart();
    }

    public static void endPlay(Integer progress) {
        JJBHourMonitorSDK.getInstance().endPlay(progress);
    }

    public static void destroy() {
        JJBHourMonitorSDK.getInstance().destroy();
    }

    public static void check() {
        JJBHourMonitorSDK.getInstance().check();
    }

    public static void starLivePlay() {
        JJBHourMonitorSDK.getInstance().starLivePlay();
    }

    public static void init(Map<String, String> config, Activity activity, SdkListener listener) {
        JJBHourMonitorSDK.getInstance().init(config, activity, listener);
    }
}
