/*
 * Calls JsPayBridge on a bare AppCompatActivity. aliPay takes a signed order string, and its
 * result is read from the activity it starts. wxPay takes a JSON order, and its result is read
 * back from the requests recorded in WXAPIFactory.SENT.
 */
package pay.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.pelvelor.birds.WebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class JsPayBridgeTest {

    /**
     * biz_content is URL-encoded JSON whose out_trade_no is SN123, and the result page url must
     * carry it as order_sn.
     */
    private static final String ORDER = "app_id=2021&biz_content=%7B%22out_trade_no%22%3A%22SN123%22%7D"
            + "&method=alipay.trade.app.pay&sign=abc";

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final ShadowActivity shadow = shadowOf(activity);

    @Test
    public void aliPayOpensTheResultPageOnlyWhenPaid() throws InterruptedException {
        // Before answerPaid(true), the pay task does not answer as paid. After 500 ms and an idle
        // of the main looper, no activity has started.
        new JsPayBridge(activity).aliPay(ORDER);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getNextStartedActivity());

        // answerPaid(true) makes later pay tasks answer as paid. The finally block sets it back,
        // so other tests get the unpaid answer.
        PayTask.answerPaid(true);
        try {
            new JsPayBridge(activity).aliPay(ORDER);
            Intent started = null;
            // Polls for up to 5 s, idling the main looper each round, until the result activity
            // has been started.
            for (int i = 0; i < 50 && started == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                started = shadow.getNextStartedActivity();
            }
            assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("https://h5.app.example/#/vip/result?order_sn=SN123", started.getStringExtra("url"));
        } finally {
            PayTask.answerPaid(false);
        }
    }

    @Test
    public void wxPaySendsTheRequestOfTheJsonAndRefusesWhatIsNotJson() {
        // Each JSON field must land in its own PayReq field, and the numeric timestamp arrives as
        // the string "1700000000".
        new JsPayBridge(activity).wxPay("{\"appid\":\"wx1\",\"partnerid\":\"p2\",\"prepayid\":\"pp3\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n4\",\"timestamp\":1700000000,\"sign\":\"s5\"}");
        // The last request recorded is the one this call sent.
        PayReq req = (PayReq) WXAPIFactory.SENT.get(WXAPIFactory.SENT.size() - 1);
        assertEquals(List.of("wx1", "p2", "pp3", "Sign=WXPay", "n4", "1700000000", "s5"), List.of(req.appId,
                req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));

        // Text that is not JSON makes wxPay throw JSONException.
        assertThrows(JSONException.class, () -> new JsPayBridge(activity).wxPay("appid=wx1"));
    }
}
