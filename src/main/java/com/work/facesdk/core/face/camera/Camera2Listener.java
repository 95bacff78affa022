package com.work.facesdk.core.face.camera;

import android.hardware.camera2.CameraDevice;
import android.util.Size;

/**
 * Events of Camera2Helper: the camera opened or closed, a preview frame (Y, U, V planes), an error.
 * They arrive on the helper's background thread, except onCameraClosed from release() and errors
 * met before the camera is asked to open, which arrive on the thread of start() (the UI thread).
 */
public interface Camera2Listener {
    /**
     * @param displayOrientation degrees as Camera.setDisplayOrientation takes them for the display
     *                           rotation: clockwise turns a back camera's frame upright; a front
     *                           camera's frame is turned that far counter-clockwise, then mirrored
     * @param isMirror           whether the frames handed to onPreview are mirrored (Camera2Helper
     *                           never mirrors them)
     */
    void onCameraOpened(CameraDevice camera, String cameraId, Size previewSize, int displayOrientation, boolean isMirror);

    /**
     * One YUV_420_888 frame of previewSize. The Y plane is stride bytes a row, stride * height in all;
     * U and V are planar, stride / 2 bytes a row, a quarter of Y each. The arrays are new for each frame.
     */
    void onPreview(byte[] yPlane, byte[] uPlane, byte[] vPlane, Size previewSize, int stride);

    /**
     * This is sent only for a camera that had opened, on the thread that called release().
     */
    void onCameraClosed();

    /**
     * By the time this arrives the helper has closed the camera; calling start() again reopens it.
     */
    void onCameraError(Exception e);
}
