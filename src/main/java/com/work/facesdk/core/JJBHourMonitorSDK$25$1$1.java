/*
 * Listener for the live-body face dialog: success hands off to onVerifySuccess, cancel clears the
 * stored config bean and reports a SdkCode.LIVINGBODY failure, and expiry does nothing.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.Bean.ConfigBeanV3;
import com.work.facesdk.core.Utils.SdkCode;
import com.work.facesdk.core.dialog.LiveFaceDialog;

public class JJBHourMonitorSDK$25$1$1 implements LiveFaceDialog.OnListener {
    public final JJBHourMonitorSDK$25$1 this$2;

    public JJBHourMonitorSDK$25$1$1(JJBHourMonitorSDK$25$1 outer) {
        this$2 = outer;
    }

    public void onCancel() {
        // The bean is cleared before onfail, so code run from the caller's onfail already sees no
        // config.
        JJBHourMonitorSDK.setConfigBean(this.this$2.this$1.this$0, (ConfigBeanV3) null);
        this.this$2.this$1.listener.onfail(SdkCode.LIVINGBODY, "活体校验失败");
    }

    public void onExpire() {
    }

    public void onSuccess() {
        JJBHourMonitorSDK.onVerifySuccess(this.this$2.this$1.this$0, this.this$2.this$1.listener);
    }
}
