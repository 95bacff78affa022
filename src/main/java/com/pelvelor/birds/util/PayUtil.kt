package com.pelvelor.birds.util

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * Hands an order to Alipay or WeChat Pay.
 */
object PayUtil {
    /**
     * Pays the order string off the main thread, then calls back on the main thread with whether
     * it was paid (resultStatus "9000") and the business order number.
     */
    fun aliPay(activity: Activity, orderInfo: String, callback: (Boolean, String) -> Unit) {
        // payV2 blocks until the Alipay flow ends, so it runs on a separate thread rather than the
        // main one.
        Thread {
            val result = PayTask(activity).payV2(orderInfo, true)
            val success = result["resultStatus"] == "9000"
            val orderNo = if (success) {
                // On success with no "result" or no response object, orderNo is "" instead of
                // failing.
                JSONObject(result["result"] ?: "{}").optJSONObject("alipay_trade_app_pay_response")
                    ?.optString("out_trade_no") ?: ""
            } else ""
            // The callback is posted to the UI thread, so it may touch views.
            activity.runOnUiThread { callback(success, orderNo) }
        }.start()
    }

    /**
     * Builds WeChat's pay request from the order's fields and sends it.
     */
    fun wxPay(activity: Activity, json: JSONObject) {
        // The same appid creates the API, registers the app and goes into the request. optString
        // gives "" for any absent field.
        val api = WXAPIFactory.createWXAPI(activity, json.optString("appid"))
        api.registerApp(json.optString("appid"))
        val req = PayReq()
        req.appId = json.optString("appid")
        req.partnerId = json.optString("partnerid")
        req.prepayId = json.optString("prepayid")
        req.packageValue = json.optString("package")
        req.nonceStr = json.optString("noncestr")
        req.timeStamp = json.optString("timestamp")
        req.sign = json.optString("sign")
        api.sendReq(req)
    }
}
