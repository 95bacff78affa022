/*
 * Runnable run on the UI thread when the face query says true and the check type is livebody; it
 * replaces any showing SDK dialog with a LiveFaceDialog.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.dialog.LiveFaceDialog;

public class JJBHourMonitorSDK$25$1 implements Runnable {
    public final JJBHourMonitorSDK$25 this$1;

    public JJBHourMonitorSDK$25$1(JJBHourMonitorSDK$25 outer) {
        this$1 = outer;
    }

    public void run() {
        if (JJBHourMonitorSDK.getDialog(this.this$1.this$0) != null && JJBHourMonitorSDK.getDialog(this.this$1.this$0).isShowing()) {
            JJBHourMonitorSDK.getDialog(this.this$1.this$0).dismiss();
        }
        // The study info id is passed twice, with the course type from the config's business
        // object, so the bean and its business object must be non-null when this runs.
        JJBHourMonitorSDK.setDialog(this.this$1.this$0, new LiveFaceDialog(JJBHourMonitorSDK.getActivity(this.this$1.this$0), "one", null, JJBHourMonitorSDK.getStudyInfoId(this.this$1.this$0), "0", JJBHourMonitorSDK.getConfigBean(this.this$1.this$0).getData().getBusinessCO().getCourseTypeEnum(), JJBHourMonitorSDK.getStudyInfoId(this.this$1.this$0), new JJBHourMonitorSDK$25$1$1(this)));
        JJBHourMonitorSDK.getDialog(this.this$1.this$0).show();
    }
}
