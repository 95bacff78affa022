/*
 * Runs a full-screen dialog that shows the front-camera preview and keeps a small, rotated bitmap
 * of one preview frame in thirty. When the user taps a button, it copies that bitmap as the shot,
 * compresses it to about 500 KB, writes it to a file and uploads it. The returned URL then goes
 * either to the face-match endpoint ("halfway") or to the face-collection endpoint ("star").
 * onCreate builds the views and an optional countdown, onGlobalLayout or onWindowFocusChanged
 * starts the camera once the preview is sized and permitted, and onPreview converts frames on a
 * single-thread executor. The latest frame is shared with the UI thread under the dialog's own
 * lock, and verifyStatus is written by the match results and the countdown and read by
 * reportValidate.
 */
package com.work.facesdk.core.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraDevice;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Html;
import android.util.Size;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.work.facesdk.app.R;
import com.work.facesdk.core.Bean.CommonBean;
import com.work.facesdk.core.Bean.FaceMatch;
import com.work.facesdk.core.Bean.PostValidateModel;
import com.work.facesdk.core.Bean.ValidateModel;
import com.work.facesdk.core.JJBHourMonitorSDK;
import com.work.facesdk.core.Utils.BtnUtils;
import com.work.facesdk.core.Utils.FileUtils;
import com.work.facesdk.core.Utils.LocationUtils;
import com.work.facesdk.core.Utils.PrefManager;
import com.work.facesdk.core.face.ImageUtil;
import com.work.facesdk.core.face.RoundTextureView;
import com.work.facesdk.core.face.camera.Camera2Helper;
import com.work.facesdk.core.face.camera.Camera2Listener;
import com.work.facesdk.core.http.HttpUtils;
import com.work.facesdk.core.http.OnResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采集人脸信息识别
 */
public class NewFaceDialog extends AppCompatDialog implements ViewTreeObserver.OnGlobalLayoutListener, Camera2Listener {

    /**
     * Host activity: used for orientation, the permission request, the file directories, location
     * and every runOnUiThread call; only the second constructor sets it.
     */
    private Activity activity;
    private TextView newFaceButton;
    private ImageView faceImageView;
    private TextView verifyButton;
    private TextView putButton;
    private TextView cancelButton;
    private CardView cardView;
    private RoundTextureView previewView;
    private TextView titleView;
    /**
     * Whole seconds as a decimal string; the countdown turns it into milliseconds by appending
     * "000".
     */
    private String timeoutSeconds;
    private FaceDialog.OnListener listener;
    private ValidateModel.DataDTO validateData;
    /**
     * Holds "PASS", "NOPASS" or "EXPIRE"; reportValidate sends whatever value is current.
     */
    private String verifyStatus = "PASS";
    private Camera2Helper cameraHelper;
    /**
     * cameraId, cameraRotation and isMirror are filled in by onCameraOpened and read by each frame
     * conversion to build the rotate and flip matrix.
     */
    private String cameraId;
    private int cameraRotation;
    private Bitmap rotatedBitmap;
    // 拍下的照片：rotatedBitmap 的副本，之后的帧不会回收它
    private Bitmap faceBitmap;
    private boolean isMirror;
    private CountDownTimer countDownTimer;
    private Gson gson = new Gson();
    /**
     * Counts every preview frame; frames whose old count is a multiple of 30 are converted. After
     * the int wraps, the remainder stays within -29..29, so one value in each run of 30
     * consecutive counts still gives zero.
     */
    private int frameCounter = 0;
    private static final int PREVIEW_FRAME_INTERVAL = 30;
    /**
     * Passed to the camera helper as the camera to open; conversion also compares the opened id
     * against "1" when deciding whether to flip.
     */
    private static final String CAMERA_ID = "1";
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    /**
     * Allocated on the first converted frame and reused for every later one, so it assumes the
     * preview size never changes; for stride 640 and height 480 it holds 640*480*3/2 = 460800
     * bytes.
     */
    private byte[] yuvBuffer;
    private ExecutorService executor;
    /**
     * URL returned by the file upload; sent to match or collection and reported as preContent.
     */
    private String faceUrl = "";
    private boolean defaultFlag = false;
    private String defaultStatus = "0";
    private String defaultCode = "0";
    /**
     * "TRUE" shows the cancel button, skips the countdown and makes collectFace send
     * validateData's id.
     */
    private String collectMode = "";
    private String studyInfoId;
    private String recordId;
    /**
     * JPEG decode of the latest converted frame, recycled on the next frame and in dismiss, under
     * the dialog's lock.
     */
    private Bitmap decodedBitmap;
    private String courseType;
    /**
     * Target of the last uploadFace write; set to null when that write fails.
     */
    private File faceImageFile;
    private String attempt;
    /**
     * Orientation the host activity requested before onCreate locked it; dismiss puts it back.
     */
    private int hostOrientation;


    /**
     * Leaves every field at its default; onCreate and dismiss read activity, which only the other
     * constructor sets.
     */
    public NewFaceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    /**
     * Stores the arguments only; views, the camera, the executor and the timer are all created in
     * onCreate. A null validateData selects the cancellable path with no countdown.
     */
    public NewFaceDialog(@NonNull Activity context, String attempt, String collectMode,ValidateModel.DataDTO validateData, String recordId, String timeoutSeconds, String courseType, String studyInfoId, FaceDialog.OnListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        this.validateData = validateData;
        this.collectMode = collectMode;
        this.timeoutSeconds = timeoutSeconds;
        this.studyInfoId = studyInfoId;
        this.recordId = recordId;
        this.courseType = courseType;
        this.attempt = attempt;

    }

    @Override
    public void dismiss() {

        // Camera, executor and bitmaps are released before the window closes; shutdownNow drops
        // queued frames, and the null executor stops new frames from being queued. A conversion
        // already running is not stopped by the interrupt, so the bitmaps are recycled under the
        // lock it holds while it uses them.
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        synchronized (this) {
            if (rotatedBitmap != null) {
                rotatedBitmap.recycle();
                rotatedBitmap = null;
            }
            if (decodedBitmap != null) {
                decodedBitmap.recycle();
                decodedBitmap = null;
            }
        }
        // Puts back the orientation captured in onCreate, which onCreate replaced with
        // SCREEN_ORIENTATION_LOCKED.
        activity.setRequestedOrientation(hostOrientation);

        // Cancelling keeps onFinish from reporting after the dialog is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    /**
     * 校验结果上报
     */
    private void reportValidate() {
        // Builds the report from the current verifyStatus and faceUrl. It dereferences
        // validateData, and each caller reaches it only when validateData is non-null: the
        // countdown exists only on that branch, and matchFace and collectFace check first.
        PostValidateModel model = new PostValidateModel();
        model.setId(recordId);
        model.setStudyInfoId(studyInfoId);
        model.setPreStatusEnum(verifyStatus);
        model.setPreContent(faceUrl);
        model.setProgress(validateData.getProgress());
        // Location is fetched separately for latitude and for longitude.
        model.setLatitude(LocationUtils.getLoation(activity).getLatitude());
        model.setLongitude(LocationUtils.getLoation(activity).getLongitude());

        // Sending the report and handling its response are left to the SDK singleton, which
        // receives this dialog, attempt and the listener.
        JJBHourMonitorSDK.getInstance().sendValidateReportForDialog(this, attempt, model, listener);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_sdk_activity_face);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Back and outside touches do not close the dialog, so it ends only through the buttons, a
        // result or the countdown.
        setCancelable(false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // Orientation is locked so a rotation does not recreate the activity while the camera is
        // running and the dialog is showing; dismiss restores the host's own setting.
        hostOrientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        // Frames are converted on this single-thread executor; dismiss shuts it down.
        executor = Executors.newSingleThreadExecutor();

        titleView = findViewById(R.id.tv_title);
        cardView = findViewById(R.id.crview);
        faceImageView = findViewById(R.id.img_face);
        previewView = findViewById(R.id.texture_preview);
        newFaceButton = findViewById(R.id.tv_new);
        // The camera needs the preview's measured size, so startup waits for the first layout
        // pass.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        verifyButton = findViewById(R.id.btn_verify);
        putButton = findViewById(R.id.tv_put);
        cancelButton = findViewById(R.id.tv_fash);

        // With collectMode "TRUE" or no validation data the user may cancel and no countdown runs;
        // otherwise cancelling is hidden and a timeout reports the result.
        if ("TRUE".equals(collectMode) || validateData == null) {
            cancelButton.setVisibility(View.VISIBLE);
            titleView.setText("为保证学习过程中是您本人在学习请完成人脸识别校验");
        } else {
            cancelButton.setVisibility(View.GONE);
            //获取配置超时时间
            countDownTimer = new CountDownTimer(Integer.parseInt(timeoutSeconds + "000"), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    titleView.setText(Html.fromHtml("为保证学习过程中是您本人在学习请完成人脸识别校验请在" + "<font color='#E34D59'>" + millisUntilFinished / 1000 + "</font>" + "秒内完成人脸验证"));
                }

                @Override
                public void onFinish() {
                    // A failed match keeps its NOPASS status; any other status, PASS included, is
                    // reported as EXPIRE.
                    if (!"NOPASS".equals(verifyStatus)) {
                        verifyStatus = "EXPIRE";
                    }
                    reportValidate();
                }
            }.start();
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first, then dismiss releases the camera and restores
                // orientation.
                listener.onCancel();
                dismiss();
            }
        });


        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps repeated too quickly on the same button id are ignored.
                if (BtnUtils.isFastDoubleClick(R.id.btn_verify)) {
                    return;
                }
                // The shot is a copy of the most recent converted frame, so later frames, which
                // recycle rotatedBitmap, leave it alone; before the first frame is converted there
                // is nothing to take.
                synchronized (NewFaceDialog.this) {
                    if (rotatedBitmap == null) {
                        return;
                    }
                    faceBitmap = rotatedBitmap.copy(rotatedBitmap.getConfig(), false);
                }
                //上传后校验不通过的时候进行此操作
                if ("false".equals(PrefManager.instance().getckFace())) {
                    cardView.setVisibility(View.VISIBLE);
                    previewView.setVisibility(View.GONE);
                    putButton.setVisibility(View.VISIBLE);
                    verifyButton.setVisibility(View.GONE);
                    // Shows the shot as the captured photo.
                    faceImageView.setImageBitmap(faceBitmap);
                    newFaceButton.setVisibility(View.VISIBLE);
                } else {
                    putButton.setVisibility(View.GONE);
                    newFaceButton.setVisibility(View.GONE);
                    verifyButton.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.GONE);
                    previewView.setVisibility(View.VISIBLE);
                    // uploadFace runs on the UI thread here, including its one-second sleep.
                    uploadFace(faceBitmap, "halfway");
                }

            }
        });
        putButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnUtils.isFastDoubleClick(R.id.tv_put)) {
                    return;
                }
                //进行上传 使用上传后的接口
                uploadFace(faceBitmap, "star");

            }
        });
        newFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnUtils.isFastDoubleClick(R.id.tv_new)) {
                    return;
                }

                // Returns to the live preview for a retake; the previous shot stays in faceBitmap
                // until the next verify tap replaces it.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        putButton.setVisibility(View.GONE);
                        newFaceButton.setVisibility(View.GONE);
                        verifyButton.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.GONE);
                        previewView.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
    }


    @Override
    public void onGlobalLayout() {
        // Removed on the first call, so this runs once per dialog.
        previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!checkPermissions(CAMERA_PERMISSIONS)) {
            // When permission is missing the request goes out; onWindowFocusChanged starts the
            // camera when the dialog regains focus after the user has granted it.
            ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
        } else {
            startCamera();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 权限申请返回后弹窗重新获得焦点：布局时缺少权限而未启动的相机，此时已授权则启动
        if (hasFocus && cameraHelper == null && previewView.isLaidOut() && checkPermissions(CAMERA_PERMISSIONS)) {
            startCamera();
        }
    }

    //启动相机
    private void startCamera() {
        // The preview size comes from the laid-out view and the rotation from the current display;
        // both are read once, and onCameraOpened reports back the orientation and mirroring to
        // use.
        cameraHelper = new Camera2Helper.Builder()
                .cameraListener(this)
                .specificCameraId(CAMERA_ID)
                .context(getContext())
                .previewOn(previewView)
                .previewViewSize(new Point(previewView.getWidth(), previewView.getHeight()))
                .rotation(activity.getWindowManager().getDefaultDisplay().getRotation())
                .build();
        cameraHelper.start();
    }


    //是否有权限
    public boolean checkPermissions(String[] neededPermissions) {
        // A null or empty list counts as granted.
        if (neededPermissions == null || neededPermissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String neededPermission : neededPermissions) {
            // Every permission is checked; the result is true only if all are granted.
            allGranted &= ContextCompat.checkSelfPermission(getContext(),
                    neededPermission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }


    /**
     * 相机返回预览相关监听
     *
     * @param yPlane       y数据
     * @param uPlane       u数据
     * @param vPlane       v数据
     * @param previewSize  相机预览数据尺寸
     * @param stride       通常等于图像的宽度或者比图像的宽度大一点
     */

    @Override
    public void onPreview(byte[] yPlane, byte[] uPlane, byte[] vPlane, Size previewSize, int stride) {
        //控制每30帧处理一次
        if (frameCounter++ % PREVIEW_FRAME_INTERVAL == 0) {
            // Conversion runs on the single-thread executor so frames are processed one at a time
            // in order and rotatedBitmap is only replaced from this thread, under the lock that the
            // verify button and dismiss take. After dismiss sets executor to null, a late preview
            // frame here would throw.
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    //判断是否是4:2:0还是4:2:2

                    if (yuvBuffer == null) {
                        yuvBuffer = new byte[stride * previewSize.getHeight() * 3 / 2];
                    }
                    // The plane-length ratio tells the chroma layout: 640x480 with a 307200-byte Y
                    // plane and a 76800-byte U plane gives 4, which is 4:2:0. A ratio of 2 means
                    // 4:2:2. Any other ratio leaves yuvBuffer as the previous frame left it.
                    if (yPlane.length / uPlane.length == 2) {
                        ImageUtil.yuv422ToYuv420sp(yPlane, uPlane, vPlane, yuvBuffer, stride, previewSize.getHeight());
                    } else if (yPlane.length / uPlane.length == 4) {
                        ImageUtil.yuv420ToYuv420sp(yPlane, uPlane, vPlane, yuvBuffer, stride, previewSize.getHeight());
                    }
                    // NV21 is described with the row stride as its width, and the JPEG crop keeps
                    // only the visible preview width, dropping the stride padding.
                    YuvImage yuvImage = new YuvImage(yuvBuffer, ImageFormat.NV21, stride, previewSize.getHeight(), null);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    yuvImage.compressToJpeg(new Rect(0, 0, previewSize.getWidth(), previewSize.getHeight()), 100, baos);
                    byte[] jpegData = baos.toByteArray();
                    // 解码JPEG数据
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at one quarter of each dimension, so 640x480 becomes 160x120, which
                    // keeps the stored frame and the later shot small.
                    options.inSampleSize = 4;

                    synchronized (NewFaceDialog.this) {
                        if (decodedBitmap != null) {
                            decodedBitmap.recycle();
                            decodedBitmap = null;
                        }
                        decodedBitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);

                        Matrix matrix = new Matrix();

                        // For camera "0" the frame is rotated by the reported display orientation,
                        // and for any other id by its negative.
                        matrix.postRotate("0".equals(cameraId) ? cameraRotation : -cameraRotation);
                        // A flip is applied when exactly one holds: the id is "1", or the helper
                        // reported mirroring. So camera "1" with isMirror false is flipped, and
                        // camera "1" with isMirror true is not.
                        if ("1".equals(cameraId) ^ isMirror) {
                            matrix.postScale(-1, 1);
                        }

                        // 释放之前的bitmap
                        if (rotatedBitmap != null) {
                            rotatedBitmap.recycle();
                            rotatedBitmap = null;
                        }
                        // The matrix result replaces the previous frame, which was recycled above.
                        // The verify button copies it under the same lock, so a shot never sees a
                        // recycled bitmap.
                        rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, false);
                    }
                }
            });
        }
    }

    @Override
    public void onCameraOpened(CameraDevice camera, String cameraId, Size previewSize, int displayOrientation, boolean isMirror) {
        // These values are read by the next converted frame; frames converted before this call use
        // the defaults, 0 rotation and a null id.
        this.cameraRotation = displayOrientation;
        this.isMirror = isMirror;
        this.cameraId = cameraId;
    }

    /**
     * Closing and errors trigger nothing here; a camera that fails simply produces no frames, and
     * verify then finds no frame to take.
     */
    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onCameraError(Exception e) {

    }


    /**
     * Restarts a camera that was already built; the first start comes from layout or focus
     * instead.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (cameraHelper != null) {
            cameraHelper.start();
        }
    }


    /**
     * 采集头像后重新匹配处理
     *
     * @param img 人脸图片
     */
    private void matchFace(String img) {
        // Posts the uploaded URL with validateData's id, or studyInfoId when there is no
        // validation data. The "data" field of the response decides the outcome: "true" passes,
        // anything else fails.
        this.faceUrl = img;
        FaceMatch faceMatch = new FaceMatch();
        faceMatch.setFaceUrl(this.faceUrl);
        faceMatch.setId(validateData == null ? studyInfoId : validateData.getId());
        HttpUtils.postRequest(activity, "FACE", "/sdk/newversions/faces/match", gson.toJson(faceMatch), true, new OnResponseListener() {
            @Override
            public void onError(String message) {
            }


            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    if (data == null) {
                        verifyStatus = "NOPASS";
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("false".equals(PrefManager.instance().getckFace())) {
                                    putButton.setVisibility(View.GONE);
                                    newFaceButton.setVisibility(View.GONE);
                                    verifyButton.setVisibility(View.VISIBLE);
                                    cardView.setVisibility(View.GONE);
                                    previewView.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getContext(), "识别失败！请重新拍照上传。", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if ("true".equals(data)) {
                        // With validation data, a pass is reported and the SDK handles the result;
                        // without it, the listener is told directly and the dialog closes.
                        verifyStatus = "PASS";
                        if (validateData != null) {
                            reportValidate();
                        } else {
                            listener.onSuccess();
                            dismiss();

                        }
                    } else {
                        // Any "data" other than "true" is a failed match: the status becomes
                        // NOPASS, which a later countdown expiry keeps, and in review mode the UI
                        // returns to the preview.
                        verifyStatus = "NOPASS";
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("false".equals(PrefManager.instance().getckFace())) {
                                    putButton.setVisibility(View.GONE);
                                    newFaceButton.setVisibility(View.GONE);
                                    verifyButton.setVisibility(View.VISIBLE);
                                    cardView.setVisibility(View.GONE);
                                    previewView.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getContext(), "识别失败！请重新拍照上传。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; the status and the UI stay as they
                    // were.
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 采集人脸信息上传服务器
     *
     * @param img 人脸图片
     */

    private void collectFace(String img) {
        this.faceUrl = img;
        FaceMatch faceMatch = new FaceMatch();
        faceMatch.setFaceUrl(this.faceUrl);
        // When collectMode is "TRUE" validateData must be non-null here, since its id is read without
        // a check.
        faceMatch.setId("TRUE".equals(collectMode) ? validateData.getId() : studyInfoId);
        HttpUtils.postRequest(activity, "NOFACE", "/sdk/newversions/faces/collection", gson.toJson(faceMatch), true, new OnResponseListener() {
            @Override
            public void onError(String message) {
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    if (data == null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("false".equals(PrefManager.instance().getckFace())) {
                                    putButton.setVisibility(View.GONE);
                                    newFaceButton.setVisibility(View.GONE);
                                    verifyButton.setVisibility(View.VISIBLE);
                                    cardView.setVisibility(View.GONE);
                                    previewView.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getContext(), "采集失败！请重新拍照上传。", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else if ("true".equals(data)) {
                        // A collection success also counts as PASS for a report sent by this
                        // dialog.
                        verifyStatus = "PASS";
                        if (validateData != null) {
                            reportValidate();
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Storing "true" makes later verify taps upload at once for
                                    // matching instead of showing the review card.
                                    PrefManager.instance().setckFace("true");
                                    listener.onSuccess();
                                    dismiss();
                                }
                            });

                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("false".equals(PrefManager.instance().getckFace())) {
                                    putButton.setVisibility(View.GONE);
                                    newFaceButton.setVisibility(View.GONE);
                                    verifyButton.setVisibility(View.VISIBLE);
                                    cardView.setVisibility(View.GONE);
                                    previewView.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getContext(), "采集失败！请重新拍照上传。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传图片处理 添加场景不同
     *
     * @param image 上传的图片
     * @param scene 上传的场景
     */
    private void uploadFace(Bitmap image, String scene) {
        //先存入本地文件中 然后上传文件
        //保证图片不大于500kb
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Each pass lowers JPEG quality by 10 until the size in whole KB is at most 500. Because
        // the KB value is truncated, 513023 bytes (500 KB) passes. Example: 700 KB at quality 100
        // triggers a retry at 90, then 80, and so on.
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

        while (outputStream.toByteArray().length / 1024 > 500) {
            outputStream.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        }

        // The internal images folder is used when it exists, otherwise the app's external Pictures
        // folder. The file name is fixed, so each upload overwrites the previous one.
        String path = activity.getFilesDir() + "/images/";

        if (!FileUtils.fileIsExist(path)) {
            faceImageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "faceImg.png");
        } else {
            faceImageFile = new File(path, "faceImg.png");
        }
        // A failed write clears faceImageFile, so the check below reports the failure instead of
        // uploading whatever an earlier capture left in the file; the stream is closed either way.
        try (FileOutputStream fos = new FileOutputStream(faceImageFile)) {
            fos.write(outputStream.toByteArray());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            faceImageFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            faceImageFile = null;
        }
        // The bitmap passed in is the shot. One sent for matching is done with here; one on
        // review ("star") stays on screen and may be sent again after a failed upload.
        if (!"star".equals(scene)) {
            image.recycle();
        }

        try {
            // Pauses the calling thread for one second before the upload starts.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (faceImageFile == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "人脸图片上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Uploads the written file; the URL in the response is passed on according to scene.
            HttpUtils.PostFile("FACE", activity, "/sdk/newversions/files/upload", faceImageFile, "utf-8", new OnResponseListener() {
                @Override
                public void onError(String message) {
                    // A failed upload sets the flag to "false", so the next verify tap shows the
                    // shot for review before sending it.
                    PrefManager.instance().setckFace("false");
                }

                @Override
                public void onSuccess(String response) {
                    CommonBean baseBean = gson.fromJson(response, CommonBean.class);
                    // A response that parses but reports no success only shows a toast; the shot
                    // is not sent on to match or collection.
                    if (baseBean.isSuccess()) {
                        //正常的人脸上传
                        if ("star".equals(scene)) {
                            // "star" goes to collection; every other scene, here "halfway", goes
                            // to matching.
                            collectFace(baseBean.getData());//返回上传后的url地址
                        } else {
                            //伴学过程中人脸上传
                            matchFace(baseBean.getData());
                        }
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "人脸图片上传失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Callback with a no-op default for cancel; the constructor, however, takes
     * FaceDialog.OnListener, so this interface is not the one the dialog calls.
     */
    public interface OnListener {
        default void onCancel() {
        }

        void onExpire();

        void onSuccess();
    }
}
