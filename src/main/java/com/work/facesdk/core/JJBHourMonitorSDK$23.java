package com.work.facesdk.core;

import com.work.facesdk.core.http.OnResponseListener;
import com.work.facesdk.core.listener.SdkListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the check request's reply; a readable reply either submits the map directly or shows the
 * server's error in a dialog first.
 */
public class JJBHourMonitorSDK$23 implements OnResponseListener {
    public final JJBHourMonitorSDK this$0;

    public final Map val$map;

    public final SdkListener listener;

    public JJBHourMonitorSDK$23(JJBHourMonitorSDK sdk, Map map, SdkListener listener) {
        this$0 = sdk;
        val$map = map;
        this.listener = listener;
    }

    /**
     * Transport failures are reported to the caller with the fixed code "404", whatever the real
     * cause.
     */
    public void onError(String str) {
        System.out.println("check接口请求失败：" + str);
        this.listener.onfail("404", str);
    }

    /**
     * A reply without "errCode" or "errMessage", or one that is not JSON, throws JSONException and
     * is reported like a failed request.
     */
    public void onSuccess(String str) {
        try {
            JSONObject json = new JSONObject(str);
            String errCode = json.getString("errCode");
            String errMessage = json.getString("errMessage");
            // the server reports "no error" as the string "null"
            if ("null".equals(errCode)) {
                JJBHourMonitorSDK.submitData(this.this$0, this.val$map, this.listener);
            } else {
                // The dialog is built on the UI thread because this callback's thread is not
                // guaranteed to be the main one.
                JJBHourMonitorSDK.getActivity(this.this$0).runOnUiThread(new JJBHourMonitorSDK$23$1(this, errCode, errMessage));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(str);
        }
    }
}
