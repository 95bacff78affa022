/*
 * Exposes two JavaScript-callable payment entry points to a WebView page and passes each string to
 * PayUtil; only aliPay reports back, opening WebActivity on a result URL built from the returned
 * order number when payment succeeded.
 */
package pay.bridge

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import com.pelvelor.birds.WebActivity
import com.pelvelor.birds.util.PayUtil
import org.json.JSONObject

/**
 * 给业务H5的JS支付桥接（aliPay / wxPay）。
 *
 *
 * 支付宝支付成功后：openResultPage(orderNo=业务订单号)在WebActivity中打开结果页。
 */
class JsPayBridge(private val activity: Activity) {
    @JavascriptInterface
    fun aliPay(value: String) {
        PayUtil.aliPay(activity, value) { success: Boolean, orderNo: String ->
            openResultPage(
                success,
                orderNo
            )
        }
    }

    private fun openResultPage(success: Boolean, orderNo: String) {
        if (success) activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(
            "url",
            "https://h5.app.example/#/vip/result?order_sn=$orderNo"
        ))
    }

    @JavascriptInterface
    fun wxPay(value: String) {
        // value must be a JSON object string; JSONObject throws JSONException on malformed input.
        PayUtil.wxPay(activity, JSONObject(value))
    }
}
