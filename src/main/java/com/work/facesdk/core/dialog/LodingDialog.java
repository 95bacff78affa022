package com.work.facesdk.core.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.work.facesdk.app.R;

public class LodingDialog extends Dialog {

    private ImageView imageView;
    private ObjectAnimator rotationAnimator = null;

    public LodingDialog(@NonNull Context context) {
        super(context);
    }

    public LodingDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    private void startRotation() {
        setCanceledOnTouchOutside(false);
        rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.rotationAnimator = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jjb_sdk_loding_view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(false);
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Point size = new Point();
        defaultDisplay.getSize(size);
        lp.width = (int) (size.x * 0.90);
        getWindow().setAttributes(lp);
        imageView = findViewById(R.id.img_loding);
        startRotation();
    }
}
