/*
 * Shows a full-screen consent step that must come before face verification. A WebView inside the
 * dialog loads the face-service agreement page. Two click handlers switch the view between the
 * face layout and the bottom layout. The verify button checks the agreement checkbox. When it is
 * ticked, the button records the consent in PrefManager and closes this dialog. It then opens a
 * FaceDialog built from the same constructor values, and that dialog's outcomes are passed back
 * through this dialog's listener. When the box is unticked, the button only shows a toast.
 */
package com.work.facesdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.work.facesdk.app.R;
import com.work.facesdk.core.Bean.ValidateModel;
import com.work.facesdk.core.Utils.PrefManager;
import com.work.facesdk.core.listener.DialogBaseListener;

import java.lang.reflect.Method;

public class CameraDialog extends AppCompatDialog {
    private Activity activity;
    private TextView verifyButton;
    private CheckBox agreeCheckBox;
    public boolean enabled = true;
    private OnListener listener;
    /**
     * None of these values is read here. All of them are handed unchanged to FaceDialog when
     * verification starts.
     */
    private ValidateModel.DataDTO data;
    private String studyInfoId;
    private String recordId;
    private String courseType;
    private String timeLimit;
    /**
     * The first constructor overwrites this empty default. The themed constructor leaves it as it
     * is.
     */
    private String collectMode = "";
    private String attempt;


    private LinearLayout faceLayout;
    private LinearLayout bottomLayout;
    private ImageView backImage;
    private LinearLayout agreementLayout;
    private TextView agreementText;
    private WebView webView;

    public CameraDialog(@NonNull Activity activity, String attempt, String collectMode, ValidateModel.DataDTO data, String recordId, String timeLimit, String courseType, String studyInfoId, OnListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.data = data;
        this.collectMode = collectMode;
        this.timeLimit = timeLimit;
        this.studyInfoId = studyInfoId;
        this.recordId = recordId;
        this.courseType = courseType;
        this.attempt = attempt;
    }

    /**
     * This constructor sets no field, so activity, listener and data stay null. The verify button
     * relies on those fields, so it needs the first constructor.
     */
    public CameraDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_sdk_activity_camera);
        agreeCheckBox = findViewById(R.id.ck_type);

        faceLayout = findViewById(R.id.ll_view);
        backImage = findViewById(R.id.img_blck);
        bottomLayout = findViewById(R.id.ll_bot);
        webView = findViewById(R.id.webview);
        //webview加载协议
        WebSettings webSettings = webView.getSettings();
        // 启用支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 启用文档对象模型存储
        webSettings.setDomStorageEnabled(true);
        // 设置WebView是否应该使用其内置的缩放机制
        webSettings.setBuiltInZoomControls(false);
        // 设置WebView是否在加载过程中使用混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        try {
            // 通过反射来设置调试模式，仅可调试的构建启用
            Class<?> aClass = Class.forName("android.webkit.WebView");
            // The method is static, so invoke is later called with a null receiver.
            Method method = aClass.getMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                // The flag test is a bit mask: any non-zero result of flags AND FLAG_DEBUGGABLE
                // turns debugging on. Any exception from the lookup or the call is swallowed, so
                // the dialog is still built.
                method.invoke(null, (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
        } catch (Exception e) {
        }
        webView.setFocusable(true);
        webView.setDrawingCacheEnabled(true);
        // 滚动条样式为0，即滚动条覆盖在内容区域内侧
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // 设置WebChromeClient，自动授予地理位置权限
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                // The second argument allows the request and the third stops WebView from
                // remembering the grant. Each later prompt is therefore answered again here.
                callback.invoke(origin, true, false);
            }
        });
        // 设置webViewClient，用于处理webview加载过程中的不同事件
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时一律取消加载
                handler.cancel();
            }

            // 处理页面加载时的跳转事件
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果url以http开头，则在当前webview中加载这个url
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                // 否则，返回false，交由WebView默认处理
                return false;
            }
        });
        // 加载指定的url
        webView.loadUrl("https://pubh5.agreements.example/agreement/faceService");


        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The back key and touches outside the window cannot close the dialog. On the shown paths,
        // only a ticked checkbox plus the verify button closes it.
        setCancelable(false);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        //拿到控制对象
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //创建一个点，获取屏幕宽度
        Point point = new Point();
        // getSize fills the point with the display's width and height in pixels. These become the
        // window size so the dialog covers the screen.
        display.getSize(point);
        //点的坐标
        int screenWidth = point.x;
        int screenHeight = point.y;
        lp.width = screenWidth;
        lp.height = screenHeight;
        // The edited params only take effect once they are written back with setAttributes.
        getWindow().setAttributes(lp);

        verifyButton = findViewById(R.id.btn_verify);

        agreementLayout = findViewById(R.id.ll_ysxy);
        agreementText = findViewById(R.id.tv_ysxy);

        // The two layouts are toggled as a pair. After either click exactly one of them is
        // visible, and the back image reverses the switch.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        });
        // The agreement title is rendered from HTML so it shows in the link colour.
        agreementText.setText(Html.fromHtml("<font color='#4674F6'>《人脸服务协议》</font>"));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeCheckBox.isChecked()) {
                    // The preference is written only after consent, and before FaceDialog is
                    // constructed.
                    PrefManager.instance().setOneFace();
                    // All three FaceDialog callbacks forward one-to-one to this dialog's listener.
                    // The caller therefore gets a single outcome across both dialogs.
                    Dialog faceDialog = new FaceDialog(activity, attempt, collectMode, data, recordId, timeLimit, courseType, studyInfoId, new FaceDialog.OnListener() {
                        @Override
                        public void onCancel() {
                            listener.onCancel();
                        }

                        @Override
                        public void onSuccess() {
                            listener.onSuccess();
                        }

                        @Override
                        public void onExpire() {
                            listener.onExpire();
                        }
                    });
                    // FaceDialog is attached to the activity, not to this dialog, so it can be
                    // shown after this one is dismissed.
                    CameraDialog.this.dismiss();
                    faceDialog.show();
                } else {
                    // onClick already runs on the UI thread, so runOnUiThread runs the toast at
                    // once instead of queuing it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "请先同意《人脸服务协议》", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * This interface adds nothing. The onCancel, onSuccess and onExpire calls forwarded above come
     * from DialogBaseListener.
     */
    public interface OnListener extends DialogBaseListener {

    }
}
