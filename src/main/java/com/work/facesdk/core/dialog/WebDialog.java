/*
 * Shows a dialog that cannot be cancelled, sized to 90% of the screen width, whose WebView renders
 * the title as a centred bold paragraph followed by the HTML content. The constructor only stores
 * its arguments. onCreate builds the window and loads the page. The confirm button reports through
 * the listener's onSuccess and then closes the dialog.
 */
package com.work.facesdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.work.facesdk.app.R;

public class WebDialog extends Dialog {


    /**
     * Must be non-null by the time the confirm button is tapped, because the click handler calls
     * it without a check.
     */
    private OnListener listener;
    private WebView webView;
    private Activity activity;
    private TextView confirmButton;
    private String content;
    private String title;

    public WebDialog(@NonNull Activity context, String title, String content, OnListener listener) {
        super(context);
        activity = context;
        this.content = content;
        this.title = title;
        this.listener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_sdk_layout_web);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches cannot close the dialog, so it stays open until
        // something calls dismiss, as the confirm button does.
        setCancelable(false);
        // 对话框宽度为屏幕宽度的90%
        WindowManager windowManager = getWindow().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point point = new Point();
        display.getSize(point);
        // For a 1080-pixel-wide display this gives 972; the cast drops any fraction.
        lp.width = (int) (point.x * 0.9);
        getWindow().setAttributes(lp);
        webView = findViewById(R.id.webview);
        confirmButton = findViewById(R.id.btn_conmon);

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        String titleHtml = "<div><p style=\"text-align: center; font-weight: 600; font-size: 16px;\">" + title + "</p></div>";
        // Title and content are joined as raw markup and loaded with no base URL, so relative
        // links in the content have no page address to resolve against.
        webView.loadDataWithBaseURL(null, titleHtml + content, "text/html", "utf-8", null);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuccess();
                dismiss();
            }
        });
    }


    public static abstract interface OnListener {
        void onCancel();

        void onSuccess();

        String onUpImg();
    }
}
