/*
 * Runnable run on the UI thread when the config carries messages, replacing any showing SDK dialog
 * with a WebDialog of the message title and content.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.dialog.WebDialog;

public class JJBHourMonitorSDK$24$3 implements Runnable {
    public final JJBHourMonitorSDK$24 this$1;

    public JJBHourMonitorSDK$24$3(JJBHourMonitorSDK$24 outer) {
        this$1 = outer;
    }

    public void run() {
        if (JJBHourMonitorSDK.getDialog(this.this$1.this$0) != null && JJBHourMonitorSDK.getDialog(this.this$1.this$0).isShowing()) {
            JJBHourMonitorSDK.getDialog(this.this$1.this$0).dismiss();
        }
        // Reads getData().getMessages() with no further null checks; the caller posts this only
        // after seeing messages non-null, and confirming leads to startFaceCheck.
        JJBHourMonitorSDK.setDialog(this.this$1.this$0, new WebDialog(JJBHourMonitorSDK.getActivity(this.this$1.this$0), JJBHourMonitorSDK.getConfigBean(this.this$1.this$0).getData().getMessages().getTitle(), JJBHourMonitorSDK.getConfigBean(this.this$1.this$0).getData().getMessages().getContent(), new JJBHourMonitorSDK$24$3$1(this)));
        JJBHourMonitorSDK.getDialog(this.this$1.this$0).show();
    }
}
