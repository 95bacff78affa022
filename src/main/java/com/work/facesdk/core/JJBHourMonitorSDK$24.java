/*
 * Response handler for the config request that starts monitoring. It parses the reply into a
 * ConfigBeanV3 kept on the SDK instance, then branches: a parse failure gives a toast and onfail,
 * an unsuccessful bean shows an error dialog, and a successful one stores the study id, call rate
 * and remaining seconds and starts the three timers. A reply with a business object then sets the
 * live flag and shows the messages dialog or goes straight to face checking.
 */
package com.work.facesdk.core;

import com.google.gson.JsonSyntaxException;
import com.work.facesdk.core.Bean.ConfigBeanV3;
import com.work.facesdk.core.Utils.SdkCode;
import com.work.facesdk.core.http.OnResponseListener;
import com.work.facesdk.core.listener.SdkListener;

public class JJBHourMonitorSDK$24 implements OnResponseListener {
    public final JJBHourMonitorSDK this$0;

    public final SdkListener listener;

    public JJBHourMonitorSDK$24(JJBHourMonitorSDK sdk, SdkListener listener) {
        this$0 = sdk;
        this.listener = listener;
    }

    /**
     * Network errors are reported to the caller with the fixed code "404".
     */
    public void onError(String str) {
        this.listener.onfail(SdkCode.HTTPCODE, str);
    }

    public void onSuccess(String str) {
        try {
            // The parsed bean replaces whatever the SDK held, so later dialogs and listeners read
            // this reply's values.
            JJBHourMonitorSDK.setConfigBean(this.this$0, (ConfigBeanV3) JJBHourMonitorSDK.getJsonParser(this.this$0).fromJson(str, ConfigBeanV3.class));
        } catch (JsonSyntaxException e) {
            // Malformed JSON stores null rather than keeping the previous bean, so the null check
            // below catches it.
            JJBHourMonitorSDK.setConfigBean(this.this$0, (ConfigBeanV3) null);
        }
        // An empty or malformed body leaves no bean: a toast and one listener failure, as below.
        if (JJBHourMonitorSDK.getConfigBean(this.this$0) == null) {
            JJBHourMonitorSDK.getActivity(this.this$0).runOnUiThread(new JJBHourMonitorSDK$24$2(this));
            this.listener.onfail(SdkCode.HTTPCODE, "数据解析异常");
            return;
        }
        if (!JJBHourMonitorSDK.getConfigBean(this.this$0).getSuccess()) {
            // No onfail here: the caller hears of the failure only when the dialog is cancelled.
            JJBHourMonitorSDK.getActivity(this.this$0).runOnUiThread(new JJBHourMonitorSDK$24$1(this));
            return;
        }
        try {
            JJBHourMonitorSDK.setStudyInfoId(this.this$0, JJBHourMonitorSDK.getConfigBean(this.this$0).getData().getStudyInfoId());
            JJBHourMonitorSDK.setCallRate(this.this$0, JJBHourMonitorSDK.getConfigBean(this.this$0).getData().getCallRate());
            JJBHourMonitorSDK.setLastSeconds(this.this$0, JJBHourMonitorSDK.getConfigBean(this.this$0).getData().lastSeconds);
            JJBHourMonitorSDK.initStudyTimer(this.this$0);
            JJBHourMonitorSDK.initCallTimer(this.this$0);
            JJBHourMonitorSDK.initReportTimer(this.this$0);
        } catch (Exception e) {
            // Any exception above, such as a null data object, is reported like a parse failure
            // and stops before the business checks.
            JJBHourMonitorSDK.getActivity(this.this$0).runOnUiThread(new JJBHourMonitorSDK$24$2(this));
            this.listener.onfail(SdkCode.HTTPCODE, "数据解析异常");
            return;
        }
        if (JJBHourMonitorSDK.getConfigBean(this.this$0).getData().getBusinessCO() != null) {
            // Live is true only when the course type is exactly "LIVE"; a null type gives false.
            JJBHourMonitorSDK.setLive(this.this$0, Boolean.valueOf("LIVE".equals(JJBHourMonitorSDK.getConfigBean(this.this$0).getData().getBusinessCO().getCourseTypeEnum())));
            if (JJBHourMonitorSDK.getConfigBean(this.this$0).getData().getMessages() != null) {
                JJBHourMonitorSDK.getActivity(this.this$0).runOnUiThread(new JJBHourMonitorSDK$24$3(this));
            } else {
                JJBHourMonitorSDK.startFaceCheck(this.this$0, this.listener);
            }
        } else {
            this.listener.onfail(SdkCode.DATA_CODE, "SDK监管平台：请求服务超时.");
        }
    }
}
