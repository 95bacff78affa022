/*
 * Shows a web page in a WebView with JavaScript on and gives page scripts a JsPayBridge, built
 * from this activity, under the name JsPayBridge. The page's title fills the bar's title text. The
 * back icon steps back through the WebView's history before it finishes the activity. The bar is
 * padded down by the status bar height so its content sits below the transparent status bar.
 */
package com.pelvelor.birds;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.pelvelor.birds.databinding.ActivityWebBinding;

import app.util.WindowUtil;
import pay.bridge.JsPayBridge;

/**
 * Shows the page given as extra "url", with its title and a back button, and hosts the JS pay
 * bridge as window.JsPayBridge.
 */
public class WebActivity extends AppCompatActivity {

    private ActivityWebBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        WindowUtil.makeStatusBarTransparent(this);
        WindowUtil.setLightStatusBar(this, true);
        // Math.max keeps the top padding at zero or more even if the reported status bar height is
        // negative.
        binding.barLayout.setPadding(0, Math.max(WindowUtil.getStatusBarHeight(this), 0), 0, 0);

        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.addJavascriptInterface(new JsPayBridge(this), "JsPayBridge");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                binding.titleText.setText(title);
            }
        });
        binding.backIcon.setOnClickListener(v -> {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack();
            } else {
                finish();
            }
        });
        // The address comes from the starting intent's "url" extra and is loaded last, after the
        // bridge and both clients are in place, so the first page already has them.
        binding.webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
