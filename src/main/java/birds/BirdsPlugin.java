/*
 * Bridges a Flutter method channel to a native SDK. Calls from Dart are forwarded to static SDK
 * methods, and the SDK's listener callbacks are sent back to Dart as method invocations on the
 * same channel. Attaching to the engine creates the channel, and the activity lifecycle callbacks
 * keep track of the current activity, which initialization passes to the SDK. Each SDK callback is
 * posted through a main-looper handler before it touches the channel, so Dart receives them on the
 * platform thread in the order they were posted.
 */
package birds;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.work.facesdk.JJBHourSdk;
import com.work.facesdk.core.listener.SdkListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class BirdsPlugin extends PlatformViewFactory implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler, ActivityAware {

    public FlutterPluginBinding flutterBinding;
    public MethodChannel methodChannel;
    public EventChannel.EventSink eventSink;
    public Integer sdkStatus = -1;

    public Activity activity = null;
    public Gson gson = new Gson();
    /**
     * Bound to the main looper when the plugin is constructed, so posting to it works from any
     * thread the SDK uses.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BirdsPlugin() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        return null;
    }
    /**
     * Reads the field at call time, so the listener always reaches whatever channel the plugin
     * currently holds rather than one captured at init.
     */
    public static Activity getActivity(BirdsPlugin plugin) {
        return plugin.activity;
    }

    public static MethodChannel getChannel(BirdsPlugin plugin) {
        return plugin.methodChannel;
    }

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        this.flutterBinding = binding;
        // The channel name must match the one used on the Dart side, or no calls arrive here.
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "birds_plugin");
        ///绑定通道，用于传递消息
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        eventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        System.out.println("Birds Plugin Log-----: -----" + call.method);
        // Every handled case replies success(null) right after the SDK call returns. Unknown
        // method names reply notImplemented and return early, so they never reach the success
        // reply.
        switch (call.method) {
            case "initHourSdk":
                Map data = (Map) call.arguments;
                // Passes the argument map unchanged, together with the activity held at this
                // moment. That activity is null between a detach and the next attach, so a
                // non-null one requires an attached activity.
                JJBHourSdk.init(data, activity, new SdkListener() {
                    @Override
                    public void onConnectError() {
                        System.out.println("Birds Plugin Log-----: onConnectError");
                        // SDK callbacks may arrive off the main thread, while channel calls must
                        // run on it, so each one is posted to the main looper, which stays while
                        // the activity is detached.
                        mainHandler.post(this::onSocketDisconnect);
                    }

                    @Override
                    public void onImgUrl() {
                        System.out.println("Birds Plugin Log-----: onImgUrl");
                        mainHandler.post(this::onUploadScreenshot);
                    }

                    @Override
                    public void onStarTime() {
                        System.out.println("Birds Plugin Log-----: onStarTime: 开始校验了");
                        mainHandler.post(this::onStartVerifyBack);
                    }

                    @Override
                    public void onSuccess(Boolean isStudy, Integer status, Integer time) {
                        // Picks the log text by status: 1 means initialization, and any other
                        // value means verification.
                        String msg = status == 1 ? "sdk初始化成功" : "校验成功";
                        System.out.println("Birds Plugin Log-----: " + msg);
                        // The status and time parameters are captured by the lambda and read
                        // later, when the main thread runs it.
                        mainHandler.post(() ->this.onInitHourSuccess(status, time));
                    }

                    @Override
                    public void onfail(String errorCode, String msg) {
                        System.out.println("Birds Plugin Log-----: 验证失败： " + errorCode + " - " + msg);
                        mainHandler.post(() ->this.onFailBack(errorCode, msg));
                    }

                    @Override
                    public void studyMonitorSDKStatus(Integer status, String msg) {
                        System.out.println("Birds Plugin Log-----: studyMonitorSDKStatus： " + status + "    " + msg);
                        mainHandler.post(() -> this.onSdkStatus(status, msg));
                    }

                    // The helpers from here down run on the main thread through the handler. Each
                    // one sends a single event name with a string payload. For example, status 3
                    // with msg "ok" is sent as "3-ok".
                    public void onSdkStatus(Integer status, String msg) {
                        getChannel(BirdsPlugin.this).invokeMethod("sdkStatus", status + "-" + msg);
                    }

                    public void onFailBack(String errorCode, String msg) {
                        getChannel(BirdsPlugin.this).invokeMethod("failBack", errorCode + "-" + msg);
                    }

                    public void onInitHourSuccess(Integer status, Integer studyTime) {
                        // Status 1 reports initialization with the study time as text, for example
                        // 45 becomes "45" and null becomes "0". Status 2 reports a verification
                        // success. Any other status sends nothing.
                        if (status == 1) {
                            getChannel(BirdsPlugin.this).invokeMethod("initHourSuccessBack", studyTime == null ? "0" : studyTime.toString());
                        } else if (status == 2) {
                            getChannel(BirdsPlugin.this).invokeMethod("verifySuccessBack", "onSuccess");
                        }
                    }

                    public void onStartVerifyBack() {
                        getChannel(BirdsPlugin.this).invokeMethod("startVerifyBack", "startVerify");
                    }

                    public void onUploadScreenshot() {
                        getChannel(BirdsPlugin.this).invokeMethod("uploadScreenshot", "uploadScreenshot");
                    }

                    public void onSocketDisconnect() {
                        getChannel(BirdsPlugin.this).invokeMethod("socketDisconnect", "");
                    }
                });
                break;
            case "checkSdk":
                JJBHourSdk.check();
                break;
            case "restart":
                JJBHourSdk.restart();
                break;
            case "destroy":
                JJBHourSdk.destroy();
                break;
            case "starLivePlay":
                JJBHourSdk.starLivePlay();
                break;
            case "endPlay":
                // The argument is cast to Integer, so a non-integer value from Dart throws before
                // any reply is sent.
                JJBHourSdk.endPlay((Integer) call.arguments);
                break;
            case "commitPayTime":
                JJBHourSdk.commitPayTime((Integer) call.arguments);
                break;
            default:
                result.notImplemented();
                return;
        }
        // This reply only means the SDK call returned. The outcome of initialization or
        // verification reaches Dart later, through the listener's channel invocations.
        result.success(null);
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        // The activity kept here is what the next initHourSdk call hands to the SDK.
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // During a configuration change the field stays null until
        // onReattachedToActivityForConfigChanges supplies the new activity.
        this.activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }
}
