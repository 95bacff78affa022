/*
 * Runnable run on the UI thread when the face query does not lead to live-body checking. It reads
 * two stored preferences and swaps any showing SDK dialog for a CameraDialog or a FaceDialog, each
 * built with the study info id and the config's course type and wired to its own listener class.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.Utils.PrefManager;
import com.work.facesdk.core.dialog.CameraDialog;
import com.work.facesdk.core.dialog.FaceDialog;

public class JJBHourMonitorSDK$25$2 implements Runnable {
    public final JJBHourMonitorSDK$25 this$1;

    public JJBHourMonitorSDK$25$2(JJBHourMonitorSDK$25 outer) {
        this$1 = outer;
    }

    public void run() {
        // getckFace holds the query's data string stored just before this was posted; "false" wins
        // over the one-face setting.
        if ("false".equals(PrefManager.instance().getckFace())) {
            if (JJBHourMonitorSDK.getDialog(this.this$1.this$0) != null && JJBHourMonitorSDK.getDialog(this.this$1.this$0).isShowing()) {
                JJBHourMonitorSDK.getDialog(this.this$1.this$0).dismiss();
            }
            JJBHourMonitorSDK.setDialog(this.this$1.this$0, new CameraDialog(JJBHourMonitorSDK.getActivity(this.this$1.this$0), "one", "FALSE", null, JJBHourMonitorSDK.getStudyInfoId(this.this$1.this$0), "0", JJBHourMonitorSDK.getConfigBean(this.this$1.this$0).getData().getBusinessCO().getCourseTypeEnum(), JJBHourMonitorSDK.getStudyInfoId(this.this$1.this$0), new JJBHourMonitorSDK$25$2$1(this)));
        } else if ("true".equals(PrefManager.instance().getOneFace())) {
            if (JJBHourMonitorSDK.getDialog(this.this$1.this$0) != null && JJBHourMonitorSDK.getDialog(this.this$1.this$0).isShowing()) {
                JJBHourMonitorSDK.getDialog(this.this$1.this$0).dismiss();
            }
            JJBHourMonitorSDK.setDialog(this.this$1.this$0, new FaceDialog(JJBHourMonitorSDK.getActivity(this.this$1.this$0), "one", "FALSE", null, JJBHourMonitorSDK.getStudyInfoId(this.this$1.this$0), "0", JJBHourMonitorSDK.getConfigBean(this.this$1.this$0).getData().getBusinessCO().getCourseTypeEnum(), JJBHourMonitorSDK.getStudyInfoId(this.this$1.this$0), new JJBHourMonitorSDK$25$2$2(this)));
        } else {
            if (JJBHourMonitorSDK.getDialog(this.this$1.this$0) != null && JJBHourMonitorSDK.getDialog(this.this$1.this$0).isShowing()) {
                JJBHourMonitorSDK.getDialog(this.this$1.this$0).dismiss();
            }
            JJBHourMonitorSDK.setDialog(this.this$1.this$0, new CameraDialog(JJBHourMonitorSDK.getActivity(this.this$1.this$0), "one", "FALSE", null, JJBHourMonitorSDK.getStudyInfoId(this.this$1.this$0), "0", JJBHourMonitorSDK.getConfigBean(this.this$1.this$0).getData().getBusinessCO().getCourseTypeEnum(), JJBHourMonitorSDK.getStudyInfoId(this.this$1.this$0), new JJBHourMonitorSDK$25$2$3(this)));
        }
        // Each of the three branches sets a dialog, so it is non-null here.
        JJBHourMonitorSDK.getDialog(this.this$1.this$0).show();
    }
}
