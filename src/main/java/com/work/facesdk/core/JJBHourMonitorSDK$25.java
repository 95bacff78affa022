/*
 * Response handler for the face query that chooses which face dialog to show. Unless the SDK is
 * stopped, it stores the reply's data string through PrefManager and posts either the live-body
 * dialog runnable or the camera/face dialog runnable to the UI thread.
 */
package com.work.facesdk.core;

import com.work.facesdk.core.Utils.PrefManager;
import com.work.facesdk.core.http.OnResponseListener;
import com.work.facesdk.core.listener.SdkListener;

import org.json.JSONException;
import org.json.JSONObject;

public class JJBHourMonitorSDK$25 implements OnResponseListener {
    public final JJBHourMonitorSDK this$0;

    public final String val$checkType;

    public final SdkListener listener;

    public JJBHourMonitorSDK$25(JJBHourMonitorSDK sdk, String checkType, SdkListener listener) {
        this$0 = sdk;
        val$checkType = checkType;
        this.listener = listener;
    }

    public void onError(String str) {
        System.out.println("人脸查询请求失败：" + str);
        this.listener.onfail("404", str);
    }

    public void onSuccess(String str) {
        // A reply arriving after the SDK is stopped is dropped with no listener call.
        if (!JJBHourMonitorSDK.isStopped(this.this$0)) {
            try {
                String data = new JSONObject(str).getString("data");
                PrefManager.instance().setckFace(data);
                // Live-body needs both data "true" and check type "livebody"; for example, data
                // "true" with another type goes to the camera path.
                if ("true".equals(data) && "livebody".equals(this.val$checkType)) {
                    JJBHourMonitorSDK.getActivity(this.this$0).runOnUiThread(new JJBHourMonitorSDK$25$1(this));
                } else {
                    JJBHourMonitorSDK.getActivity(this.this$0).runOnUiThread(new JJBHourMonitorSDK$25$2(this));
                }
            } catch (JSONException e) {
                // A malformed reply is printed and reported like a failed query.
                e.printStackTrace();
                onError(str);
            }
        }
    }
}
