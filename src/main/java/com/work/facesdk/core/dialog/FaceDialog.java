/*
 * Shows a full-screen, non-cancelable dialog that runs the front camera, keeps the latest NV21
 * preview frame and, on a tap, turns it into a rotated bitmap that is compressed, saved to a file
 * and uploaded. The returned file URL is then sent either to a face collection endpoint or to a
 * face match endpoint, chosen by the stored ckFace preference and by which button started the
 * upload. preStatus and preContent are shared by the match, collect and timer paths and end up in
 * the validate report. With validateData present, results go to the SDK through reportValidate;
 * without it, a pass calls listener.onSuccess and closes the dialog. The camera starts only after
 * the first layout pass, so the preview size is known.
 */
package com.work.facesdk.core.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;

import com.arcsoft.imageutil.ArcSoftImageFormat;
import com.arcsoft.imageutil.ArcSoftImageUtil;
import com.arcsoft.imageutil.ArcSoftRotateDegree;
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
import com.work.facesdk.core.camera.CameraHelper;
import com.work.facesdk.core.camera.CameraListener;
import com.work.facesdk.core.http.HttpUtils;
import com.work.facesdk.core.http.OnResponseListener;
import com.work.facesdk.core.listener.DialogBaseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnGlobalLayoutListener only to delay camera start until previewView has been
 * measured; the listener removes itself on its first callback.
 */
public class FaceDialog extends AppCompatDialog implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Gets onCancel from the hint view and onSuccess when there is no validate data, and is handed
     * to the SDK along with the report.
     */
    private OnListener listener;

    private Activity activity;

    private View previewView;
    private TextView titleView;
    private TextView hintView;
    private CardView cardView;
    private ImageView faceImageView;
    private TextView verifyButton;
    private TextView uploadButton;
    private TextView retryButton;

    private CameraHelper cameraHelper;
    /**
     * Replaced by every preview callback, so a capture uses whichever frame arrived last; it stays
     * null until the first frame.
     */
    private byte[] frameData = null;
    private Gson gson = new Gson();
    private CountDownTimer countDownTimer;
    /**
     * Set in onCameraOpened from the camera parameters; it gives the crop rectangle and the NV21
     * dimensions for a capture.
     */
    private Camera.Size previewSize;
    private Integer cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * The last captured image, shown for confirmation and reused by the upload button; dismiss
     * recycles it.
     */
    private Bitmap faceBitmap;
    /**
     * When null, no countdown runs, and a pass ends with listener.onSuccess and dismiss instead of
     * a report.
     */
    private ValidateModel.DataDTO validateData;
    private String studyInfoId;
    private File imageFile;
    /**
     * Exactly "TRUE" shows the hint view and skips the countdown; collectFace also uses it to
     * choose which id to send.
     */
    private String collectMode = "";
    /**
     * Seconds, as a decimal string; onCreate turns it into milliseconds by appending three zeros.
     */
    private String timeLimit;
    /**
     * Holds the uploaded face URL from the latest match or collect request and is sent as the
     * report content.
     */
    private String preContent = "";
    /**
     * Starts at PASS. A failed match sets NOPASS, a passing match or collect sets PASS, and the
     * timer sets EXPIRE unless the status is NOPASS. A failed collect leaves it unchanged.
     */
    private String preStatus = "PASS";

    /**
     * recordId becomes the report id; courseType is stored here but not read in this class.
     */
    private String recordId, courseType;
    private String attempt;

    /**
     * timeLimit must parse as an integer whenever collectMode is not "TRUE" and data is non-null,
     * because onCreate parses it in that branch. validateData may be null; that selects the
     * no-timer path and skips reporting.
     */
    public FaceDialog(@NonNull Activity context, String attempt, String collectMode, ValidateModel.DataDTO data, String recordId, String timeLimit, String courseType, String studyInfoId, OnListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        this.validateData = data;
        this.collectMode = collectMode;
        this.timeLimit = timeLimit;
        this.studyInfoId = studyInfoId;
        this.recordId = recordId;
        this.courseType = courseType;
        this.attempt = attempt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before any findViewById below, and the window is stretched to
        // fill the screen with no decor padding.
        setContentView(R.layout.jjb_sdk_activity_face);
        // The back key and outside touches do not close the dialog; the hint view is the user's
        // exit, through onCancel.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽高可设置具体大小
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        previewView = findViewById(R.id.texture_preview);
        titleView = findViewById(R.id.tv_title);
        hintView = findViewById(R.id.tv_fash);
        cardView = findViewById(R.id.crview);
        faceImageView = findViewById(R.id.img_face);
        verifyButton = findViewById(R.id.btn_verify);
        uploadButton = findViewById(R.id.tv_put);
        retryButton = findViewById(R.id.tv_new);
        // The camera is started from onGlobalLayout, because CameraHelper needs previewView's
        // measured width and height.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Collection mode and the no-data case both show the hint view and run no timer, so
        // reportValidate is never started from the timer in these cases.
        if ("TRUE".equals(collectMode) || validateData == null) {
            hintView.setVisibility(View.VISIBLE);
            titleView.setText("为保证学习过程中是您本人在学习请完成人脸识别校验");
        } else {
            hintView.setVisibility(View.GONE);
            // A limit of "0" or a negative value creates no timer. A string that is not an integer
            // throws NumberFormatException here.
            if (Integer.parseInt(timeLimit) > 0) {
                // Appending "000" turns seconds into milliseconds, for example "30" becomes 30000
                // ms, with ticks every second. A limit above 2147483 seconds would not fit in an
                // int once the zeros are added, and parseInt would throw.
                countDownTimer = new CountDownTimer(Integer.parseInt(timeLimit + "000"), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division rounds the remaining time down, for example 29999 ms
                        // shows as 29 seconds, in a red font tag rendered by Html.fromHtml.
                        titleView.setText(Html.fromHtml("为保证学习过程中是您本人在学习请完成人脸识别校验请在<font color='#E34D59'>"+millisUntilFinished / 1000+"</font>秒内完成人脸验证"));
                    }

                    @Override
                    public void onFinish() {
                        // A NOPASS from an earlier failed match is kept, so the report shows a
                        // failure instead of a timeout; any other status, PASS included, becomes
                        // EXPIRE.
                        if (!"NOPASS".equals(preStatus)) {
                            preStatus = "EXPIRE";
                        }
                        // Safe to call here, because the timer is only created when validateData
                        // is non-null.
                        reportValidate();
                    }
                }.start();
            }
        }

        // Tells the caller the check was abandoned, then closes the dialog, which releases the
        // camera and cancels the timer.
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
                dismiss();
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is keyed by the button id, so repeated taps on the same button within
                // the utility's window are ignored.
                if (BtnUtils.isFastDoubleClick(R.id.btn_verify)){
                    return;
                }
                // The crop covers the whole preview frame, so only a rotation is applied. Both
                // previewSize and frameData are set only after the camera opens and delivers a
                // frame; a tap before that takes no shot.
                if (previewSize == null || frameData == null) {
                    return;
                }
                Rect cropRect = new Rect();
                cropRect.left = 0;
                cropRect.top = 0;
                cropRect.right = previewSize.width;
                cropRect.bottom = previewSize.height;
                // Orientation code 3 rotates the frame 90 degrees and swaps width and height. For
                // example, a 640x480 preview gives a 480x640 bitmap.
                faceBitmap = cropRotateToBitmap(frameData, previewSize.width, previewSize.height, 3, cropRect, ArcSoftImageFormat.NV21);
                // Only the exact string "false" selects the confirm-then-collect flow, which shows
                // the shot with upload and retry buttons. Any other stored value skips
                // confirmation and uploads the shot at once for matching.
                if ("false".equals(PrefManager.instance().getckFace())) {
                    cardView.setVisibility(View.VISIBLE);
                    previewView.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.VISIBLE);
                    verifyButton.setVisibility(View.GONE);
                    faceImageView.setImageBitmap(faceBitmap);
                    retryButton.setVisibility(View.VISIBLE);
                } else {
                    uploadButton.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    verifyButton.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.INVISIBLE);
                    previewView.setVisibility(View.VISIBLE);
                    // uploadImage runs its JPEG compression, file write and one-second sleep on
                    // this click thread before the request is sent.
                    uploadImage(faceBitmap, "noStar");
                }
            }
        });


        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnUtils.isFastDoubleClick(R.id.tv_put)){
                    return;
                }

                // "star" makes the upload callback call collectFace instead of matchFace.
                uploadImage(faceBitmap, "star");
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BtnUtils.isFastDoubleClick(R.id.tv_new)){
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Goes back to the live preview so another frame can be captured.
                        // faceBitmap is left as it is until the next capture replaces it.
                        uploadButton.setVisibility(View.GONE);
                        retryButton.setVisibility(View.GONE);
                        verifyButton.setVisibility(View.VISIBLE);
                        cardView.setVisibility(View.INVISIBLE);
                        previewView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first ensures later layout passes do not open the camera again.
        previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        startCamera();
    }

    private void startCamera() {
        // Only previewSize and the latest frame are recorded. Close, error and configuration
        // callbacks are ignored, so a camera error leaves verify taps doing nothing.
        CameraListener cameraListener = new CameraListener() {
            @Override
            public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
                previewSize = camera.getParameters().getPreviewSize();
            }

            @Override
            public void onPreview(byte[] nv21, Camera camera) {
                frameData = nv21;
            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public void onCameraError(Exception e) {

            }

            @Override
            public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {

            }
        };
        // Uses the measured preview size, the display rotation and an unmirrored preview, falling
        // back to the front camera when cameraId is null.
        cameraHelper = new CameraHelper.Builder()
                .previewViewSize(new Point(previewView.getMeasuredWidth(), previewView.getMeasuredHeight()))
                .rotation(activity.getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(cameraId != null ? cameraId : Camera.CameraInfo.CAMERA_FACING_FRONT)
                .isMirror(false)
                .previewOn(previewView)
                .cameraListener(cameraListener)
                .build();
        // init must run before start on the same helper.
        cameraHelper.init();
        cameraHelper.start();
    }


    @Override
    public void dismiss() {
        // The helper is cleared after release, so a second dismiss does not release it again.
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
        if (faceBitmap != null) {
            faceBitmap.recycle();
        }
        // Cancelling the timer stops onFinish from reporting EXPIRE after the dialog has closed.
        if (countDownTimer != null) countDownTimer.cancel();
        super.dismiss();
    }

    private void matchFace(String faceUrl) {
        // The URL is recorded before the request, so any later report, including an EXPIRE from
        // the timer, carries the most recent uploaded image.
        preContent = faceUrl;
        FaceMatch faceMatch = new FaceMatch();
        faceMatch.setFaceUrl(faceUrl);
        // Uses the validate data id when present, otherwise the study info id.
        faceMatch.setId(validateData == null ? studyInfoId : validateData.getId());
        HttpUtils.postRequest(activity, "FACE", "/sdk/newversions/faces/match", gson.toJson(faceMatch), true, new OnResponseListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    // A missing "data" key throws JSONException, which is only logged, so the UI
                    // stays as it was and no toast appears.
                    String data = new JSONObject(json).getString("data");
                    if (data == null) {
                        preStatus = "NOPASS";
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // In the confirm-then-collect flow, the confirmation view is taken
                                // down so the user is back at the live preview to retake.
                                if ("false".equals(PrefManager.instance().getckFace())) {
                                    uploadButton.setVisibility(View.GONE);
                                    retryButton.setVisibility(View.GONE);
                                    verifyButton.setVisibility(View.VISIBLE);
                                    cardView.setVisibility(View.INVISIBLE);
                                    previewView.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getContext(), "验证失败！请将人脸对准摄像头重新拍摄。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Only the string "true" counts as a match; any other value sets NOPASS
                        // and asks for a retake.
                        if ("true".equals(data)) {
                            preStatus = "PASS";
                            if (validateData != null) {
                                reportValidate();
                            } else {
                                // Without validate data there is nothing to report, so the caller
                                // is told directly and the dialog closes.
                                listener.onSuccess();
                                dismiss();
                            }
                        } else {
                            preStatus = "NOPASS";
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if ("false".equals(PrefManager.instance().getckFace())) {
                                        uploadButton.setVisibility(View.GONE);
                                        retryButton.setVisibility(View.GONE);
                                        verifyButton.setVisibility(View.VISIBLE);
                                        cardView.setVisibility(View.INVISIBLE);
                                        previewView.setVisibility(View.VISIBLE);
                                    }
                                    Toast.makeText(getContext(), "验证失败！请将人脸对准摄像头重新拍摄。", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errMsg) {

            }
        });
    }

    private void collectFace(String faceUrl) {
        preContent = faceUrl;
        FaceMatch faceMatch = new FaceMatch();
        faceMatch.setFaceUrl(faceUrl);
        // Collection mode uses the validate data id; any other mode, and the start check's
        // collection mode, which has no validate data, uses the study info id.
        faceMatch.setId("TRUE".equals(collectMode) && validateData != null ? validateData.getId() : studyInfoId);
        // Uses the "NOFACE" tag instead of the "FACE" tag used for matching and file upload.
        HttpUtils.postRequest(activity, "NOFACE", "/sdk/newversions/faces/collection", gson.toJson(faceMatch), true, new OnResponseListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    String data = new JSONObject(json).getString("data");
                    if (data == null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if ("false".equals(PrefManager.instance().getckFace())) {
                                    uploadButton.setVisibility(View.GONE);
                                    retryButton.setVisibility(View.GONE);
                                    verifyButton.setVisibility(View.VISIBLE);
                                    cardView.setVisibility(View.INVISIBLE);
                                    previewView.setVisibility(View.VISIBLE);
                                }
                                Toast.makeText(getContext(), "采集失败！请重新拍照上传。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // Only "true" counts as a successful collection; any other value shows the
                        // collection-failed toast and leaves preStatus unchanged.
                        if ("true".equals(data)) {
                            preStatus = "PASS";
                            if (validateData != null) {
                                reportValidate();
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Storing "true" makes later verify taps skip confirmation
                                        // and go straight to matching. It is stored before
                                        // onSuccess and dismiss run on the UI thread.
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
                                        uploadButton.setVisibility(View.GONE);
                                        retryButton.setVisibility(View.GONE);
                                        verifyButton.setVisibility(View.VISIBLE);
                                        cardView.setVisibility(View.INVISIBLE);
                                        previewView.setVisibility(View.VISIBLE);
                                    }
                                    Toast.makeText(getContext(), "采集失败！请重新拍照上传。", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A transport error is ignored here, so the UI stays on its current view with no
            // toast.
            @Override
            public void onError(String errMsg) {

            }
        });
    }

    /**
     * 上报人脸验证结果
     */
    private void reportValidate() {
        // Relies on validateData being non-null for the progress value; every caller in this class
        // reaches it only when validateData is set.
        PostValidateModel postValidateModel = new PostValidateModel();
        postValidateModel.setId(recordId);
        postValidateModel.setStudyInfoId(studyInfoId);
        postValidateModel.setPreStatusEnum(preStatus);
        postValidateModel.setPreContent(preContent);
        postValidateModel.setProgress(validateData.getProgress());
        // When the location utility gives no latitude, both coordinates are left out of the
        // report.
        if (LocationUtils.getLoation(activity).getLatitude() != null) {
            postValidateModel.setLatitude(LocationUtils.getLoation(activity).getLatitude());
            postValidateModel.setLongitude(LocationUtils.getLoation(activity).getLongitude());
        }
        // The SDK receives this dialog together with the listener and the attempt value, and
        // handles sending the report from here on.
        JJBHourMonitorSDK.getInstance().sendValidateReportForDialog(FaceDialog.this, attempt, postValidateModel, listener);
    }

    /**
     * 上传图片
     */
    private void uploadImage(final Bitmap bitmap, String type) {
        // Starts at JPEG quality 100 and lowers it by 10 until the encoded size is at most 500 KB
        // by integer division. For example, 600 KB at quality 100 is re-encoded at 90, then 80,
        // and so on.
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 500) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // The internal images directory is used only when the file utility reports that it exists;
        // otherwise the file goes to the app's external Pictures directory. Each call overwrites
        // the same file name.
        String path = activity.getFilesDir() + "/images/";
        if (!FileUtils.fileIsExist(path)) {
            imageFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "faceImg.png");
        } else {
            imageFile = new File(path, "faceImg.png");
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imageFile = null;
        }
        // If the file cannot be written, imageFile is cleared, so the check below reports the
        // failure instead of uploading whatever an earlier capture left at that path.
        if (fileOutputStream != null) {
            try (FileOutputStream out = fileOutputStream) {
                out.write(baos.toByteArray());
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                imageFile = null;
            }
        }
        try {
            // Waits one second after writing, before checking the file and starting the upload.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (imageFile == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "人脸图片上传失败", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        // On success the response data is taken as the uploaded file URL and passed to the next
        // request.
        HttpUtils.PostFile("FACE", activity, "/sdk/newversions/files/upload", imageFile, "utf-8", new OnResponseListener() {
            @Override
            public void onSuccess(String json) {
                CommonBean commonBean = gson.fromJson(json, CommonBean.class);
                if (commonBean.isSuccess()) {
                    if ("star".equals(type)) {
                        collectFace(commonBean.getData());
                    } else {
                        matchFace(commonBean.getData());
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

            @Override
            public void onError(String errMsg) {
                // A failed upload resets ckFace to "false", so the next verify tap goes through
                // the confirm-then-collect flow.
                PrefManager.instance().setckFace("false");
            }
        });
    }

    /**
     * Rotation codes 0 to 3 map to 0, 90, 180 and 270 degrees, with the flips listed. Any other
     * value leaves the rotation at 0 with no flip. The returned bitmap is decoded from a
     * quality-90 JPEG of the full frame, then flipped and rotated.
     */
    public static Bitmap nv21ToBitmap(byte[] data, int width, int height, int rotation) {
        int rotate = 0;
        boolean flipHorizontal = false;
        boolean flipVertical = false;
        switch (rotation) {
            case 0:
                rotate = 0;
                break;
            case 1:
                rotate = 90;
                flipVertical = true;
                break;
            case 2:
                rotate = 180;
                flipHorizontal = true;
                break;
            case 3:
                rotate = 270;
                flipHorizontal = true;
                flipVertical = true;
                break;
        }

        // Flips are applied before the rotation, because postScale and postRotate each add a step
        // after the ones already on the matrix.
        Matrix matrix = new Matrix();
        if (flipHorizontal) {
            matrix.postScale(-1f, 1f);
        }
        if (flipVertical) {
            matrix.postScale(1f, -1f);
        }
        matrix.postRotate(rotate);

        // The whole frame is encoded, so width and height must match the NV21 buffer layout.
        YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream ops = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, width, height), 90, ops);
        byte[] jpegData = ops.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        // Applies the flip-and-rotate matrix with filtering and returns a new bitmap; for 90 and
        // 270 degrees its dimensions are swapped.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        try {
            ops.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // 方向值 2、3 宽高互换；2 旋转 270 度，3 旋转 90 度，4 旋转 180 度
    private Bitmap cropRotateToBitmap(byte[] data, int inputWidth, int inputHeight, int cameraDisplayOrientation, Rect cropRect, ArcSoftImageFormat format) {
        // Output dimensions are worked out before cropping, because the bitmap must match the
        // image after rotation, not the crop.
        int rotateActualWidth = cropRect.width();
        int rotateActualHeight = cropRect.height();
        boolean rotate90_270 = cameraDisplayOrientation == 2 || cameraDisplayOrientation == 3;
        if (rotate90_270) {
            rotateActualWidth = cropRect.height();
            rotateActualHeight = cropRect.width();
        }
        // The buffer is sized by the library for the crop dimensions in the given format. A
        // nonzero crop code reaches the final else and throws.
        byte[] cropData = ArcSoftImageUtil.createImageData(cropRect.width(), cropRect.height(), format);
        int cropCode = ArcSoftImageUtil.cropImage(data, cropData, inputWidth, inputHeight, cropRect, format);
        if (cropCode == 0) {
            byte[] rotateData = cropData;
            ArcSoftRotateDegree rotateDegree = null;
            // Codes other than 2, 3 and 4 leave rotateDegree null, so the cropped data is
            // converted as it is.
            switch (cameraDisplayOrientation) {
                case 3:
                    rotateDegree = ArcSoftRotateDegree.DEGREE_90;
                    break;
                case 2:
                    rotateDegree = ArcSoftRotateDegree.DEGREE_270;
                    break;
                case 4:
                    rotateDegree = ArcSoftRotateDegree.DEGREE_180;
                    break;
            }
            if (rotateDegree != null) {
                // Rotation writes into a fresh buffer of the same length, since a 90 or 270 degree
                // turn only swaps dimensions and keeps the byte count.
                rotateData = new byte[cropData.length];
                int rotateCode = ArcSoftImageUtil.rotateImage(cropData, rotateData, cropRect.width(), cropRect.height(), rotateDegree, format);
                if (rotateCode != 0) {
                    throw new RuntimeException("rotate image failed, code is " + rotateCode);
                }
            }
            // RGB_565 is sized to the rotated dimensions. For example, a 640x480 crop with code 3
            // gives a 480x640 bitmap, which the conversion fills.
            Bitmap bitmap = Bitmap.createBitmap(rotateActualWidth, rotateActualHeight, Bitmap.Config.RGB_565);
            if (ArcSoftImageUtil.imageDataToBitmap(rotateData, bitmap, format) == 0) {
                return bitmap;
            } else {
                throw new RuntimeException("failed to transform image data to bitmap");
            }
        } else {
            throw new RuntimeException("crop image failed, code is " + cropCode);
        }
    }


    /**
     * Declares no members of its own; the onCancel and onSuccess callbacks used above come from
     * DialogBaseListener.
     */
    public interface OnListener extends DialogBaseListener {

    }

}
