/*
 * Runnable posted to the UI thread that shows a long toast with the parse-error text.
 */
package com.work.facesdk.core;

import android.widget.Toast;

public class JJBHourMonitorSDK$24$2 implements Runnable {
    public final JJBHourMonitorSDK$24 this$1;

    public JJBHourMonitorSDK$24$2(JJBHourMonitorSDK$24 outer) {
        this$1 = outer;
    }

    public void run() {
        Toast.makeText(JJBHourMonitorSDK.getActivity(this.this$1.this$0), "数据解析异常", Toast.LENGTH_LONG).show();
    }
}
