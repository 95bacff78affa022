/*
 * Shows a non-cancelable notice with an optional image and a submit-button handler. The Builder
 * creates the dialog at once and writes its fields directly, and onCreate reads them, so the
 * setters must be called before the dialog is first shown.
 */
package com.work.facesdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.work.facesdk.app.R;

/**
 * 系统通知弹窗
 */
public class NoticeDialog extends Dialog {

    private View.OnClickListener submitListener;
    private int contentImageResource = 0;

    public NoticeDialog(@NonNull Activity context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jjb_sdk_notice_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(false);
        // Without a listener, the button gets no click handler.
        if (null != submitListener) {
            findViewById(R.id.sdkNoticeBtn).setOnClickListener(this.submitListener);
        }
        // Zero means no image was set, so the layout's own image stays.
        if (contentImageResource != 0) {
            ((ImageView) findViewById(R.id.sdkNoticeIcon)).setImageResource(contentImageResource);
        }
    }

    public static class Builder {
        public NoticeDialog dialog;
        private final Activity activity;

        public Builder(Activity context) {
            activity = context;
            dialog = new NoticeDialog(context);
        }

        public Builder setContentImageResource(int resourceId) {
            // Passing 0 keeps the earlier value rather than clearing it.
            if (resourceId != 0) {
                dialog.contentImageResource = resourceId;
            }

            return this;
        }

        public Builder setOnSubmitListener(View.OnClickListener listener) {
            dialog.submitListener = listener;

            return this;
        }

        public NoticeDialog create() {

            // Returns the same instance built in the constructor, so repeated calls give one
            // dialog.
            return dialog;
        }
    }

}
