package com.work.facesdk.core.camera;

import android.hardware.Camera;

/**
 * Events of CameraHelper: the camera opened or closed, a preview frame (NV21), an error.
 */
public interface CameraListener {
    /**
     * isMirror is the Builder's setting passed on as is; CameraHelper does not flip the frames
     * itself.
     */
    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    void onPreview(byte[] nv21, Camera camera);

    void onCameraClosed();

    void onCameraError(Exception e);

    void onCameraConfigurationChanged(int cameraID, int displayOrientation);
}
