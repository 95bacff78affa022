/*
 * Asks the user to type the last four digits of their ID number within a countdown. The input is
 * checked against data.getRuleValue(). verifyStatus holds the outcome that submitReport sends. A
 * matching entry or the timer running out builds a PostValidateModel. That model goes to
 * JJBHourMonitorSDK together with this dialog, attempt and listener. Dismissing the dialog cancels
 * the timer so no report fires later.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.Gson;
import com.work.facesdk.app.R;
import com.work.facesdk.core.Bean.PostValidateModel;
import com.work.facesdk.core.Bean.ValidateModel;
import com.work.facesdk.core.JJBHourMonitorSDK;
import com.work.facesdk.core.Utils.BtnUtils;
import com.work.facesdk.core.Utils.LocationUtils;
import com.work.facesdk.core.listener.DialogBaseListener;

public class CommCardDialog extends AppCompatDialog {
    private CountDownTimer countDownTimer;
    private Activity activity;
    private TextView verifyButton;
    private OnListener listener;
    private ValidateModel.DataDTO data;
    private TextView timeText;
    private Gson gson = new Gson();
    private EditText idCardInput;
    /**
     * Starts as TO_BE_VERIFIED. Every accepted click sets NOPASS, and a match sets PASS. The timer
     * end turns anything but NOPASS into EXPIRE.
     */
    private String verifyStatus = "TO_BE_VERIFIED";
    private String studyInfoId;
    private String courseType;
    private String attempt;
    /**
     * A whole number of seconds held as text. It is parsed in onCreate, so a non-numeric value
     * throws there.
     */
    private String countdownSeconds;

    public CommCardDialog(@NonNull Activity activity, String attempt, ValidateModel.DataDTO data, String countdownSeconds, String studyInfoId, String courseType, OnListener listener) {
        super(activity);
        this.listener = listener;
        this.data = data;
        this.activity = activity;
        this.studyInfoId = studyInfoId;
        this.countdownSeconds = countdownSeconds;
        this.courseType = courseType;
        this.attempt = attempt;
    }

    public CommCardDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_sdk_dialog_card_view);
        timeText = findViewById(R.id.tv_time);
        idCardInput = findViewById(R.id.edt_idca);
        verifyButton = findViewById(R.id.btn_verify);
        verifyButton.setBackground(getContext().getResources().getDrawable(R.drawable.sdk_btn_bg));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        // With zero or a negative value no timer is created. Only a correct entry on the button
        // then submits.
        if (Integer.parseInt(countdownSeconds) > 0) {
            // The milliseconds come from appending three zeros to the text: "30" becomes "30000",
            // ticking once per second. Values above 2147483 seconds give a string outside int
            // range, so parseInt throws.
            countDownTimer = new CountDownTimer(Integer.parseInt(countdownSeconds + "000"), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division shows whole seconds: a tick at 29500 ms displays 29.
                    timeText.setText(Html.fromHtml("为保证学习过程中是您本人在学习<br>请在<font color='#E34D59'>" + millisUntilFinished / 1000 + "</font>秒内<br>输入您的<font color='#4674F6'>身份证后四位</font>进行校验"));
                }

                @Override
                public void onFinish() {
                    // A user who clicked at least once is reported as NOPASS, even if the input
                    // was empty. With no accepted click the report is EXPIRE.
                    if (!"NOPASS".equals(verifyStatus)) {
                        verifyStatus = "EXPIRE";
                    }
                    submitReport();
                }
            };
            countDownTimer.start();
        }

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeated tap within BtnUtils' window for this id is ignored.
                if (BtnUtils.isFastDoubleClick(R.id.btn_verify)) {

                } else {
                    // NOPASS is set before checking the input. Empty or wrong entries therefore
                    // count as a failed attempt if the timer later expires.
                    verifyStatus = "NOPASS";
                    String code = idCardInput.getText().toString().trim();
                    if (code.equals("")) {
                        Toast.makeText(getContext(), "请输入身份证号码后4位", Toast.LENGTH_SHORT).show();
                    } else if (!code.equals(data.getRuleValue())) {
                        Toast.makeText(getContext(), "身份证号码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        verifyStatus = "PASS";
                        submitReport();
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Cancelling stops further ticks and onFinish. Without it, the timer could still call
        // submitReport after the dialog has closed.
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void submitReport() {
        PostValidateModel postValidateModel = new PostValidateModel();
        postValidateModel.setId(data.getId());
        postValidateModel.setStudyInfoId(studyInfoId);
        postValidateModel.setPreStatusEnum(verifyStatus);
        // Whatever is typed at that moment is sent, even when the status is EXPIRE.
        postValidateModel.setPreContent(idCardInput.getText().toString().trim());
        postValidateModel.setProgress(data.getProgress());
        // Location is looked up on each call here. Latitude and longitude are set only when the
        // latitude is non-null.
        if (LocationUtils.getLoation(activity).getLatitude() != null) {
            postValidateModel.setLatitude(LocationUtils.getLoation(activity).getLatitude());
            postValidateModel.setLongitude(LocationUtils.getLoation(activity).getLongitude());
        }
        JJBHourMonitorSDK.getInstance().sendValidateReportForDialog(this, attempt, postValidateModel, listener);
    }

    public interface OnListener extends DialogBaseListener {
    }
}
