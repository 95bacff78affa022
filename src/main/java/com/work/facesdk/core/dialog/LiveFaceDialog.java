/*
 * Runs a face liveness check in a full-screen WebView and reports the result, in one of two modes
 * chosen by whether a record DataDTO was given. It first requests a token from the backend. On
 * success it loads the liveness page with the token and the success and fail callback URLs. When
 * the page navigates to one of those URLs, it posts the result id to the callback endpoint. With
 * data, the outcome is set into status and sent through triggerReport, and a countdown can report
 * "EXPIRE"; without data, the listener gets onSuccess or onCancel directly and the dialog closes.
 * tokenBean is shared state: only the token response fills it, and every later step reads it.
 */
package com.work.facesdk.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.Gson;
import com.work.facesdk.app.R;
import com.work.facesdk.core.Bean.LiveFaceBean;
import com.work.facesdk.core.Bean.LiveTokenBean;
import com.work.facesdk.core.Bean.PostValidateModel;
import com.work.facesdk.core.Bean.ValidateModel;
import com.work.facesdk.core.JJBHourMonitorSDK;
import com.work.facesdk.core.Utils.LocationUtils;
import com.work.facesdk.core.http.HttpUtils;
import com.work.facesdk.core.http.OnResponseListener;
import com.work.facesdk.core.listener.DialogBaseListener;

import java.lang.reflect.Method;

public class LiveFaceDialog extends AppCompatDialog {

    /**
     * Also serves as the reference for which origin may receive WebView permission grants.
     */
    private static final String LIVENESS_PAGE = "https://brain.baidu.com/face/print/statement/statement";

    private WebView webView;
    private String recordId;
    private String timeoutSeconds;
    private String courseType;
    /**
     * Starts as "PASS"; the callback response sets it to "PASS" or "NOPASS", and the countdown can
     * set it to "EXPIRE".
     */
    private String status = "PASS";
    private Activity activity;
    private LiveTokenBean tokenBean;
    private Gson gson = new Gson();
    private CountDownTimer countDownTimer;
    private String startProgress = "0";
    private String endProgress = "0";
    private ValidateModel.DataDTO data;
    private OnListener listener;
    private String studyInfoId;
    private String attempt;
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // 不使用默认弹框
            result.confirm();
            // Returning true after confirming tells the WebView the alert was handled, so the page
            // continues without a native dialog.
            return true;
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Uri origin = request.getOrigin();
            Uri page = Uri.parse(LIVENESS_PAGE);
            // Permissions such as camera access are granted only when the request's scheme and
            // host both match the liveness page, compared case-insensitively; a request from any
            // other origin, or with no origin, is denied.
            if (origin != null && page.getScheme().equalsIgnoreCase(origin.getScheme())
                    && page.getHost().equalsIgnoreCase(origin.getHost())) {
                request.grant(request.getResources());
            } else {
                request.deny();
            }
        }
    };

    public LiveFaceDialog(@NonNull Context context) {
        super(context);
    }

    public LiveFaceDialog(@NonNull Activity activity, String attempt, ValidateModel.DataDTO data, String recordId, String timeout, String courseType, String studyInfoId, OnListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.recordId = recordId;
        this.data = data;
        this.timeoutSeconds = timeout;
        this.courseType = courseType;
        this.studyInfoId = studyInfoId;
        this.attempt = attempt;
    }

    @Override
    public void dismiss() {
        // Cancelling before super.dismiss stops the countdown from reaching onFinish and reporting
        // once the dialog is closed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jjb_sdk_dialog_live_face);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        this.setCancelable(false);
        // Sizes the window to the full display size so the page fills the screen.
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point size = new Point();
        defaultDisplay.getSize(size);
        lp.width = size.x;
        lp.height = size.y;

        getWindow().setAttributes(lp);
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // Pages loaded in this view may not pull in resources over plain HTTP when the page itself
        // is secure.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        try {
            // The static debugging switch is reached through reflection and is turned on only when
            // the app is built debuggable; any exception is ignored so setup continues.
            Class<?> clazz = Class.forName("android.webkit.WebView");
            Method method = clazz.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        } catch (Exception e) {
        }
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        // Lets the page open new windows from script.
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 让WebView能够响应点击
        webView.setFocusable(true);

        webView.setDrawingCacheEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 控制连接跳转
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Web links load inside this WebView rather than an external browser; any
                    // other scheme returns false and is left to the WebView's default handling.
                    view.loadUrl(url);
                    // tokenBean is non-null here because the page is loaded only after the token
                    // response has been parsed; an exact match on the success or fail URL starts
                    // the callback post.
                    if (url.equals(tokenBean.getData().getSuccessUrl()) || url.equals(tokenBean.getData().getFailUrl())) {
                        postLivenessCallback(url);
                    }
                    return true;
                }
                return false;
            }
        });
        requestToken(recordId);
        // The countdown exists only in data mode, since triggerReport reads data; a timeout of
        // "45" becomes 45000 ms through the appended "000".
        if (null != data && Integer.parseInt(this.timeoutSeconds) > 0) {
            countDownTimer = new CountDownTimer(Integer.parseInt(this.timeoutSeconds + "000"), 1000) {

                // Nothing is shown per tick; only expiry matters.
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // A failure already recorded as "NOPASS" is kept; "PASS" or the untouched
                    // starting value becomes "EXPIRE".
                    if (!"NOPASS".equals(status)) {
                        status = "EXPIRE";
                    }
                    triggerReport();
                }
            };
            countDownTimer.start();
        }
    }

    public interface OnListener extends DialogBaseListener {
    }

    private void requestToken(String recordId) {
        LiveFaceBean liveFaceBean = new LiveFaceBean();
        // The token request uses the id from data when present, otherwise the recordId passed to
        // the constructor.
        liveFaceBean.setId(null != data ? data.getId() : recordId);
        liveFaceBean.setStudyInfoId(studyInfoId);
        HttpUtils.postRequest(activity, "NOFACE", "/sdk/newversions/faces/living-body/mobile/token", gson.toJson(liveFaceBean), true, new OnResponseListener() {
            @Override
            public void onError(String resultCode) {
                System.out.println("请求失败：" + resultCode);
                // 没有令牌页面无法加载：告知调用方并关闭弹窗
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                        dismiss();
                    }
                });
            }

            @Override
            public void onSuccess(String msg) {
                // The parsed response is kept in tokenBean because the page load, the URL check
                // and the callback all read its fields later.
                tokenBean = gson.fromJson(msg, LiveTokenBean.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page receives the token and both callback URLs as query parameters;
                        // these are the same URLs that shouldOverrideUrlLoading watches for.
                        webView.loadUrl(LIVENESS_PAGE + "?token=" + tokenBean.getData().getToken() + "&successUrl=" + tokenBean.getData().getSuccessUrl() + "&failedUrl=" + tokenBean.getData().getFailUrl());
                    }
                });
            }
        });
    }

    private void postLivenessCallback(String callbackUrl) {
        LiveFaceBean liveFaceBean = new LiveFaceBean();
        // The callback body carries the result id from the token response, not the record id.
        liveFaceBean.setId(tokenBean.getData().getResultId());
        HttpUtils.postRequest(activity, "NOFACE", "/sdk/newversions/faces/living-body/callback", gson.toJson(liveFaceBean), true, new OnResponseListener() {
            @Override
            public void onError(String resultCode) {
                // On failure the listener is told onCancel, but the dialog itself is left open.
                listener.onCancel();
                System.out.println("请求失败：" + resultCode);
            }

            @Override
            public void onSuccess(String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The outcome depends only on which callback URL was hit: the success URL
                        // gives "PASS", and any other URL gives "NOPASS".
                        status = (callbackUrl.equals(tokenBean.getData().getSuccessUrl())) ? "PASS" : "NOPASS";
                        // With data, the outcome goes into the server report; without it, the
                        // listener is notified directly and the dialog closes here.
                        if (null != data) {
                            triggerReport();
                        } else {
                            if (callbackUrl.equals(tokenBean.getData().getSuccessUrl())) {
                                listener.onSuccess();
                            } else {
                                listener.onCancel();
                            }
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    private void triggerReport() {
        PostValidateModel postValidateModel = new PostValidateModel();
        // The report is keyed by recordId, whereas the token request preferred the id from data.
        postValidateModel.setId(recordId);
        postValidateModel.setStudyInfoId(studyInfoId);
        postValidateModel.setPreStatusEnum(status);
        // Reached only when data is non-null, because both the countdown and the callback's report
        // branch require it.
        postValidateModel.setProgress(data.getProgress());
        // Coordinates are added only when a latitude is available.
        if (LocationUtils.getLoation(activity).getLatitude() != null) {
            postValidateModel.setLatitude(LocationUtils.getLoation(activity).getLatitude());
            postValidateModel.setLongitude(LocationUtils.getLoation(activity).getLongitude());
        }
        JJBHourMonitorSDK.getInstance().sendValidateReportForDialog(this, attempt, postValidateModel, listener);
    }
}
