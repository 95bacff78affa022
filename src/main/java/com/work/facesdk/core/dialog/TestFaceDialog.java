/*
 * Shows a full-screen face check: it takes a frame from the front camera, uploads it, asks the
 * server either to collect the face or to match it, and then reports the result. onCreate wires
 * the buttons. Once the preview view has been laid out, onGlobalLayout starts the camera, whose
 * callbacks keep the newest NV21 frame and the preview size in fields. The verify button turns
 * that frame into an upright bitmap with cropAndRotate and hands it to uploadFace. uploadFace
 * writes a JPEG file, posts it, and sends the returned URL to collectFace or matchFace according
 * to its tag. Those calls set the shared status and faceUrl fields, which reportValidate sends
 * when validation data was given; a countdown, started only in that case, reports once time runs
 * out.
 */
package com.work.facesdk.core.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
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
 * 人脸识别弹窗
 */
public class TestFaceDialog extends AppCompatDialog implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Host activity. It is used for UI-thread posts, file directories, location, the display
     * rotation and every HTTP call.
     */
    private Activity activity;
    /**
     * Receives onCancel when the user closes the dialog, and onSuccess when a check passes without
     * validation data; reportValidate also passes it on to the SDK.
     */
    private OnListener listener;
    /**
     * Created in startCamera once the layout is done. dismiss releases it and sets it back to
     * null.
     */
    private CameraHelper cameraHelper;
    /**
     * Newest preview frame in NV21 layout. Each camera callback replaces the reference, so a
     * capture always reads the frame most recently delivered.
     */
    private byte[] frameData = null;
    /**
     * Set when the camera opens. It gives the full-frame rectangle and the input dimensions for
     * cropAndRotate.
     */
    private Camera.Size previewSize;
    /**
     * Last captured, upright frame. It is kept between the verify tap and a later upload tap in
     * review mode.
     */
    private Bitmap faceBitmap;
    private View previewView;
    private TextView titleText, cancelText, verifyButton, uploadButton, retryButton;
    private CardView cardView;
    private ImageView faceImage;
    private CountDownTimer countDownTimer;
    private Gson gson = new Gson();
    /**
     * File that uploadFace writes the JPEG into. It is set to null when the write fails, and that
     * null is the signal to skip the upload.
     */
    private File faceFile;
    //    上传截图返回地址
    private String faceUrl = "";
    /**
     * Used as the record id in reports, and as the face id when there is no validation data or
     * when not in collection mode.
     */
    private String studyInfoId;
    private String recordId;
    /**
     * Outcome sent by reportValidate. Match results set it to PASS or NOPASS, and the countdown
     * sets it to EXPIRE. It starts as PASS.
     */
    private String status = "PASS";
    /**
     * Only the exact text "TRUE" counts. It enables collection mode, which drops the countdown and
     * keys collection by the validation record id.
     */
    private String collectMode = "";
    /**
     * Seconds allowed for the check, as a decimal string. onCreate appends three zeros to get
     * milliseconds.
     */
    private String timeLimit;
    private String courseType;
    private String attempt;
    /**
     * When null, nothing is reported: success goes straight to the listener and no countdown runs.
     * When present, it supplies progress and the record id for matching.
     */
    private ValidateModel.DataDTO validateData;

    /**
     * Front-facing camera id, handed to CameraHelper in startCamera.
     */
    private Integer cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    /**
     * Only stores its arguments. Views, the timer and the camera are created later, in onCreate
     * and onGlobalLayout.
     */
    public TestFaceDialog(@NonNull Activity activity, String attempt, String collectMode, ValidateModel.DataDTO validateData,
                          String recordId, String timeLimit, String courseType, String studyInfoId, OnListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.validateData = validateData;
        this.collectMode = collectMode;
        this.timeLimit = timeLimit;
        this.studyInfoId = studyInfoId;
        this.recordId = recordId;
        this.courseType = courseType;
        this.attempt = attempt;
    }

    @Override
    public void dismiss() {
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_text_face_dialog);
        // The white background plus zero decor padding and MATCH_PARENT sizes below make the
        // dialog fill the whole screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        previewView = findViewById(R.id.texture_preview);
        titleText = findViewById(R.id.tv_title);
        cancelText = findViewById(R.id.tv_fash);
        cardView = findViewById(R.id.crview);
        faceImage = findViewById(R.id.img_face);
        verifyButton = findViewById(R.id.btn_verify);
        uploadButton = findViewById(R.id.tv_put);
        retryButton = findViewById(R.id.tv_new);
        // The camera cannot start here because the preview has no measured size yet.
        // onGlobalLayout starts it after the first layout pass.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        //测评模式下不做其他操作
        if ("TRUE".equals(collectMode) || validateData == null) {
            cancelText.setVisibility(View.VISIBLE);
            titleText.setText("为保证学习过程中是您本人在学习请完成人脸识别校验");
        } else {
            cancelText.setVisibility(View.GONE);
            // Appending "000" to the seconds string gives milliseconds. For example, "30" becomes
            // 30000, so the timer runs 30 seconds and ticks once a second.
            countDownTimer = new CountDownTimer(Integer.parseInt(timeLimit + "000"), 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows the remaining whole seconds in red. For example, 29500 ms left divided
                    // by 1000 shows 29.
                    titleText.setText(Html.fromHtml("为保证学习过程中是您本人在学习请完成人脸识别校验请在" + "<font color='#E34D59'>" + millisUntilFinished / 1000 + "</font>" + "秒内完成人脸验证"));
                }

                @Override
                public void onFinish() {
                    // A NOPASS left by a failed match is reported as it is. Any other status,
                    // including the initial PASS, is reported as EXPIRE.
                    if (!"NOPASS".equals(status)) {
                        status = "EXPIRE";
                    }
                    reportValidate();
                }
            }.start();
        }
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notifies the listener first, then closes the dialog, which releases the camera.
                listener.onCancel();
                dismiss();
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //处理快速点击
                if (BtnUtils.isFastDoubleClick(R.id.btn_verify)) {
                    return;
                }
                // A tap before the camera has opened and delivered a frame takes no shot.
                if (previewSize == null || frameData == null) {
                    return;
                }
                // The crop rectangle covers the full preview frame, so the crop step copies the
                // whole image unchanged.
                Rect rect = new Rect();
                rect.left = 0;
                rect.top = 0;
                rect.right = previewSize.width;
                rect.bottom = previewSize.height;

                // This grabs the whole latest preview frame. Rotation code 3 turns it 90 degrees
                // and swaps width and height.
                faceBitmap = cropAndRotate(frameData, previewSize.width, previewSize.height, 3, rect, ArcSoftImageFormat.NV21);
                // A stored "false" means review mode: the shot is frozen in the card with upload
                // and retry buttons. Any other value sends the shot straight to matching while the
                // live preview stays up.
                if ("false".equals(PrefManager.instance().getckFace())) {
                    cardView.setVisibility(View.VISIBLE);
                    previewView.setVisibility(View.GONE);
                    uploadButton.setVisibility(View.VISIBLE);
                    verifyButton.setVisibility(View.GONE);
                    faceImage.setImageBitmap(faceBitmap);
                    retryButton.setVisibility(View.VISIBLE);
                } else {
                    uploadButton.setVisibility(View.GONE);
                    retryButton.setVisibility(View.GONE);
                    verifyButton.setVisibility(View.VISIBLE);
                    cardView.setVisibility(View.INVISIBLE);
                    previewView.setVisibility(View.VISIBLE);
                    uploadFace(faceBitmap, "halfway");
                }

            }
        });

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BtnUtils.isFastDoubleClick(R.id.tv_put)) {
                    return;
                }
                // Uploads with the "star" tag, so a successful upload goes to collectFace and the
                // bitmap is kept for a possible retry.
                uploadFace(faceBitmap, "star");
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BtnUtils.isFastDoubleClick(R.id.tv_new)) {
                    return;
                }
                // Switches back to the live preview and the verify button, and drops the review
                // card. The next verify tap captures a fresh frame.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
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

    /**
     * 上报校验结果
     */
    private void reportValidate() {
        // Reads validateData without a null check. Every caller reaches this method only when
        // validation data exists: from the countdown, which is created only then, or from collect
        // and match after checking it.
        PostValidateModel model = new PostValidateModel();
        model.setId(recordId);
        model.setStudyInfoId(studyInfoId);
        model.setPreStatusEnum(status);
        model.setPreContent(faceUrl);
        model.setProgress(validateData.getProgress());
        model.setLatitude(LocationUtils.getLoation(activity).getLatitude());
        model.setLongitude(LocationUtils.getLoation(activity).getLongitude());
        // Hands the filled model, this dialog, the attempt value and the listener to the SDK,
        // which sends the report.
        JJBHourMonitorSDK.getInstance().sendValidateReportForDialog(TestFaceDialog.this, attempt, model, listener);
    }

    @Override
    public void onGlobalLayout() {
        // Removes itself first so the camera is started only once, even though global layout fires
        // again on later layout passes.
        previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        startCamera();
    }

    /**
     * 开始摄像头
     */
    private void startCamera() {
        CameraListener cameraListener = new CameraListener() {
            @Override
            public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
                // Records the negotiated preview size, which the verify button needs before it can
                // take a shot.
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
            public void onCameraConfigurationChanged(int cameraId, int displayOrientation) {

            }
        };

        // The preview view's measured size and the current display rotation are passed so the
        // helper can fit and orient the preview. If cameraId were null, the front camera would be
        // used.
        cameraHelper = new CameraHelper.Builder()
                .previewViewSize(new Point(previewView.getMeasuredWidth(), previewView.getMeasuredHeight()))
                .rotation(activity.getWindowManager().getDefaultDisplay().getRotation())
                .specificCameraId(cameraId != null ? cameraId : Camera.CameraInfo.CAMERA_FACING_FRONT)
                .isMirror(false)
                .previewOn(previewView)
                .cameraListener(cameraListener)
                .build();
        cameraHelper.init();
        cameraHelper.start();
    }

    /**
     * Copies the crop region out of a raw frame, rotates it by a code, and converts it to an
     * RGB_565 bitmap. Rotation codes: 2 gives 270 degrees, 3 gives 90, 4 gives 180, and anything
     * else leaves the image as it is. Each library step returns 0 on success; any other code
     * throws a RuntimeException.
     */
    private Bitmap cropAndRotate(byte[] nv21, int width, int height, int rotation, Rect crop, ArcSoftImageFormat format) {
        // 裁剪照片
        byte[] croppedData = ArcSoftImageUtil.createImageData(crop.width(), crop.height(), format);
        int cropResult = ArcSoftImageUtil.cropImage(
                nv21,
                croppedData,
                width, height,
                crop,
                format
        );
        // 如果裁剪失败，抛出异常
        if (cropResult != 0) {
            throw new RuntimeException("crop image failed, code is " + cropResult);
        }
        // 旋转照片
        int finalWidth;
        int finalHeight;
        ArcSoftRotateDegree rotateDegree;
        byte[] rotatedData = null;
        // 2 和 3 旋转后宽高互换
        if (rotation == 2 || rotation == 3) {
            finalWidth = crop.height();
            finalHeight = crop.width();
        } else {
            finalWidth = crop.width();
            finalHeight = crop.height();
        }
        switch (rotation) {
            case 2:
                rotateDegree = ArcSoftRotateDegree.DEGREE_270;
                break;
            case 3:
                rotateDegree = ArcSoftRotateDegree.DEGREE_90;
                break;
            case 4:
                rotateDegree = ArcSoftRotateDegree.DEGREE_180;
                break;
            default:
                rotateDegree = null;
                // With no rotation, the cropped buffer is used directly as the converter input.
                rotatedData = croppedData;
        }
        if (rotateDegree != null) {
            // A rotated image holds the same number of pixels in the same format, so the output
            // buffer has the same length as the cropped one.
            rotatedData = new byte[croppedData.length];
            int rotateResult = ArcSoftImageUtil.rotateImage(croppedData, rotatedData, crop.width(), crop.height(), rotateDegree, format);
            // 如果旋转失败，抛出异常
            if (rotateResult != 0) {
                throw new RuntimeException("rotate image failed, code is " + rotateResult);
            }
        }
        // Created with the post-rotation dimensions, so the converter fills a bitmap whose shape
        // matches the rotated data.
        Bitmap bitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.RGB_565);
        // NV21数据转bitmap
        int transformResult = ArcSoftImageUtil.imageDataToBitmap(rotatedData, bitmap, format);
        if (transformResult != 0) {
            throw new RuntimeException("failed to transform image data to bitmap");
        }
        return bitmap;
    }

    /**
     * Compresses the bitmap to JPEG, writes it to faceImg.png, pauses one second, then posts the
     * file. On success, the tag picks the next step: "star" goes to collectFace, and any other tag
     * goes to matchFace.
     */
    private void uploadFace(Bitmap bitmap, String tag) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Lowers the JPEG quality by 10 per pass until the output is at most 500 KB (integer KB).
        // For example, 700 KB at quality 100 and 450 KB at 90 stops at 90.
        while (baos.toByteArray().length / 1024 > 500) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Uses the internal images folder when it already exists. Otherwise the file goes to the
        // app's external Pictures directory.
        String path = activity.getFilesDir() + "/images/";
        if (!FileUtils.fileIsExist(path)) {
            faceFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "faceImg.png");
        } else {
            faceFile = new File(path, "faceImg.png");
        }
        // A failed write clears faceFile, so the check below reports the failure instead of
        // uploading whatever an earlier capture left in the file; the stream is closed either way.
        try (FileOutputStream fos = new FileOutputStream(faceFile)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            faceFile = null;
        } catch (IOException e) {
            e.printStackTrace();
            faceFile = null;
        }
        // A shot sent for matching is done with here. A shot on review ("star") stays on screen
        // and may be sent again after a failed upload, so it is not recycled.
        if (!"star".equals(tag)) {
            bitmap.recycle();
        }
        try {
            // Blocks the calling thread for one second before the upload starts.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //上传截图
        if (faceFile == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getContext(), "人脸图片上传失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            //上传文件
            HttpUtils.PostFile("FACE", activity, "/sdk/newversions/files/upload", faceFile, "utf-8", new OnResponseListener() {
                @Override
                public void onError(String error) {
                    // A failed upload stores "false", which switches later verify taps to review
                    // mode with upload and retry buttons.
                    PrefManager.instance().setckFace("false");
                }

                @Override
                public void onSuccess(String result) {
                    // The server's success flag decides the path. The returned data field is the
                    // uploaded image URL, passed to the collect or match request.
                    CommonBean commonBean = gson.fromJson(result, CommonBean.class);
                    if (commonBean.isSuccess()) {
                        if ("star".equals(tag)) {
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
            });
        }
    }

    /**
     * Registers the uploaded face URL with the server. The reply's data field decides the outcome:
     * "true" passes, and any other value shows a failure toast. Failure returns to the live
     * preview when in review mode, so the user can take a new shot.
     */
    private void collectFace(String url) {
        // Stored so that a later report sends the collected image URL as its content.
        faceUrl = url;
        FaceMatch faceMatch = new FaceMatch();
        faceMatch.setFaceUrl(url);
        // In collection mode, collection is keyed by the validation record id. Otherwise it is
        // keyed by studyInfoId.
        faceMatch.setId("TRUE".equals(collectMode) ? validateData.getId() : studyInfoId);
        HttpUtils.postRequest(activity, "NOFACE","/sdk/newversions/faces/collection", gson.toJson(faceMatch), true, new OnResponseListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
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
                        // On success, a check with validation data is reported. Otherwise, the
                        // preference is set to "true" so later checks skip review mode, and then
                        // the listener is told and the dialog closes.
                        if ("true".equals(data)) {
                            status = "PASS";
                            if (validateData != null) {
                                //上报接口
                                reportValidate();
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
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
        });
    }

    //匹配人脸
    private void matchFace(String url) {
        // Stored so that the report, whether sent on a pass or by the countdown after a failure,
        // carries the last matched image URL.
        faceUrl = url;
        FaceMatch faceMatch = new FaceMatch();
        faceMatch.setFaceUrl(url);
        // Matches against the validation record id when one exists. Otherwise it matches against
        // studyInfoId.
        faceMatch.setId(validateData == null ? studyInfoId : validateData.getId());
        // Posts the URL for matching. The reply's data field decides the result: "true" sets PASS,
        // and anything else sets NOPASS and asks for a new shot.
        HttpUtils.postRequest(activity, "FACE","/sdk/newversions/faces/match", gson.toJson(faceMatch), true, new OnResponseListener() {
            @Override
            public void onError(String error) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    if (data == null) {
                        // NOPASS is kept by the countdown's onFinish, so a failure followed by a
                        // timeout is reported as NOPASS, not EXPIRE.
                        status = "NOPASS";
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
                                Toast.makeText(getContext(), "识别失败！请重新拍照上传。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        if ("true".equals(data)) {
                            status = "PASS";
                            // With validation data, a pass is reported through the SDK. Without
                            // it, the listener is told directly and the dialog closes.
                            if (validateData != null) {
                                //上报接口
                                reportValidate();
                            } else {
                                listener.onSuccess();
                                dismiss();
                            }
                        } else {
                            status = "NOPASS";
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
                                    Toast.makeText(getContext(), "识别失败！请重新拍照上传。", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Declares no methods of its own. The onCancel and onSuccess callbacks this dialog uses come
     * from the base listener.
     */
    public interface OnListener extends DialogBaseListener {}
}
