/*
 * Drives WebActivity under Robolectric. It starts the activity with a url extra, then works
 * through the ShadowWebView: it checks the loaded url, feeds a page title through the chrome
 * client, and presses the back icon once with history and once without.
 */
package com.pelvelor.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTheUrlWithItsTitleAndBackGoesBackThenCloses() {
        // The activity takes its page address from the "url" extra, and the same string must come
        // back as the shadow's last loaded url.
        Intent intent = new Intent().putExtra("url", "https://h5.app.example/#/vip");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R$id.webView);
        ShadowWebView web = shadowOf(webView);
        assertEquals("https://h5.app.example/#/vip", web.getLastLoadedUrl());

        web.getWebChromeClient().onReceivedTitle(webView, "开通会员");
        assertEquals("开通会员", ((TextView) activity.findViewById(R$id.tvTitle)).getText().toString());

        // setCanGoBack only changes what the shadow reports. With history, the click must call
        // goBack once and keep the activity open. Without history, the next click finishes it.
        web.setCanGoBack(true);
        activity.findViewById(R$id.ivBack).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        activity.findViewById(R$id.ivBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
