/*
 * Listener for the dialog shown when the config reply reports failure: cancelling passes a failure
 * to the caller, while confirming does nothing.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.Utils.SdkCode;
import com.work.facesdk.core.dialog.CommonDialog;

public class JJBHourMonitorSDK$24$1$1 implements CommonDialog.OnListener {
    public final JJBHourMonitorSDK$24$1 this$2;

    public JJBHourMonitorSDK$24$1$1(JJBHourMonitorSDK$24$1 outer) {
        this$2 = outer;
    }

    public void onCancel() {
        // Prefer the code and message from the stored config bean; if the bean is null at that
        // point, fall back to SdkCode.HTTPCODE with a fixed cancel message.
        if (JJBHourMonitorSDK.getConfigBean(this.this$2.this$1.this$0) != null) {
            this.this$2.this$1.listener.onfail(JJBHourMonitorSDK.getConfigBean(this.this$2.this$1.this$0).getErrCode(), JJBHourMonitorSDK.getConfigBean(this.this$2.this$1.this$0).getErrMessage());
        } else {
            this.this$2.this$1.listener.onfail(SdkCode.HTTPCODE, "取消认证");
        }
    }

    public void onSuccess() {
    }

    public String onUpImg() {
        return null;
    }
}
