/*
 * Runnable run on the UI thread after an unsuccessful config reply, swapping any showing SDK
 * dialog for a CommonDialog with the config bean's error code and message.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.dialog.CommonDialog;

public class JJBHourMonitorSDK$24$1 implements Runnable {
    public final JJBHourMonitorSDK$24 this$1;

    public JJBHourMonitorSDK$24$1(JJBHourMonitorSDK$24 outer) {
        this$1 = outer;
    }

    public void run() {
        if (JJBHourMonitorSDK.getDialog(this.this$1.this$0) != null && JJBHourMonitorSDK.getDialog(this.this$1.this$0).isShowing()) {
            JJBHourMonitorSDK.getDialog(this.this$1.this$0).dismiss();
        }
        // Needs a non-null config bean; JJBHourMonitorSDK$24 posts this only after checking for
        // that.
        JJBHourMonitorSDK.setDialog(this.this$1.this$0, new CommonDialog(JJBHourMonitorSDK.getActivity(this.this$1.this$0), JJBHourMonitorSDK.getConfigBean(this.this$1.this$0).getErrCode(), JJBHourMonitorSDK.getConfigBean(this.this$1.this$0).getErrMessage(), new JJBHourMonitorSDK$24$1$1(this)));
        JJBHourMonitorSDK.getDialog(this.this$1.this$0).show();
    }
}
