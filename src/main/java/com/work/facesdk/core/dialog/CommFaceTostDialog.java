/*
 * Shows a non-cancelable prompt telling the user to complete face verification before studying.
 * Its button simply closes it.
 */
package com.work.facesdk.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.work.facesdk.app.R;
import com.work.facesdk.core.Bean.ConfigBean;

public class CommFaceTostDialog extends Dialog {
    private Activity activity;
    private TextView verifyButton;
    private OnListener listener;
    private ConfigBean.DataDTO.ValidateInfosDTO validateInfo;
    private TextView tipText;

    public CommFaceTostDialog(@NonNull Activity activity, ConfigBean.DataDTO.ValidateInfosDTO validateInfo, OnListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.validateInfo = validateInfo;
    }

    public CommFaceTostDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_sdk_dialog_face_view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches do nothing, so the button is the user's way to close
        // the prompt.
        setCancelable(false);
        tipText = findViewById(R.id.tv_tost);
        verifyButton = findViewById(R.id.btn_verify);
        // The key phrase is coloured through HTML markup.
        tipText.setText(Html.fromHtml("请您在开始学习前完成<font color='#3980EB'>人脸识别校验</font>"));

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommFaceTostDialog.this.dismiss();
            }
        });
    }

    /**
     * onCancel has an empty default, so implementers must supply only onUpImg and onSuccess.
     */
    public interface OnListener {
        String onUpImg();

        default void onCancel() {

        }

        void onSuccess();
    }
}
