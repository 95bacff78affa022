// Stand-in for Alipay's SDK PayTask (a billing service, not served by any registry here): only
// the member this project calls. It never reaches a payment service and answers unpaid
// (resultStatus "6001", cancelled); only a test's own call to answerPaid(true) makes it answer
// paid ("9000") with the order's out_trade_no.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * Ignores showPayLoading and returns at once; Alipay's payV2 blocks until the payment screen
     * closes.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paid) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            return result;
        }
        try {
            JSONObject response = new JSONObject().put("out_trade_no", outTradeNo(orderInfo));
            result.put("resultStatus", "9000");
            result.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
        } catch (JSONException e) {
            result.put("resultStatus", "4000");
        }
        return result;
    }

    /** The out_trade_no of the order string's URL-encoded biz_content. */
    private static String outTradeNo(String orderInfo) throws JSONException {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("biz_content=")) {
                String json = URLDecoder.decode(pair.substring("biz_content=".length()), StandardCharsets.UTF_8);
                return new JSONObject(json).optString("out_trade_no");
            }
        }
        return "";
    }
}
