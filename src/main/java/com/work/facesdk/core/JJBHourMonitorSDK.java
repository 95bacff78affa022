/*
 * Drives a study-time monitoring session for a video or live course. init posts the host's
 * parameters to open a session, and the returned config decides whether a face or liveness check
 * must pass before a WebSocket is connected. During playback, commitPayTime or the liveTimer
 * started by starLivePlay sends RULE requests over the socket. Each RULE reply may lead to a
 * server message, then a face, liveness, slider, number or ID-card dialog, and the outcome reaches
 * the host's SdkListener. All of this shares one singleton's mutable state: config, studyInfoId,
 * the dialog slot, the progress counters and two countdown timers. reportStopLog ends a session by
 * clearing config and studyInfoId, after which isInvalid makes most steps return early until init
 * runs again.
 */
package com.work.facesdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.work.facesdk.app.R;
import com.work.facesdk.core.Bean.BaseResponseModel;
import com.work.facesdk.core.Bean.CommonWSBean;
import com.work.facesdk.core.Bean.ConfigBeanV3;
import com.work.facesdk.core.Bean.FaceBean;
import com.work.facesdk.core.Bean.InitStuBean;
import com.work.facesdk.core.Bean.MessageBean;
import com.work.facesdk.core.Bean.PostValidateModel;
import com.work.facesdk.core.Bean.StopBean;
import com.work.facesdk.core.Bean.ValidateData;
import com.work.facesdk.core.Bean.ValidateModel;
import com.work.facesdk.core.Bean.WebMessBean;
import com.work.facesdk.core.Utils.CountdownTimer;
import com.work.facesdk.core.Utils.LocationUtils;
import com.work.facesdk.core.Utils.PhoneUtils;
import com.work.facesdk.core.Utils.PrefManager;
import com.work.facesdk.core.Utils.SdkCode;
import com.work.facesdk.core.dialog.CameraDialog;
import com.work.facesdk.core.dialog.CommCardDialog;
import com.work.facesdk.core.dialog.CommCodeDialog;
import com.work.facesdk.core.dialog.CommSliderDialog;
import com.work.facesdk.core.dialog.CommonDialog;
import com.work.facesdk.core.dialog.FaceDialog;
import com.work.facesdk.core.dialog.LiveFaceDialog;
import com.work.facesdk.core.dialog.NoticeDialog;
import com.work.facesdk.core.dialog.WebDialog;
import com.work.facesdk.core.http.BaseUrl;
import com.work.facesdk.core.http.HttpUtils;
import com.work.facesdk.core.http.OnResponseListener;
import com.work.facesdk.core.http.ThreadUtils;
import com.work.facesdk.core.listener.DialogBaseListener;
import com.work.facesdk.core.listener.SdkListener;
import com.work.facesdk.core.ws.WSMessageType;
import com.work.facesdk.core.ws.WebSocketManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;


import org.json.JSONException;
import org.json.JSONObject;

public class JJBHourMonitorSDK {

    /**
     * Taken from the "device_code" parameter when present, otherwise from PhoneUtils, and sent
     * with the study-info request.
     */
    private  String deviceCode;
    /**
     * Set from the "id_card" parameter, or null when it is absent; check() treats an empty value
     * as not initialized. The socket and face checks read the ID card from the config instead.
     */
    private  String idCard;
    private Activity activity;
    /**
     * Session config parsed from the study-info response. It is null before that, after a failed
     * parse and after any stop-log reply, and each of these makes isInvalid true.
     */
    private ConfigBeanV3 config = null;
    /**
     * Host callback; destroy sets it to null, after which check() and restart() do nothing.
     */
    private SdkListener listener;
    /**
     * Kept from the last init call so that restart can repeat init with the same values.
     */
    private  Map<String,String> params;
    /**
     * Seconds between rule requests, copied from the config; starLivePlay turns it into
     * milliseconds and commitPayTime compares progress deltas against it.
     */
    private Integer callRate = 0;
    /**
     * Set by starLivePlay and cleared by init. Every liveTimer restart after a validation outcome
     * checks it, so the timer is never restarted unless starLivePlay has run.
     */
    private Boolean timerEnabled = false;
    /**
     * Holds the most recent dialog from any flow; most paths dismiss a showing one before storing
     * a new one.
     */
    private Dialog dialog;

    private static final String sdkVersionName = "3.0.0";//sdk版本号
    /**
     * Created lazily by getInstance and never reset, so its fields outlive each session and each
     * activity passed to init.
     */
    private static JJBHourMonitorSDK instance;
    /**
     * Server id of the current session; an empty value means no session, which isInvalid checks.
     */
    private String studyInfoId = "";
    private final boolean initialized = true;//初始化
    private final Gson gson = new Gson();
    /**
     * liveTimer drives periodic rule requests and validateTimer waits before a second validation
     * attempt; init, starLivePlay, endPlay and destroy each stop both.
     */
    private CountdownTimer liveTimer,validateTimer;
    /**
     * Latest playback position in seconds from commitPayTime, -1 until the first report; it is
     * attached to rule requests and validation reports.
     */
    private int progress = -1;
    /**
     * Baseline position for the callRate interval in commitPayTime. It is also the progress that
     * reportStopLog sends from destroy, from the notice dialog and from expired start checks.
     */
    private Integer lastProgress = -1;
    /**
     * Total video length in seconds; 0 means unknown, which turns off the end-of-video check in
     * commitPayTime.
     */
    private Integer duration = 0;
    /**
     * Makes endPlay run at most once per init when progress enters the last five seconds.
     */
    private Boolean endPlayed = false;

    private JJBHourMonitorSDK() {
    }

    /**
     * True only when the activity's decor view is currently shown, and false for a null activity.
     * showValidateDialog uses it to report an expiry instead of showing a dialog on a hidden
     * screen.
     */
    public static boolean isActivityVisible(Activity activity){
        if (activity == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        return decorView != null && decorView.isShown();
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get one shared instance.
     */
    public static synchronized JJBHourMonitorSDK getInstance() {
        if (instance == null) {
            instance = new JJBHourMonitorSDK();
        }
        return instance;
    }

    /**
     * Common guard: a session exists only when an activity is set, config and its data are
     * present, and studyInfoId is non-empty.
     */
    private boolean isInvalid() {
        return activity == null || config == null || config.getData() == null || "".equals(studyInfoId);
    }

    /**
     * Builds the dialog shown when the socket reports a connection error; its submit button leads
     * to onNoticeSubmit.
     */
    private Dialog createNoticeDialog(Activity activity, SdkListener listener) {
        NoticeDialog.Builder builder = new NoticeDialog.Builder(activity);
        builder.setOnSubmitListener(view -> onNoticeSubmit(listener, view))
                .setContentImageResource(R.mipmap.sdk_icon_connect_notice);
        return builder.create();
    }

    /**
     * Ends the session after a connection error. The stop log is sent with a null listener, so no
     * success or failure callback comes from it, and the host hears only onConnectError.
     */
    private void onNoticeSubmit(SdkListener listener, View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // lastProgress, the last interval baseline, serves as the stop position.
        reportStopLog(lastProgress, null);
        listener.onConnectError();
    }

    /**
     * Chooses the start path. When the config says the first face check has not passed and
     * startValidEnum is "TRUE", onStarTime is raised and a face check runs before the socket, or a
     * liveness check for a LIVINGBODY rule. The socket is then connected from that check's dialog.
     * Otherwise the socket is connected at once.
     */
    private void checkValidateState(SdkListener listener) {
        if (isInvalid()) {
            return;
        }
        boolean firstFaceValid = this.config.getData().getFirstFaceValid();
        String startValidEnum = this.config.getData().getStartValidEnum();
        String startRuleTypeEnum = this.config.getData().getStartRuleTypeEnum();
        String idCard = this.config.getData().getBusinessCO().getIdCard();
        if (!firstFaceValid && "TRUE".equals(startValidEnum)) {
            if ("LIVINGBODY".equals(startRuleTypeEnum)) {
                listener.onStarTime();
                // "livebody" and "face" are the type values that checkFaceSubmit matches on.
                checkFaceSubmit("livebody", idCard, listener);
            } else {
                listener.onStarTime();
                checkFaceSubmit("face", idCard, listener);
            }
            return;
        }
        connectSocket(listener);
    }
    /**
     * Connects with the config's ID card and the session id; the message callbacks are registered
     * right after the connect call, not inside onSocketConnected.
     */
    private void connectSocket(SdkListener listener) {
        if (isInvalid()) {
            return;
        }
        WebSocketManager.getInstance().connectWebSocket(config.getData().getBusinessCO().getIdCard(), studyInfoId, s -> onSocketConnected(s));
        registerSocketCallbacks();

    }

    /**
     * Repeats init with the stored arguments; returns false when init has never run or destroy has
     * cleared the listener.
     */
    public boolean restart() {
        if (params != null && activity != null && listener != null) {
            init(params, activity, listener);
            return true;
        }
        return false;
    }

    /**
     * Reports the socket as connected with the config's lastSeconds, or with 0 when the session is
     * no longer valid by then.
     */
    private void onSocketConnected(String message) {
        Integer seconds = isInvalid() ? 0 : this.config.getData().lastSeconds;
        if (listener != null) {
            listener.onSuccess(true, SdkCode.SUSSESSCODE1,seconds);
        }
    }
    /**
     * Routes socket message types: RULE replies go to validation handling, CONNECT_ERROR to the
     * notice dialog, ERROR to the failure callback and NOTICE to a fresh rule request.
     */
    private void registerSocketCallbacks() {
        WebSocketManager.getInstance().registerMessageCallback(WSMessageType.RULE.name, this::handleValidateJson);
        WebSocketManager.getInstance().registerMessageCallback(WSMessageType.CONNECT_ERROR.name, this::handleConnectFailure);
        WebSocketManager.getInstance().registerMessageCallback(WSMessageType.ERROR.name, this::onRequestFailed);
        WebSocketManager.getInstance().registerMessageCallback(WSMessageType.NOTICE.name, this::sendRuleMessage);
    }

    /**
     * Parses a RULE reply; a reply that is not valid JSON for ValidateModel makes Gson throw here.
     */
    private void handleValidateJson(String json) {
        handleValidateResponse(gson.fromJson(json, ValidateModel.class), listener);
    }

    /**
     * Replaces any shown dialog with the connection notice dialog.
     */
    private void handleConnectFailure(String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = createNoticeDialog(activity, listener);
        dialog.show();
    }

    /**
     * Handles a rule reply in three cases. With no data, no check is due, so the live timer
     * restarts. With data and preValidEnum "TRUE", the matching check starts two seconds later.
     * Any other data is reported as NOT_VALIDATE without asking the user.
     */
    private void handleValidateResponse(ValidateModel response, SdkListener listener) {
        // A failed reply shows its error message on the UI thread, and processing then continues
        // to the data checks below.
        if (!response.getSuccess()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new CommonDialog(activity, "3002", response.getErrMessage(), new CommonDialog.OnListener() {
                        @Override
                        public void onSuccess() {
                        }
                        @Override
                        public void onCancel() {
                        }
                        @Override
                        public String onUpImg() {
                            return null;
                        }
                    });
                    dialog.show();
                }
            });
        }

        if (response.getData() == null) {
            if (timerEnabled) {
                if (liveTimer != null) {
                    liveTimer.reset();
                    liveTimer.start();
                }
            }
        } else {
            if (isInvalid()) {
                return;
            }
            // The rule is stamped with the current playback position before any dialog or report
            // uses it.
            response.getData().setProgress(progress + "");
            if ("TRUE".equals(this.config.getData().getPreValidEnum())) {
                listener.onStarTime();
                // The two-second delay starts after onStarTime has been raised to the host.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // FACE and LIVINGBODY first refresh the stored face status, while NUMBER,
                        // IDCARD and SLIDER go straight to the server message. Any other rule type
                        // starts nothing and does not restart the live timer.
                        if ("FACE".equals(response.getData().getRuleTypeEnum())) {
                            checkFace(response.getData(), listener);
                        }
                        if ("LIVINGBODY".equals(response.getData().getRuleTypeEnum())) {
                            checkFace(response.getData(), listener);
                        }
                        if ("NUMBER".equals(response.getData().getRuleTypeEnum())) {
                            sendValidateMessage("one", "TRUE", activity, response.getData(), listener);
                        }
                        if ("IDCARD".equals(response.getData().getRuleTypeEnum())) {
                            sendValidateMessage("one", "TRUE", activity, response.getData(), listener);
                        }
                        if ("SLIDER".equals(response.getData().getRuleTypeEnum())) {
                            sendValidateMessage("one", "TRUE", activity, response.getData(), listener);
                        }
                    }
                }, 2000);
            } else {
                sendNotValidatedReport(response.getData(), listener);
            }
        }
    }

    /**
     * Handles a socket ERROR message. The listener hears the server's errCode and errMessage only
     * when errCode is present, and the live timer restarts in either case if it is enabled.
     */
    private void onRequestFailed(String message) {
        BaseResponseModel model = this.gson.fromJson(message, BaseResponseModel.class);
        System.out.println("请求失败：" + message);
        if (model.getErrCode() != null) {
            listener.onfail(model.getErrCode(), model.getErrMessage());
        }
        if (timerEnabled) {
            if (liveTimer != null) {
                liveTimer.reset();
                liveTimer.start();
            }
        }
    }

    /**
     * Sends a RULE request with the current progress in answer to a NOTICE message. The payload
     * matches sendRuleMessageSafely, but without its exception handling and timer restart.
     */
    private void sendRuleMessage(String message) {
        if (isInvalid()) {
            return;
        }
        ValidateData data = new ValidateData();
        data.setProgress(progress);
        data.setStudyInfoId(studyInfoId);
        data.setTerminalCode("ANDROID");
        CommonWSBean bean = new CommonWSBean();
        bean.idCard = this.config.getData().getBusinessCO().getIdCard();
        bean.typeEnum = WSMessageType.RULE.name;
        bean.data = data;
        WebSocketManager.getInstance().sendMessage(bean);
    }


    /**
     * Stores the face query's data.hasFace in PrefManager as ckFace, which showValidateDialog
     * uses to pick a dialog, then sends the notice message.
     */
    private void checkFace(ValidateModel.DataDTO data,SdkListener listener){
        // On an invalid session nothing is sent and the live timer is not restarted.
        if (isInvalid()){
            return;
        }
        FaceBean bean = new FaceBean();
        bean.setIdCard(this.config.getData().getBusinessCO().getIdCard());
        HttpUtils.postRequest(activity, "NOFACE", "/sdk/newversions/faces/check",gson.toJson(bean), true, new OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only hasFace is refreshed here; oneFace keeps whatever the last
                    // checkFaceSubmit stored, and showValidateDialog reads both.
                    PrefManager.instance().setckFace(jsonObject.getJSONObject("data").getString("hasFace"));
                    // Flag "one" with firstValidEnum "TRUE" makes the server message lead on to a
                    // validation dialog.
                    sendValidateMessage("one", "TRUE", activity,data, listener);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable reply counts as a failed query.
                    onError(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                // A failed query restarts the live timer when it is enabled, so monitoring
                // continues without this check.
                System.out.println("人脸查询请求失败：" + errMsg);
                listener.onfail(SdkCode.HTTPCODE, errMsg);

                if (timerEnabled) {
                    if (liveTimer != null) {
                        liveTimer.reset();
                        liveTimer.start();
                    }
                }
            }
        });

    }




    /**
     * Face check for the start of a session. Both hasFace and hasOnePass are read from the "data"
     * object; hasFace is stored as ckFace and hasOnePass as oneFace.
     */
    private void checkFaceSubmit(String type, String idCard, SdkListener listener) {
        // Runs before the socket exists and takes the ID card as an argument without checking
        // isInvalid; its dialogs still read config, so config must already be set.
        FaceBean bean = new FaceBean();
        bean.setIdCard(idCard);
        HttpUtils.postRequest(activity, "NOFACE", "/sdk/newversions/faces/check", gson.toJson(bean), true, new OnResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both fields are read as strings and compared with "true" or "false"; a
                    // missing field throws JSONException and is handled as an error.
                    String hasFace = jsonObject.getJSONObject("data").getString("hasFace");
                    String hasOnePass = jsonObject.getJSONObject("data").getString("hasOnePass");

                    PrefManager.instance().setckFace(hasFace);
                    PrefManager.instance().setOneFace(hasOnePass);
                    // A "face" start with hasFace "false" shows a FaceDialog, whose second
                    // argument is "TRUE" when hasOnePass is "false" and "FALSE" otherwise. A
                    // "livebody" start with hasFace "false" shows a LiveFaceDialog. Anything else,
                    // such as hasFace "true", connects the socket directly.
                    if ("face".equals(type) && ("false".equals(hasFace))){
                        if ("false".equals(hasOnePass)){
                            // Success connects the socket. Cancelling runs the same check again,
                            // so the dialog shows up again until it succeeds or expires.
                            dialog = new FaceDialog(activity, "one", "TRUE", null, studyInfoId, "0", config.getData().getBusinessCO().getCourseTypeEnum(), studyInfoId, new FaceDialog.OnListener() {
                                @Override
                                public void onSuccess() {
                                    connectSocket(listener);
                                }

                                @Override
                                public void onCancel() {
                                    checkFaceSubmit("face", idCard,listener);
                                }

                                @Override
                                public void onExpire() {
                                    // In a DEMAND course with second validation on, the host gets
                                    // the failure and a toast naming secondValidNum, but no timer
                                    // starts here and the socket stays unconnected. Otherwise the
                                    // session is stopped through the stop log before the failure
                                    // is reported.
                                    if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum())&&"TRUE".equals(config.getData().getSecondValidEnum())){
                                        listener.onfail("1005","人脸验证过期");
                                        Toast.makeText(activity, "校验失败"+config.getData().getSecondValidNum()+"秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                                    }else {
                                        reportStopLog(lastProgress,listener);
                                        listener.onfail("1005","人脸验证过期");
                                    }
                                }
                            });
                            dialog.show();
                        }else {
                            // Same callbacks as the dialog above; only the second constructor
                            // argument differs.
                            dialog = new FaceDialog(activity, "one", "FALSE", null, studyInfoId, "0", config.getData().getBusinessCO().getCourseTypeEnum(), studyInfoId, new FaceDialog.OnListener() {
                                @Override
                                public void onSuccess() {
                                    connectSocket(listener);
                                }

                                @Override
                                public void onCancel() {
                                    checkFaceSubmit("face", idCard,listener);
                                }

                                @Override
                                public void onExpire() {
                                    if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum())&&"TRUE".equals(config.getData().getSecondValidEnum())){
                                        listener.onfail("1005","人脸验证过期");
                                        Toast.makeText(activity, "校验失败"+config.getData().getSecondValidNum()+"秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                                    }else {
                                        reportStopLog(lastProgress,listener);
                                        listener.onfail("1005","人脸验证过期");
                                    }
                                }
                            });
                            dialog.show();
                        }
                    }else if ("livebody".equals(type) && "false".equals(hasFace)){
                        // The liveness dialog repeats the same "livebody" check on cancel and
                        // connects the socket on success.
                        dialog = new LiveFaceDialog(activity, "one", null, studyInfoId, "0", config.getData().getBusinessCO().getCourseTypeEnum(), studyInfoId, new LiveFaceDialog.OnListener() {
                            @Override
                            public void onSuccess() {
                                connectSocket(listener);
                            }

                            @Override
                            public void onCancel() {
                                checkFaceSubmit("livebody", idCard,listener);
                            }

                            @Override
                            public void onExpire() {
                                if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum())&&"TRUE".equals(config.getData().getSecondValidEnum())){
                                    listener.onfail(SdkCode.LIVINGBODY,"活体验证过期");
                                    Toast.makeText(activity, "校验失败"+config.getData().getSecondValidNum()+"秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                                }else {
                                    reportStopLog(lastProgress,listener);
                                    listener.onfail(SdkCode.LIVINGBODY,"活体验证过期");
                                }
                            }
                        });
                        dialog.show();

                    }else {
                        // A face already on record (hasFace not "false") or an unmatched type
                        // skips the start check.
                        connectSocket(listener);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unreadable reply counts as a failed query.
                    onError(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                // A failed start query only reports HTTPCODE; no dialog appears and the socket is
                // not connected.
                System.out.println("人脸查询请求失败：" + errMsg);
                listener.onfail(SdkCode.HTTPCODE, errMsg);
            }
        });



    }



    /**
     * Shows the dialog for one validation rule, or reports the rule as EXPIRE when the activity is
     * not visible. Success and cancel in every dialog restart the live timer when it is enabled
     * and tell the host. An expiry schedules a second attempt for a DEMAND course with
     * secondValidEnum "TRUE"; otherwise it restarts the live timer and reports failure.
     */
    private void showValidateDialog(String flag, Activity activity, ValidateModel.DataDTO data,SdkListener listener) {

        // This check comes before isInvalid, so the expired report is still attempted; sendReport
        // itself returns early on an invalid session.
        if (!isActivityVisible(activity)) {
            sendExpiredReport(data, listener);
            return;
        }
        if (isInvalid()){
            return;
        }
        if ("FACE".equals(data.getRuleTypeEnum())) {

             // FACE dialog choice. When ckFace and oneFace are both "true", a FaceDialog with
             // "FALSE" is shown, and when only ckFace is "true", a CameraDialog with "FALSE". Any
             // other ckFace, including null when no check has stored one, gives a CameraDialog
             // with "TRUE" and expiry "0" instead of the config's expireNum.
             if ("true".equals(PrefManager.instance().getckFace())) {
                if ("true".equals(PrefManager.instance().getOneFace())) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The config's expireNum is passed as a string; for example, expireNum 60
                    // becomes "60".
                    dialog = new FaceDialog(this.activity, flag, "FALSE",
                            data, data.getId(), "" + config.getData().getExpireNum(),
                            config.getData().getBusinessCO().getCourseTypeEnum(), studyInfoId, new FaceDialog.OnListener() {
                        @Override
                        public void onSuccess() {
                            if (timerEnabled) {
                                if (liveTimer != null) {
                                    liveTimer.reset();
                                    liveTimer.start();
                                }
                            }
                            listener.onSuccess(true, SdkCode.SUSSESSCODE2,null);
                        }

                        @Override
                        public void onCancel() {
                            if (timerEnabled) {
                                if (liveTimer != null) {
                                    liveTimer.reset();
                                    liveTimer.start();
                                }
                            }
                            listener.onfail(SdkCode.FACECODE, "人脸校验失败");
                        }

                        @Override
                        public void onExpire() {
                            if (isInvalid()) {
                                return;
                            }
                            if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                                listener.onfail(SdkCode.FACECODE, "人脸验证过期");
                                Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                                // Starts a wait of secondValidNum seconds, after which the same
                                // rule is tried again with flag "two"; the live timer is not
                                // restarted here because the second attempt is still pending.
                                startValidateTimer(data,listener);
                            } else {
                                if (timerEnabled) {
                                    if (liveTimer != null) {
                                        liveTimer.reset();
                                        liveTimer.start();
                                    }
                                }
                                listener.onfail(SdkCode.FACECODE, "人脸验证过期");
                            }
                        }
                    });
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = new CameraDialog(this.activity, flag, "FALSE",
                            data, data.getId(), "" + config.getData().getExpireNum(),
                            config.getData().getBusinessCO().getCourseTypeEnum(), studyInfoId, new CameraDialog.OnListener() {
                        @Override
                        public void onSuccess() {
                            if (timerEnabled) {
                                if (liveTimer != null) {
                                    liveTimer.reset();
                                    liveTimer.start();
                                }
                            }
                            listener.onSuccess(true, SdkCode.SUSSESSCODE2,null);
                        }

                        @Override
                        public void onCancel() {
                            if (timerEnabled) {
                                if (liveTimer != null) {
                                    liveTimer.reset();
                                    liveTimer.start();
                                }
                            }
                            listener.onfail(SdkCode.FACECODE, "人脸校验失败");
                        }

                        @Override
                        public void onExpire() {
                            if (isInvalid()) {
                                return;
                            }
                            if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                                listener.onfail(SdkCode.FACECODE, "人脸验证过期");
                                Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                                startValidateTimer(data,listener);
                            } else {
                                if (timerEnabled) {
                                    if (liveTimer != null) {
                                        liveTimer.reset();
                                        liveTimer.start();
                                    }
                                }
                                listener.onfail(SdkCode.FACECODE, "人脸验证过期");
                            }
                        }
                    });
                }
            } else {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                 dialog = new CameraDialog(this.activity, flag, "TRUE",
                        data, data.getId(), "0",
                         config.getData().getBusinessCO().getCourseTypeEnum(), studyInfoId, new CameraDialog.OnListener() {
                     @Override
                     public void onSuccess() {
                         if (timerEnabled) {
                             if (liveTimer != null) {
                                 liveTimer.reset();
                                 liveTimer.start();
                             }
                         }
                         listener.onSuccess(true, SdkCode.SUSSESSCODE2,null);
                     }

                     @Override
                     public void onCancel() {
                         if (timerEnabled) {
                             if (liveTimer != null) {
                                 liveTimer.reset();
                                 liveTimer.start();
                             }
                         }
                         listener.onfail(SdkCode.FACECODE, "人脸校验失败");
                     }

                     @Override
                     public void onExpire() {
                         if (isInvalid()) {
                             return;
                         }
                         if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                             listener.onfail(SdkCode.FACECODE, "人脸验证过期");
                             Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                             startValidateTimer(data,listener);
                         } else {
                             if (timerEnabled) {
                                 if (liveTimer != null) {
                                     liveTimer.reset();
                                     liveTimer.start();
                                 }
                             }
                             listener.onfail(SdkCode.FACECODE, "人脸验证过期");
                         }
                     }
                 });
            }
            // A single show call serves whichever of the three FACE dialogs was built.
            dialog.show();
        }
        // LIVINGBODY dialog choice. When ckFace is "true", a LiveFaceDialog is shown; otherwise
        // oneFace "true" gives a FaceDialog with "TRUE" and any other value a CameraDialog with
        // "TRUE". All three use the config's expireNum.
        if ("LIVINGBODY".equals(data.getRuleTypeEnum())){
            if ("true".equals(PrefManager.instance().getckFace())){
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                dialog = new LiveFaceDialog(this.activity, flag,data,data.getId(),""+config.getData().getExpireNum(),
                        config.getData().getBusinessCO().getCourseTypeEnum(),studyInfoId,new LiveFaceDialog.OnListener() {
                    @Override
                    public void onSuccess() {
                        if (timerEnabled) {
                            if (liveTimer != null) {
                                liveTimer.reset();
                                liveTimer.start();
                            }
                        }
                        listener.onSuccess(true,SdkCode.SUSSESSCODE2,null);
                    }
                    @Override
                    public void onCancel() {
                        if (timerEnabled) {
                            if (liveTimer != null) {
                                liveTimer.reset();
                                liveTimer.start();
                            }
                        }
                        listener.onfail(SdkCode.LIVINGBODY,"活体校验失败");
                    }
                    @Override
                    public void onExpire() {
                        if (isInvalid()){
                            return;
                        }
                        if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                            listener.onfail(SdkCode.LIVINGBODY, "活体验证过期");
                            Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                            startValidateTimer(data,listener);
                        } else {
                            if (timerEnabled) {
                                if (liveTimer != null) {
                                    liveTimer.reset();
                                    liveTimer.start();
                                }
                            }
                            listener.onfail(SdkCode.LIVINGBODY, "活体验证过期");
                        }
                    }
                });
                dialog.show();
            }else {
                 // Without a face on record, a face or camera dialog is used instead of the
                 // liveness dialog.
                 if ("true".equals(PrefManager.instance().getOneFace())) {
                     if (dialog != null && dialog.isShowing()) {
                         dialog.dismiss();
                     }
                     dialog = new FaceDialog(this.activity, flag, "TRUE",
                             data, data.getId(), "" + config.getData().getExpireNum(),
                             config.getData().getBusinessCO().getCourseTypeEnum(),studyInfoId, new FaceDialog.OnListener() {
                         @Override
                         public void onSuccess() {
                             if (timerEnabled) {
                                 if (liveTimer != null) {
                                     liveTimer.reset();
                                     liveTimer.start();
                                 }
                             }
                             listener.onSuccess(true, SdkCode.SUSSESSCODE2,null);
                         }

                         @Override
                         public void onCancel() {
                             if (timerEnabled) {
                                 if (liveTimer != null) {
                                     liveTimer.reset();
                                     liveTimer.start();
                                 }
                             }
                             listener.onfail(SdkCode.FACECODE, "人脸校验失败");
                         }
                         @Override
                         public void onExpire() {
                             if (isInvalid()) {
                                 return;
                             }
                             if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                                 listener.onfail(SdkCode.LIVINGBODY, "活体验证过期");
                                 Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                                 startValidateTimer(data,listener);
                             } else {
                                 if (timerEnabled) {
                                     if (liveTimer != null) {
                                         liveTimer.reset();
                                         liveTimer.start();
                                     }
                                 }
                                 listener.onfail(SdkCode.LIVINGBODY, "活体验证过期");
                             }
                         }
                     });
                 }else {
                     if (dialog != null && dialog.isShowing()) {
                         dialog.dismiss();
                     }
                     dialog = new CameraDialog(this.activity, flag, "TRUE",
                             data, data.getId(), "" + config.getData().getExpireNum(),
                             config.getData().getBusinessCO().getCourseTypeEnum(), studyInfoId, new CameraDialog.OnListener() {
                         @Override
                         public void onSuccess() {
                             if (timerEnabled) {
                                 if (liveTimer != null) {
                                     liveTimer.reset();
                                     liveTimer.start();
                                 }
                             }
                             listener.onSuccess(true, SdkCode.SUSSESSCODE2,null);
                         }

                         @Override
                         public void onCancel() {
                             if (timerEnabled) {
                                 if (liveTimer != null) {
                                     liveTimer.reset();
                                     liveTimer.start();
                                 }
                             }
                             listener.onfail(SdkCode.FACECODE, "人脸校验失败");
                         }

                         @Override
                         public void onExpire() {
                             if (isInvalid()) {
                                 return;
                             }
                             if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                                 listener.onfail(SdkCode.FACECODE, "人脸验证过期");
                                 Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                                 startValidateTimer(data,listener);
                             } else {
                                 if (timerEnabled) {
                                     if (liveTimer != null) {
                                         liveTimer.reset();
                                         liveTimer.start();
                                     }
                                 }
                                 listener.onfail(SdkCode.FACECODE, "人脸验证过期");
                             }
                         }
                     });
                 }
                dialog.show();

            }
        }
        // SLIDER, NUMBER and IDCARD each get their own dialog, with the same success, cancel and
        // expire pattern and their own failure code. The type checks are separate ifs, but a rule
        // has one type, so one dialog is built. An unknown type shows nothing and does not restart
        // the live timer.
        if ("SLIDER".equals(data.getRuleTypeEnum())){
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
             dialog = new CommSliderDialog(activity,flag,data,""+config.getData().getExpireNum(),
                     studyInfoId,config.getData().getBusinessCO().getCourseTypeEnum(),new CommSliderDialog.OnListener() {
                @Override
                public void onSuccess() {
                    if (timerEnabled) {
                        if (liveTimer != null) {
                            liveTimer.reset();
                            liveTimer.start();
                        }
                    }
                    listener.onSuccess(true, SdkCode.SUSSESSCODE2,null);
                }

                @Override
                public void onCancel() {
                    if (timerEnabled) {
                        if (liveTimer != null) {
                            liveTimer.reset();
                            liveTimer.start();
                        }
                    }
                    listener.onfail(SdkCode.SLIDERCODE,"滑块验证校验失败");
                }

                @Override
                public void onExpire() {
                    if (isInvalid()) {
                        return;
                    }
                    if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                        listener.onfail(SdkCode.SLIDERCODE, "滑块验证过期");
                        Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                        startValidateTimer(data,listener);
                    } else {
                        if (timerEnabled) {
                            if (liveTimer != null) {
                                liveTimer.reset();
                                liveTimer.start();
                            }
                        }
                        listener.onfail(SdkCode.SLIDERCODE, "滑块验证过期");
                    }
                }
            });
             dialog.show();
        }
        // NUMBER rule: the code-entry dialog.
        if ("NUMBER".equals(data.getRuleTypeEnum())){
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = new CommCodeDialog(activity,flag,data,""+config.getData().getExpireNum(),
                    studyInfoId, config.getData().getBusinessCO().getCourseTypeEnum(),new CommCodeDialog.OnListener() {
                @Override
                public void onSuccess() {
                    if (timerEnabled) {
                        if (liveTimer != null) {
                            liveTimer.reset();
                            liveTimer.start();
                        }
                    }
                    listener.onSuccess(true, SdkCode.SUSSESSCODE2,null);
                }

                @Override
                public void onCancel() {
                    if (timerEnabled) {
                        if (liveTimer != null) {
                            liveTimer.reset();
                            liveTimer.start();
                        }
                    }
                    listener.onfail(SdkCode.NUMBERCODE,"数字验证过期");
                }

                @Override
                public void onExpire() {
                    if (isInvalid()) {
                        return;
                    }
                    if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                        listener.onfail(SdkCode.NUMBERCODE, "数字验证过期");
                        Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                        startValidateTimer(data,listener);
                    } else {
                        if (timerEnabled) {
                            if (liveTimer != null) {
                                liveTimer.reset();
                                liveTimer.start();
                            }
                        }
                        listener.onfail(SdkCode.NUMBERCODE, "数字验证过期");
                    }
                }
            });
            dialog.show();
        }if ("IDCARD".equals(data.getRuleTypeEnum())){
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
             dialog = new CommCardDialog(activity,flag,data,""+config.getData().getExpireNum(),
                     studyInfoId,config.getData().getBusinessCO().getCourseTypeEnum(),new CommCardDialog.OnListener() {
                @Override
                public void onSuccess() {
                    if (timerEnabled) {
                        if (liveTimer != null) {
                            liveTimer.reset();
                            liveTimer.start();
                        }
                    }
                    listener.onSuccess(true, SdkCode.SUSSESSCODE2,null);
                }

                @Override
                public void onCancel() {
                    if (timerEnabled) {
                        if (liveTimer != null) {
                            liveTimer.reset();
                            liveTimer.start();
                        }
                    }
                    listener.onfail(SdkCode.CARDCODE,"身份证验证过期");
                }

                @Override
                public void onExpire() {
                    if (isInvalid()) {
                        return;
                    }
                    if ("DEMAND".equals(config.getData().getBusinessCO().getCourseTypeEnum()) && "TRUE".equals(config.getData().getSecondValidEnum())) {
                        listener.onfail(SdkCode.CARDCODE, "身份证验证过期");
                        Toast.makeText(JJBHourMonitorSDK.this.activity, "校验失败" + config.getData().getSecondValidNum() + "秒后开启二次校验，若再未通过，学时可能无法记录。", Toast.LENGTH_SHORT).show();
                        startValidateTimer(data,listener);
                    } else {
                        if (timerEnabled) {
                            if (liveTimer != null) {
                                liveTimer.reset();
                                liveTimer.start();
                            }
                        }
                        listener.onfail(SdkCode.CARDCODE, "身份证验证过期");
                    }
                }
            });
             dialog.show();
        }
    }

    /**
     * Asks the server over the socket for a message to show before the check; flag, firstValidEnum
     * and the rule travel through the reply callback to showWebMessage.
     */
    private void sendValidateMessage(String flag, String firstValidEnum, Activity activity, ValidateModel.DataDTO data, SdkListener listener) {
        if (isInvalid()) {
            return;
        }
        MessageBean bean = new MessageBean();
        bean.setAppKey(this.config.getData().getBusinessCO().getAppKey());
        bean.setSchoolCode(this.config.getData().getBusinessCO().getSchoolCode());
        bean.setStudyInfoId(studyInfoId);
        CommonWSBean wsBean = new CommonWSBean();
        wsBean.typeEnum = WSMessageType.MESSAGE.name;
        wsBean.idCard = this.config.getData().getBusinessCO().getIdCard();
        wsBean.data = bean;
        // The reply arrives later in handleWebMessage; sending by itself does not touch the
        // timers.
        WebSocketManager.getInstance().sendMessage(wsBean, s -> handleWebMessage(flag, firstValidEnum, activity, data, listener, s));

    }

    /**
     * Parses the MESSAGE reply into a WebMessBean.
     */
    private void handleWebMessage(String flag, String firstValidEnum, Activity activity, ValidateModel.DataDTO data, SdkListener listener, String message) {
        showWebMessage(flag, firstValidEnum, activity, data, listener, gson.fromJson(message, WebMessBean.class));
    }

    /**
     * With message data, a WebDialog shows it and confirming it continues; without data, the flow
     * continues at once. Continuing restarts the live timer when firstValidEnum is "FALSE" and
     * shows the validation dialog otherwise. Cancelling the WebDialog does neither.
     */
    private void showWebMessage(String flag, String firstValidEnum, Activity activity, ValidateModel.DataDTO data, SdkListener listener, WebMessBean bean) {
        if (bean.getData() != null) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = new WebDialog(this.activity, bean.getData().getTitle(), bean.getData().getContent(), new WebDialog.OnListener() {
                @Override
                public void onSuccess() {
                    if ("FALSE".equals(firstValidEnum)) {
                        if (timerEnabled) {
                            if (liveTimer != null) {
                                liveTimer.reset();
                                liveTimer.start();
                            }
                        }
                    } else {
                        showValidateDialog(flag, activity, data, listener);
                    }
                }

                @Override
                public void onCancel() {
                }

                @Override
                public String onUpImg() {
                    return null;
                }
            });
            dialog.show();
        } else {
            if ("FALSE".equals(firstValidEnum)) {
                if (timerEnabled) {
                    if (liveTimer != null) {
                        liveTimer.reset();
                        liveTimer.start();
                    }
                }
            } else {
                showValidateDialog(flag, activity, data, listener);
            }
        }
    }

    /**
     * Used for second attempts. Same query as checkFace; an error or parse failure is reported to
     * the listener and ends that attempt without restarting a timer.
     */
    private void verifyFaceThenSend(String flag, String firstValidEnum, Activity activity, ValidateModel.DataDTO data, SdkListener listener) {
        // Same face query as checkFace, but started by the second-attempt timer, with the caller's
        // flag carried into sendValidateMessage.
        if (isInvalid()) {
            return;
        }
        FaceBean bean = new FaceBean();
        bean.setIdCard(this.config.getData().getBusinessCO().getIdCard());
        HttpUtils.postRequest(this.activity, "NOFACE", "/sdk/newversions/faces/check", gson.toJson(bean), true, new OnResponseListener() {

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    PrefManager.instance().setckFace(jsonObject.getJSONObject("data").getString("hasFace"));
                    sendValidateMessage(flag, firstValidEnum, activity, data, listener);
                } catch (Exception e) {
                    onError(response);
                }
            }

            @Override
            public void onError(String errMsg) {
                listener.onfail(SdkCode.HTTPCODE, errMsg);
            }
        });
    }

    /**
     * Sends a validation report over the socket; the reply goes to handleReportResponse together
     * with the report and the rule.
     */
    private void sendReport(PostValidateModel report,ValidateModel.DataDTO rule,SdkListener listener) {
        if (isInvalid()) {
            return;
        }
        CommonWSBean bean = new CommonWSBean();
        bean.typeEnum = WSMessageType.REPORT.name;
        bean.idCard = this.config.getData().getBusinessCO().getIdCard();
        bean.data = report;
        WebSocketManager.getInstance().sendMessage(bean, s -> handleReportResponse(report, listener,rule,s));
    }

    /**
     * Decides on the status that was sent, not on the reply's content. EXPIRE reports "404" and
     * restarts the live timer. NOT_VALIDATE asks for the server message with firstValidEnum
     * "FALSE", so after the message the live timer restarts instead of a check dialog. Other
     * statuses do nothing.
     */
    private void  handleReportResponse(PostValidateModel report, SdkListener listener, ValidateModel.DataDTO rule,String message) {
        if ("EXPIRE".equals(report.getPreStatusEnum())){
            listener.onfail("404","校验过期");
            if (timerEnabled) {
                if (liveTimer != null) {
                    liveTimer.reset();
                    liveTimer.start();
                }
            }
        }else if ("NOT_VALIDATE".equals(report.getPreStatusEnum())) {
            sendValidateMessage("one", "FALSE", activity, rule, listener);
        }
    }

    /**
     * Starts the timer that requests a rule over the socket each time a full callRate interval
     * passes. Any running live or validate timer is stopped first, so only one chain is active at
     * a time.
     */
    public void starLivePlay() {
        if (isInvalid()) {
            return;
        }
        if (liveTimer != null) {
            liveTimer.stop();
        }
        if (validateTimer != null) {
            validateTimer.stop();
        }
        if (callRate == null) {
            return;
        }
        // The seconds value gets three zeros appended to form milliseconds: callRate 30 gives
        // "30000", a 30-second countdown, and callRate 0 gives "0000", which parses to 0.
        long countdown = Long.parseLong(callRate + "000");
        long countDownInterval = 1000;
        liveTimer = new CountdownTimer(countdown, countDownInterval);
        liveTimer.setListener(new CountdownTimer.OnCountDownTimerListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Checked on each one-second tick, so the countdown is stopped once the activity
                // is finishing.
                if (activity != null && activity.isFinishing()) {
                    liveTimer.stop();
                }
            }

            @Override
            public void onFinish() {
                // On finish, one rule request goes out; the timer restarts later, when the rule's
                // outcome is handled.
                sendRuleMessageSafely(listener);
            }
        });
        // Enabling this is what lets every outcome handler restart liveTimer.
        timerEnabled = true;
        liveTimer.start();
    }

    /**
     * Starts the timer for the second validation attempt after a first one expired. It runs the
     * config's secondValidNum seconds, the wait the user is told of. The result is stored in
     * validateTimer, so starLivePlay, init, endPlay and destroy can stop it.
     */
    private void startValidateTimer(ValidateModel.DataDTO dto,SdkListener listener) {
        if (isInvalid()) {
            return;
        }
        // Same millisecond conversion as starLivePlay: secondValidNum 60 gives 60000, one minute.
        long countdown = Long.parseLong(this.config.getData().getSecondValidNum() + "000");
        long countDownInterval = 1000;

        validateTimer = new CountdownTimer(countdown, countDownInterval);
        validateTimer.setListener(new CountdownTimer.OnCountDownTimerListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // A session that ended during the wait skips the second attempt.
                if (isInvalid()) {
                    return;
                }
                // A finishing activity stops the wait timer instead of starting a second attempt
                // on it.
                if (activity.isFinishing()) {
                    validateTimer.stop();
                } else {
                    try {
                        // Raises onStarTime again, refreshes the rule's progress and starts the
                        // second attempt with flag "two". When that dialog's report goes through
                        // sendValidateReportForDialog, EXPIRE or NOPASS with flag "two" calls
                        // onCancel rather than onExpire, so no third attempt is scheduled.
                        listener.onStarTime();
                        dto.setProgress(progress + "");
                        // FACE 或 LIVINGBODY 先查询人脸状态，再发送校验消息
                        if ("FACE".equals(dto.getRuleTypeEnum()) ||
                                "LIVINGBODY".equals(dto.getRuleTypeEnum())) {
                            verifyFaceThenSend("two", "TRUE", activity, dto, listener);
                        } else {
                            sendValidateMessage("two", "TRUE", activity, dto, listener);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        });
        validateTimer.start();
    }

    /**
     * Builds the same RULE request as sendRuleMessage. If building or sending throws, the live
     * timer is restarted when enabled, so the periodic chain keeps going.
     */
    private void sendRuleMessageSafely(SdkListener listener)  {
        try {
            if (isInvalid()) {
                return;
            }
            ValidateData data = new ValidateData();
            data.setProgress(progress);
            data.setStudyInfoId(studyInfoId);
            data.setTerminalCode("ANDROID");
            CommonWSBean bean = new CommonWSBean();
            bean.idCard = this.config.getData().getBusinessCO().getIdCard();
            bean.typeEnum = WSMessageType.RULE.name;
            bean.data = data;
            WebSocketManager.getInstance().sendMessage(bean);
        }catch (Exception e){
            if (timerEnabled) {
                if (liveTimer != null) {
                    liveTimer.reset();
                    liveTimer.start();
                }
            }
            System.out.println("请求失败：" + e);
        }

    }

    /**
     * Reports a rule as EXPIRE over the socket with the current progress, and with latitude and
     * longitude when the location has a latitude; a null ruleValue is sent as an empty string.
     */
    private void sendExpiredReport(ValidateModel.DataDTO dto,SdkListener listener) {
        PostValidateModel model = new PostValidateModel();
        model.setId(dto.getId());
        model.setStudyInfoId(studyInfoId);
        model.setPreStatusEnum("EXPIRE");
        model.setPreContent(dto.getRuleValue() == null ?"":dto.getRuleValue());
        model.setProgress(progress + "");
        // LocationUtils.getLoation is called again for each value that is read.
        if (LocationUtils.getLoation(activity).getLatitude() != null) {
            model.setLatitude(LocationUtils.getLoation(activity).getLatitude());
            model.setLongitude(LocationUtils.getLoation(activity).getLongitude());
        }
        sendReport(model, dto,listener);
    }

    /**
     * Same report with status NOT_VALIDATE, used when the config needs no pre-validation; its
     * reply leads to a server message without a check dialog.
     */
    private void sendNotValidatedReport(ValidateModel.DataDTO dto,SdkListener listener) {
        PostValidateModel model = new PostValidateModel();
        model.setId(dto.getId());
        model.setStudyInfoId(studyInfoId);
        model.setPreStatusEnum("NOT_VALIDATE");
        model.setPreContent(dto.getRuleValue() == null ? "":dto.getRuleValue());
        model.setProgress(progress + "");
        if (LocationUtils.getLoation(activity).getLatitude() != null) {
            model.setLatitude(LocationUtils.getLoation(activity).getLatitude());
            model.setLongitude(LocationUtils.getLoation(activity).getLongitude());
        }
        sendReport(model, dto,listener);
    }

    /**
     * Posts the stop log for the session; on reply or error it clears config and studyInfoId, so
     * isInvalid becomes true. With a non-null listener, a parsed reply gives SUSSESSCODE3 on
     * success and the server's errCode and errMessage otherwise.
     */
    private void reportStopLog(Integer progress,SdkListener listener) {
        try{
            StopBean bean = new StopBean();
            bean.setProgress(progress + "");
            // The id is read now, before the request, so clearing it later in the callbacks does
            // not change what is sent.
            bean.setStudyInfoId(config !=null && config.getData() !=null ? studyInfoId : "");
            HttpUtils.postRequest(activity, "noLoding", "/sdk/newversions/studyinfos/log/out", gson.toJson(bean), true, new OnResponseListener() {
                @Override
                public void onSuccess(String s) {
                    config = null;
                    studyInfoId = "";
                    // Clearing happens before parsing, so even an unreadable reply ends the
                    // session; a missing success, errCode or errMessage field throws, and no
                    // callback follows.
                    try {
                        JSONObject response = new JSONObject(s);
                        boolean success = response.getBoolean("success");
                        String errCode = response.getString("errCode");
                        String errMessage = response.getString("errMessage");

                        if (listener == null) {
                            return;
                        }
                        if (success) {
                            listener.onSuccess(true,SdkCode.SUSSESSCODE3,null);
                        } else {
                            listener.onfail(errCode,errMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String errMsg) {
                    config = null;
                    studyInfoId = "";
                    System.out.println("请求失败：" + errMsg);
                }
            });
        }catch (Exception e){

        }


    }

    /**
     * Ends the session for the host. The stop log goes out first, while studyInfoId is still set;
     * then the timers, the dialog and the socket are stopped. Finally the listener is dropped, so
     * later callbacks and restart calls find none.
     */
    public void destroy() {
        reportStopLog(lastProgress,null);
        if (liveTimer != null) {
            liveTimer.stop();
        }
        if (validateTimer != null){
            validateTimer.stop();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Only an open socket is disconnected.
        if (WebSocketManager.getInstance().isConnected()){
            WebSocketManager.getInstance().disconnect();
        }
        listener = null;
    }
    /**
     * 校验是否可用
     */
    public void check() {
        // Reports one of four statuses: not initialized, socket not connected, check request
        // failed, or success once a CHECK_CONNECT message arrives. A single-thread executor serves
        // as a ten-second timeout that reports the socket error if no reply comes first.
        if (listener == null) {
            return;
        }
        // Not initialized means no id_card parameter, no session id or no config.
        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(studyInfoId) || config == null) {
            listener.studyMonitorSDKStatus(SdkCode.CHECK_NOT_INIT, "未初始化");
            return;
        }
        if (!WebSocketManager.getInstance().isConnected()) {
            listener.studyMonitorSDKStatus(SdkCode.CHECK_WS_ERROR, "socket未连接");
            return;
        }
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // The timeout task shuts its own executor down and posts the error to the main thread.
        executor.schedule(() -> {
            executor.shutdown();
            reportSocketErrorOnMain();
        }, 10, TimeUnit.SECONDS);
        // The one-time callback is registered before the HTTP request goes out; the request's
        // success body is ignored, and only the socket reply reports success.
        WebSocketManager.getInstance().registerOneTimeMessageCallback(WSMessageType.CHECK_CONNECT.name, s -> onSocketCheckReply(executor, s));
        Map<String, String> map = new HashMap<>();
        map.put("idCard", idCard);
        HttpUtils.postRequest(activity, "noLoding", "/sdk/newversions/sockets", gson.toJson(map), true, new OnResponseListener() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(String s) {
                // The pending timeout is cancelled, so only the network error is reported.
                executor.shutdownNow();
                listener.studyMonitorSDKStatus(SdkCode.CHECK_NET_ERROR, "校验接口失败");
            }
        });

    }

    /**
     * Shuts the executor down if it is still running, so the queued timeout does not run, and
     * reports success to a listener that is still set.
     */
    private void onSocketCheckReply(ScheduledExecutorService executor, String message) {
        if (!executor.isShutdown()) {
            executor.shutdownNow();
        }
        if (listener == null) {
            return;
        }
        listener.studyMonitorSDKStatus(SdkCode.CHECK_SUCCESS, "成功");
    }

    /**
     * The timeout runs on the executor's thread, so the listener call is posted to the main
     * thread.
     */
    private void reportSocketErrorOnMain() {
        ThreadUtils.getMainHandler().post(() -> reportSocketError());
    }

    private void reportSocketError() {
        if (listener == null) {
            return;
        }
        listener.studyMonitorSDKStatus(SdkCode.CHECK_WS_ERROR, "socket未连接");

    }

    /**
     * sdk版本
     */
    public String getSdkVersion() {
        return sdkVersionName;
    }

    /**
     * websocket关闭后 ,是否可以开启
     */
    public boolean isWebSocket() {
        // Always returns true.
        return true;
    }

    /**
     * 初始化并连接
     */

    public void init(Map<String,String> params, Activity activity,SdkListener listener) {
        // The arguments are stored first, so restart can repeat this call even when it stops at
        // the duration check.
        this.activity = activity;
        this.listener = listener;
        this.params = params;

        // Parameter keys read here are device_code, id_card, host, course_type_enum and duration;
        // the whole map is also sent to the server.
        this.deviceCode = params.containsKey("device_code")? params.get("device_code") : PhoneUtils.getDeviceId(activity);
        this.idCard = params.containsKey("id_card")? params.get("id_card"): null;

        // Resets per-session playback state and stops both timers before any request, so a timer
        // from the previous session cannot fire into the new one.
        timerEnabled = false;
        endPlayed = false;
        progress = -1;
        lastProgress = -1;
        duration = 0;
        if (liveTimer != null) {
            liveTimer.stop();
        }
        if (validateTimer != null){
            validateTimer.stop();
        }

        if (params.containsKey("host")){
            // BaseUrl.SERVER_URL is static, so a host set here stays in effect for later init
            // calls that pass no host.
            BaseUrl.SERVER_URL = params.get("host");
        }

        // 非直播课程必须传入视频总时长
        if (!"LIVE".equals(params.get("course_type_enum"))){
            // For a non-LIVE course, a missing or empty duration shows a toast and stops here, so
            // nothing is requested and the listener is not called. A value that is not an integer
            // makes Integer.valueOf throw.
            if (params.get("duration") == null || "".equals(params.get("duration"))){
                Toast.makeText(activity,"请传入视频总时长",Toast.LENGTH_LONG).show();
                return;
            }
            this.duration = Integer.valueOf(params.get("duration"));
        }
        // The previous session is cleared before the request, so isInvalid stays true until the
        // new config arrives.
        config = null;
        studyInfoId = "";
        PrefManager.instance().init(activity);
       checkCourseOnOther(params,listener);

    }
    /**
     * First request of init. It sends the whole parameter map; success, whatever its body, goes on
     * to postStudyInfos, and an error is reported as "401" with the error text.
     */
    private void checkCourseOnOther(Map<String,String> params,SdkListener listener) {

        HttpUtils.postRequest(activity, "NOFACE", "/sdk/newversions/studyinfos/course-on-other/check", this.gson.toJson(params),true, new OnResponseListener() {
            @Override
            public void onSuccess(String s) {
               // 回调成功

                postStudyInfos(params,listener);
            }

            @Override
            public void onError(String s) {
                listener.onfail("401",s);
            }
        });
    }


    /**
     * Opens the session by posting the parameters, the device code and terminal "ANDROID". The
     * parsed config fills studyInfoId and callRate before checkValidateState picks the start path.
     */
    private void postStudyInfos(Map<String,String> params,  SdkListener listener) {

        InitStuBean bean = new InitStuBean();
        bean.setStudyInfos(params);
        bean.setDeviceCode(deviceCode);
        bean.setTerminalCode("ANDROID");

        HttpUtils.postRequest(activity, "NOFACE", "/sdk/newversions/studyinfos", gson.toJson(bean), true, new OnResponseListener() {
            @Override
            public void onSuccess(String s) {
                // The previous session is cleared before parsing, so a null, empty or malformed
                // response leaves the SDK invalid and reports DATA_CODE.
                config = null;
                studyInfoId = "";
                try {
                    config = gson.fromJson(s, ConfigBeanV3.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (config == null || config.getData() == null) {
                    listener.onfail(SdkCode.DATA_CODE, "校验失败");
                    return;
                } else {
                    // The host receives the config before the session fields are set from it.
                    listener.onConfig(config);
                    lastProgress = -1;
                    studyInfoId = config.getData().getStudyInfoId();
                    callRate = config.getData().getCallRate();
                    checkValidateState(listener);
                }

            }
            @Override
            public void onError(String errMsg) {
                config = null;
                studyInfoId = "";
                // An error body that is JSON and has errCode and errMessage reaches listener.onfail
                // with those. Any other body, such as a network error, is reported as HTTPCODE.
                try {
                    // 将 JSON 字符串转换成 JSONObject 对象
                    JSONObject jsonObject = new JSONObject(errMsg);

                    // 获取 errCode 和 errMessage 的值
                    String errCode = jsonObject.getString("errCode");
                    String errMessage = jsonObject.getString("errMessage");

                    // 输出获取到的值
                    System.out.println("Error Code: " + errCode);
                    System.out.println("Error Message: " + errMessage);
                    listener.onfail(errCode,errMessage);


                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onfail(SdkCode.HTTPCODE, errMsg);
                }
                System.out.println("请求失败：" + errMsg);

            }
        });
    }


    /**
     * Takes the current playback position in seconds; progress must not be null, since equals is
     * called on it. A repeated value is ignored. The value is stored before the validity check, so
     * later reports use the latest position.
     */
    public void commitPayTime(Integer progress) {
        if (progress.equals(this.progress)) {
            return;
        }
        this.progress = progress;
        if (isInvalid()) {
            return;
        }
        // A null or zero interval would make every forward move reach the threshold, so rule
        // requests stay off until the study-info response has set callRate.
        if (callRate == null || callRate == 0) {
            return;
        }
        // End of video: with duration 600, progress 596 gives 600 - 596 = 4, which is within five,
        // so endPlay runs once and no rule request goes out for positions in that window.
        if (duration > 0) {
            if (duration - this.progress <= 5) {//防止进度条跳动 最后五秒的处理
                if (!endPlayed) {
                    endPlayed = true;
                    endPlay(this.duration);
                }
                return;
            }
        }
        // The first report after init only sets the baseline.
        if (lastProgress < 0) {
            lastProgress = this.progress;
        } else {
            // A backward seek resets the baseline: with baseline 400, progress 120 sets it to 120,
            // and the check below then gives 0, so nothing is sent.
            if (this.progress - lastProgress < 0) {
                lastProgress = this.progress;
            }
            // A rule request goes out each time playback has moved at least callRate seconds past
            // the baseline. For example, with callRate 300 and a baseline of 100, progress 399
            // sends nothing and progress 400 sends a request and moves the baseline to 400. A
            // forward jump of any size sends only one request.
            if (this.progress - lastProgress >= callRate) {
                lastProgress = this.progress;
                sendRuleMessageSafely(listener);
            }
        }

    }

    /**
     * Updates the total duration when one is given, then handles progress as above; a null
     * duration keeps the current value.
     */
    public void commitPayTime(Integer progress, Integer duration) {
        if (duration != null) {
            this.duration = duration;
        }
        commitPayTime(progress);
    }

    /**
     * Sends a dialog's validation report over the socket and settles that dialog's listener when
     * the reply arrives. On an invalid session nothing is sent: the dialog's listener gets
     * onCancel and the host gets onConnectError.
     */
    public void sendValidateReportForDialog(AppCompatDialog dialog, String flag, PostValidateModel data,DialogBaseListener listener) {
        if (isInvalid()) {
            listener.onCancel();
            if (this.listener != null)
                this.listener.onConnectError();
            return;
        }
        // Course type and status are read now, so the reply is handled with these values even if
        // config is cleared before it arrives.
        String courseTypeEnum = this.config.getData().getBusinessCO().getCourseTypeEnum();
        String preStatusEnum = data.getPreStatusEnum();
        CommonWSBean bean = new CommonWSBean();
        bean.idCard = this.config.getData().getBusinessCO().getIdCard();
        bean.typeEnum = WSMessageType.REPORT.name;
        bean.data = data;
        WebSocketManager.getInstance().sendMessage(bean, s -> handleDialogReportResponse(dialog,flag, courseTypeEnum, preStatusEnum, listener, s));
    }

    private void handleDialogReportResponse(AppCompatDialog dialog,String flag, String courseTypeEnum, String preStatusEnum, DialogBaseListener listener, String message) {
        handleDialogReportResult(dialog,flag,courseTypeEnum, preStatusEnum, listener);
    }
    /**
     * Decided by the values that were sent, not by the reply. A LIVE course with NOPASS or EXPIRE
     * gives onCancel, and any other status onSuccess. Other courses with EXPIRE or NOPASS give
     * onCancel for flag "two" and onExpire otherwise, and any other status gives onSuccess. The
     * dialog is then dismissed on the UI thread.
     */
    private void handleDialogReportResult(AppCompatDialog dialog, String flag, String courseTypeEnum, String preStatusEnum, DialogBaseListener listener) {
        if ("LIVE".equals(courseTypeEnum)) {
            if (("NOPASS".equals(preStatusEnum) || "EXPIRE".equals(preStatusEnum))) {
                listener.onCancel();
            } else {
                listener.onSuccess();
            }
        } else if ("EXPIRE".equals(preStatusEnum) || "NOPASS".equals(preStatusEnum)) {
            if ("two".equals(flag)) {
                listener.onCancel();
            } else {
                listener.onExpire();
            }
        } else {
            listener.onSuccess();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Stops both timers, then, for a valid session, posts the stop log with the host listener,
     * which hears SUSSESSCODE3 or the server's error. commitPayTime calls it once near the end of
     * the video.
     */
    @Deprecated
    public void endPlay(Integer progress) {
        if (liveTimer != null) {
            liveTimer.stop();
        }
        if (validateTimer != null){
            validateTimer.stop();
        }
        // The timers are stopped before this check, so they stop even when the session is already
        // gone.
        if (isInvalid()) {
            return;
        }
        reportStopLog(progress,listener);
    }




}
