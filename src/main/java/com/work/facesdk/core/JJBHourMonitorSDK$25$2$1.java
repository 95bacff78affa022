/*
 * Listener for the CameraDialog shown when the stored face flag is "false": success calls
 * onVerifySuccess, cancel clears the config bean and reports SdkCode.FACECODE, and expiry is
 * ignored.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.Bean.ConfigBeanV3;
import com.work.facesdk.core.Utils.SdkCode;
import com.work.facesdk.core.dialog.CameraDialog;

public class JJBHourMonitorSDK$25$2$1 implements CameraDialog.OnListener {
    public final JJBHourMonitorSDK$25$2 this$2;

    public JJBHourMonitorSDK$25$2$1(JJBHourMonitorSDK$25$2 outer) {
        this$2 = outer;
    }

    public void onCancel() {
        // Same handling as JJBHourMonitorSDK$25$2$3, which serves the fallback camera branch.
        JJBHourMonitorSDK.setConfigBean(this.this$2.this$1.this$0, (ConfigBeanV3) null);
        this.this$2.this$1.listener.onfail(SdkCode.FACECODE, "人脸校验失败");
    }

    public void onExpire() {
    }

    public void onSuccess() {
        JJBHourMonitorSDK.onVerifySuccess(this.this$2.this$1.this$0, this.this$2.this$1.listener);
    }
}
