/*
 * Drives the legacy android.hardware.Camera API. A Builder gathers the preview view and its size,
 * the screen rotation, the mirror flag, an optional camera id and a listener; init() then picks
 * the camera id, and start() opens and configures that camera. start() sets NV21 format, the
 * supported preview size closest in aspect ratio to the view, and the display orientation, then
 * registers this object as the preview callback so each frame goes on to the listener. stop()
 * undoes start(), and release() also drops the view and the listener; all three are synchronized.
 */
package com.work.facesdk.core.camera;

import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.List;

/**
 * Opens an android.hardware.Camera, previews it into a TextureView or SurfaceView and hands each
 * NV21 preview frame to the CameraListener.
 */
public class CameraHelper implements Camera.PreviewCallback {

    /**
     * Non-null only between a successful start() and stop(); start() and stop() use it to return
     * early when there is nothing to do.
     */
    private Camera camera;
    private int cameraId;
    private final Point previewViewSize;
    private View previewDisplayView;
    private final int rotation;
    private final boolean isMirror;
    private final Integer specificCameraId;
    private CameraListener cameraListener;

    private CameraHelper(Builder builder) {
        previewViewSize = builder.previewViewSize;
        previewDisplayView = builder.previewDisplayView;
        rotation = builder.rotation;
        isMirror = builder.isMirror;
        specificCameraId = builder.specificCameraId;
        cameraListener = builder.cameraListener;
    }

    /**
     * Chooses the camera: the given id when the device has it, else the first one.
     */
    public void init() {
        // With two cameras, id 1 is kept and id 2 falls back to 0; without a call to init() the
        // field keeps its default of 0.
        cameraId = specificCameraId != null && specificCameraId < Camera.getNumberOfCameras() ? specificCameraId : 0;
    }

    public synchronized void start() {
        // A second start() keeps the camera already open instead of opening it again.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // Needs cameraId, so init() must have run first if a specific camera is wanted.
            int displayOrientation = getDisplayOrientation();
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            Camera.Size size = bestPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // All parameters are written back in one call; when no supported size is found, the
            // camera keeps its current preview size.
            camera.setParameters(parameters);
            // A view of any other type, or none, leaves the camera without a preview target.
            if (previewDisplayView instanceof TextureView) {
                camera.setPreviewTexture(((TextureView) previewDisplayView).getSurfaceTexture());
            } else if (previewDisplayView instanceof SurfaceView) {
                camera.setPreviewDisplay(((SurfaceView) previewDisplayView).getHolder());
            }
            // Frames reach the listener through onPreviewFrame below.
            camera.setPreviewCallback(this);
            camera.startPreview();
            if (cameraListener != null) {
                cameraListener.onCameraOpened(camera, cameraId, displayOrientation, isMirror);
            }
        } catch (Exception e) {
            // Clearing the field lets a later start() try again instead of returning early.
            camera = null;
            if (cameraListener != null) {
                cameraListener.onCameraError(e);
            }
        }
    }

    public synchronized void stop() {
        if (camera == null) {
            return;
        }
        // The callback is detached first so no frame is delivered from a camera that is being
        // released.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        if (cameraListener != null) {
            cameraListener.onCameraClosed();
        }
    }

    /**
     * After this, start() would open a camera with no preview target and no listener, so the
     * helper should be rebuilt instead.
     */
    public synchronized void release() {
        stop();
        previewDisplayView = null;
        cameraListener = null;
    }

    @Override
    public void onPreviewFrame(byte[] nv21, Camera camera) {
        // The listener may be null after release(), so frames are dropped then.
        if (cameraListener != null) {
            cameraListener.onPreview(nv21, camera);
        }
    }

    /**
     * The preview rotation that makes the picture upright for the screen rotation (Surface.ROTATION_*),
     * mirrored for a front camera.
     */
    private int getDisplayOrientation() {
        // Screen rotation 1 gives 90 degrees. For a back sensor at 90 this yields (90 - 90 + 360)
        // % 360 = 0, and at rotation 0 it yields 90.
        int degrees = rotation * 90;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front sensor at 270 with rotation 1: (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0;
            // at rotation 0 it gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The supported size whose aspect ratio is closest to the preview view's.
     */
    private Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = sizes.get(0);
        // With no view size, or a zero side, the first supported size is used.
        if (previewViewSize == null || previewViewSize.x == 0 || previewViewSize.y == 0) {
            return best;
        }
        // The ratio is long side over short, so the view's orientation doesn't matter. A 1080x1920
        // view gives about 1.78; 1280x720 (1.78) then beats 640x480 (1.33).
        float target = (float) Math.max(previewViewSize.x, previewViewSize.y) / Math.min(previewViewSize.x, previewViewSize.y);
        for (Camera.Size size : sizes) {
            float ratio = (float) size.width / size.height;
            // The comparison is strict, so on a tie the earlier size in the list is kept.
            if (Math.abs(ratio - target) < Math.abs((float) best.width / best.height - target)) {
                best = size;
            }
        }
        return best;
    }

    /**
     * Unset fields stay null, 0 or false: rotation 0, not mirrored, and no specific id, so init()
     * picks camera 0.
     */
    public static final class Builder {
        private Point previewViewSize;
        private View previewDisplayView;
        private int rotation;
        private boolean isMirror;
        private Integer specificCameraId;
        private CameraListener cameraListener;

        public Builder previewViewSize(Point previewViewSize) {
            this.previewViewSize = previewViewSize;
            return this;
        }

        public Builder previewOn(View view) {
            this.previewDisplayView = view;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder isMirror(boolean isMirror) {
            this.isMirror = isMirror;
            return this;
        }

        public Builder specificCameraId(Integer specificCameraId) {
            this.specificCameraId = specificCameraId;
            return this;
        }

        public Builder cameraListener(CameraListener cameraListener) {
            this.cameraListener = cameraListener;
            return this;
        }

        public CameraHelper build() {
            return new CameraHelper(this);
        }
    }
}
