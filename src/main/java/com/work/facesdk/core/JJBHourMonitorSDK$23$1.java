/*
 * Runnable posted to the UI thread that replaces any showing SDK dialog with a CommonDialog
 * carrying the server's error code and message, wired to the listener in JJBHourMonitorSDK$23$1$1.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.dialog.CommonDialog;

public class JJBHourMonitorSDK$23$1 implements Runnable {
    public final JJBHourMonitorSDK$23 this$1;

    public final String errCode;

    public final String errMessage;

    public JJBHourMonitorSDK$23$1(JJBHourMonitorSDK$23 outer, String errCode, String errMessage) {
        this$1 = outer;
        this.errCode = errCode;
        this.errMessage = errMessage;
    }

    public void run() {
        // Dismiss the previous dialog first so only one SDK dialog is visible; the null check
        // covers the case where no dialog has been set yet.
        if (JJBHourMonitorSDK.getDialog(this.this$1.this$0) != null && JJBHourMonitorSDK.getDialog(this.this$1.this$0).isShowing()) {
            JJBHourMonitorSDK.getDialog(this.this$1.this$0).dismiss();
        }
        JJBHourMonitorSDK.setDialog(this.this$1.this$0, new CommonDialog(JJBHourMonitorSDK.getActivity(this.this$1.this$0), this.errCode, this.errMessage, new JJBHourMonitorSDK$23$1$1(this)));
        JJBHourMonitorSDK.getDialog(this.this$1.this$0).show();
    }
}
