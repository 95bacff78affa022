/*
 * Shows a spinner dialog whose image rotates endlessly, with an optional message line. The Builder
 * collects cancel flags and a message and applies them to a new dialog. onCreate then lays out the
 * view at 90% of the display width, fills in the message if one was kept, and starts the rotation.
 */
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
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.work.facesdk.app.R;

public class LodingDialog extends Dialog {

    private ImageView imageView;
    private ObjectAnimator rotationAnimator = null;
    private String message;

    public LodingDialog(@NonNull Context context) {
        super(context);
    }

    public LodingDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    private void startRotation() {
        setCanceledOnTouchOutside(false);
        // One full turn from 0 to 360 degrees, restarted from 0 on every repeat, so it never stops
        // on its own.
        rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 360);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnimator.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the animator reference once the window has closed; the next onCreate builds a
        // fresh one in startRotation.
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
        // For example, a display 1080 px wide gives a 972 px dialog; the cast drops any fraction.
        lp.width = (int) (size.x * 0.90);
        getWindow().setAttributes(lp);
        imageView = findViewById(R.id.img_loding);
        // message is null unless the Builder had setShowMessage(true); in that case the message
        // view is left as the layout defines it.
        if (message != null) {
            TextView messageView = findViewById(R.id.tv_loding_message);
            messageView.setText(message);
            messageView.setVisibility(android.view.View.VISIBLE);
        }
        startRotation();
    }

    public static class Builder {
        private final Context context;
        /**
         * Both cancel flags default to true, and the message stays off until setShowMessage(true)
         * is called.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;
        private boolean showMessage;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public Builder setShowMessage(boolean showMessage) {
            this.showMessage = showMessage;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public LodingDialog create() {
            LodingDialog dialog = new LodingDialog(context);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            // A message is kept only when showMessage is true, so calling setMessage alone has no
            // effect on the shown dialog.
            dialog.message = showMessage ? message : null;
            return dialog;
        }
    }
}
