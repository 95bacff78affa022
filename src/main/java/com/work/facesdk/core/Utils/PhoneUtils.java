package com.work.facesdk.core.Utils;

import android.app.Activity;
import android.provider.Settings;

/**
 * Device identity for the study session.
 */
public class PhoneUtils {

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId(Activity activity) {
        // ANDROID_ID differs per app signing key and per user, and changes after a factory reset.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
