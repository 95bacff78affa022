/*
 * Shows a non-cancelable message dialog whose buttons depend on the result code. For code "3001"
 * both buttons show, and the main button reports onSuccess. For any other code the cancel button
 * is hidden, the main button reads "我知道了", and it reports onCancel. Each button dismisses the
 * dialog after notifying the listener, so the listener passed to the four-argument constructor
 * must be non-null.
 */
package com.work.facesdk.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.work.facesdk.app.R;

public class CommonDialog extends AppCompatDialog {

    private TextView btnCancel;
    private TextView btnCommon;
    private TextView tvContent;
    private String resultCode;
    private String msg;
    private OnListener listener;

    public CommonDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(@NonNull Context context, String resultCode, String msg, OnListener listener) {
        super(context);
        this.listener = listener;
        this.resultCode = resultCode;
        this.msg = msg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jjb_sdk_dialog_common_view);
        tvContent = findViewById(R.id.tv_content);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCommon = findViewById(R.id.btn_conmon);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(false);
        tvContent.setText(msg);
        // The comparison is written as "3001".equals, so a null resultCode falls into the
        // single-button branch.
        if ("3001".equals(resultCode)) {
            tvContent.setText(msg);
        } else {
            btnCancel.setVisibility(View.GONE);
            btnCommon.setText("我知道了");
        }
        btnCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3001".equals(resultCode)) {
                    listener.onSuccess();
                } else {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });
    }

    public interface OnListener {
        void onSuccess();
        String onUpImg();

        /**
         * Empty by default, so callers that only care about success need not implement it.
         */
        default void onCancel() {
        }
    }

}
