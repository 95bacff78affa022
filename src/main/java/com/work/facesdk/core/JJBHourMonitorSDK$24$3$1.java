/*
 * Listener for the web dialog showing the config's message title and content: confirming starts
 * face checking for the caller's listener, and cancelling does nothing.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.dialog.WebDialog;

public class JJBHourMonitorSDK$24$3$1 implements WebDialog.OnListener {
    public final JJBHourMonitorSDK$24$3 this$2;

    public JJBHourMonitorSDK$24$3$1(JJBHourMonitorSDK$24$3 outer) {
        this$2 = outer;
    }

    public void onCancel() {
    }

    public void onSuccess() {
        JJBHourMonitorSDK.startFaceCheck(this.this$2.this$1.this$0, this.this$2.this$1.listener);
    }

    public String onUpImg() {
        return null;
    }
}
