/*
 * Shows a non-cancelable slider check with an optional countdown, and reports the outcome through
 * the SDK singleton. The status field starts as "TO_BE_VERIFIED". It becomes "PASS" when the
 * slider reaches its maximum, or "EXPIRE" when the countdown ends. Either event calls
 * triggerReport, which builds a PostValidateModel from the status, the record data and the device
 * location. The full constructor must be used, because onCreate and triggerReport read the
 * timeout, data, attempt and listener that it stores.
 */
package com.work.facesdk.core.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.Gson;
import com.work.facesdk.app.R;
import com.work.facesdk.core.Bean.PostValidateModel;
import com.work.facesdk.core.Bean.ValidateModel;
import com.work.facesdk.core.JJBHourMonitorSDK;
import com.work.facesdk.core.Utils.LocationUtils;
import com.work.facesdk.core.listener.DialogBaseListener;
import com.work.facesdk.core.wight.SliderSeekBar;

public class CommSliderDialog extends AppCompatDialog {

    private TextView timeText, passText;
    private Activity activity;
    private CountDownTimer countDownTimer;
    private SliderSeekBar sliderBar;
    private String courseType;
    private String attempt;
    private Gson gson = new Gson();
    private String timeoutSeconds;
    private String studyInfoId;
    /**
     * Read by triggerReport; only the slider listener and the countdown change it.
     */
    private String status = "TO_BE_VERIFIED";
    private ValidateModel.DataDTO data;
    private OnListener listener;

    public CommSliderDialog(@NonNull Activity activity, String attempt, ValidateModel.DataDTO data, String timeout, String studyInfoId, String courseType, OnListener listener) {
        super(activity);
        this.listener = listener;
        this.data = data;
        this.activity = activity;
        this.studyInfoId = studyInfoId;
        this.timeoutSeconds = timeout;
        this.courseType = courseType;
        this.attempt = attempt;
    }


    public CommSliderDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is null when the timeout was zero or less, because then no countdown was
        // started.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.jjb_sdk_dialog_comm_view);
        timeText = findViewById(R.id.tv_time);
        sliderBar = findViewById(R.id.sb_progress);
        passText = findViewById(R.id.tv_top);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setCancelable(false);
        // timeoutSeconds holds whole seconds as text; zero or a negative value skips the
        // countdown, and non-numeric text makes parseInt throw NumberFormatException.
        if (Integer.parseInt(this.timeoutSeconds) > 0) {
            // Milliseconds come from appending "000" to the text, so "30" becomes 30000 ms,
            // ticking once a second.
            countDownTimer = new CountDownTimer(Integer.parseInt(this.timeoutSeconds + "000"), 1000) {

                public void onTick(long millisUntilFinished) {
                    // Shows the remaining whole seconds in red inside the prompt; for example,
                    // 29500 ms left shows 29.
                    timeText.setText(Html.fromHtml("请在<font color='#E34D59'>" + millisUntilFinished / 1000 + "</font>秒内完成滑块验证"));
                }

                public void onFinish() {
                    status = "EXPIRE";
                    triggerReport();
                }
            };
            countDownTimer.start();
        }
        sliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reaching the maximum counts as a pass, whether by drag or by code.
                if (seekBar.getProgress() >= seekBar.getMax()) {
                    // This listener runs on the UI thread, where runOnUiThread executes the block
                    // at once, so status is already "PASS" when triggerReport below reads it.
                    activity.runOnUiThread(() -> {
                        seekBar.setThumb(getContext().getResources().getDrawable(R.mipmap.sdk_icon_rhb1));
                        seekBar.setThumbOffset(seekBar.getMax());
                        seekBar.setProgress(seekBar.getMax());
                        // Disabling the bar locks the passed state so the thumb cannot be dragged
                        // back.
                        seekBar.setEnabled(false);
                        passText.setVisibility(View.VISIBLE);
                        status = "PASS";
                    });
                    triggerReport();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                activity.runOnUiThread(() -> {
                    // Releasing the thumb short of the maximum snaps it back to 0, so the user
                    // must drag all the way in one motion.
                    if (seekBar.getProgress() >= seekBar.getMax()) {
                        seekBar.setThumb(getContext().getResources().getDrawable(R.mipmap.sdk_icon_rhb1));
                        seekBar.setThumbOffset(0);
                    } else {
                        seekBar.setProgress(0);
                    }
                });
            }
        });
    }

    public interface OnListener extends DialogBaseListener {
    }

    private void triggerReport() {
        PostValidateModel postValidateModel = new PostValidateModel();
        postValidateModel.setId(data.getId());
        postValidateModel.setStudyInfoId(studyInfoId);
        postValidateModel.setPreStatusEnum(status);
        // On a pass the rule value from the record is sent as content; an expiry sends "NOPASS"
        // instead.
        postValidateModel.setPreContent("PASS".equals(status) ? data.getRuleValue() : "NOPASS");
        postValidateModel.setProgress(data.getProgress());
        // Coordinates are added only when a latitude is available; otherwise the model is sent
        // without them.
        if (LocationUtils.getLoation(activity).getLatitude() != null) {
            postValidateModel.setLatitude(LocationUtils.getLoation(activity).getLatitude());
            postValidateModel.setLongitude(LocationUtils.getLoation(activity).getLongitude());
        }
        // Hands this dialog, the attempt and the listener to the SDK together with the model.
        JJBHourMonitorSDK.getInstance().sendValidateReportForDialog(this, attempt, postValidateModel, listener);
    }
}
