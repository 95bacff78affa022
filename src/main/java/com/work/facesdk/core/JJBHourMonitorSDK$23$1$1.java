/*
 * Listener for the error dialog built when the check reply carries an error code: cancelling
 * reports that code and message to the caller's listener, and confirming calls submitData with the
 * map held by the enclosing response handler.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.dialog.CommonDialog;

public class JJBHourMonitorSDK$23$1$1 implements CommonDialog.OnListener {
    public final JJBHourMonitorSDK$23$1 this$2;

    public JJBHourMonitorSDK$23$1$1(JJBHourMonitorSDK$23$1 outer) {
        this$2 = outer;
    }

    public void onCancel() {
        this.this$2.this$1.listener.onfail(this.this$2.errCode, this.this$2.errMessage);
    }

    public void onSuccess() {
        JJBHourMonitorSDK.submitData(this.this$2.this$1.this$0, this.this$2.this$1.val$map, this.this$2.this$1.listener);
    }

    public String onUpImg() {
        return null;
    }
}
