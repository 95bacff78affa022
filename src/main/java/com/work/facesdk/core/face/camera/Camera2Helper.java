/*
 * Drives the camera2 API. start() creates a background HandlerThread, watches the TextureView for
 * its surface and opens the camera once that surface exists. The open callback stores the device
 * and builds a capture session whose repeating preview request feeds both the view's surface and a
 * YUV_420_888 ImageReader holding two images. Each image is copied into Y, U and V arrays for the
 * Camera2Listener. All state is guarded by the helper's own monitor, and each callback checks
 * started, the current device or the current reader, so results that arrive after release() or an
 * error are closed or dropped.
 */
package com.work.facesdk.core.face.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Opens a camera with android.hardware.camera2, previews it into a TextureView and hands each
 * YUV_420_888 frame of an ImageReader to the Camera2Listener as Y, U and V planes.
 */
public class Camera2Helper {

    private final Context context;
    private final String specificCameraId;
    private final TextureView previewDisplayView;
    private final Point previewViewSize;
    private final int rotation;
    private final Camera2Listener cameraListener;

    /**
     * started is true from start() until release(). opening is true while a request to openCamera
     * waits for stateCallback, which blocks a second open and keeps release() from stopping the
     * thread under that pending callback.
     */
    private boolean started;
    private boolean opening;
    /**
     * The camera, session and image callbacks all run on this thread. It is created by the first
     * start() after construction or release(), and an error does not stop it.
     */
    private HandlerThread backgroundThread;
    private Handler backgroundHandler;
    /**
     * Worked out in openCamera and read later by the callbacks on the background thread.
     */
    private String cameraId;
    private int displayOrientation;
    private Size previewSize;
    /**
     * Set only in onOpened and cleared by closeCamera. Session callbacks compare against it to
     * spot sessions that belong to a device already closed.
     */
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private Surface previewSurface;

    private Camera2Helper(Builder builder) {
        context = builder.context;
        specificCameraId = builder.specificCameraId;
        previewDisplayView = builder.previewDisplayView;
        previewViewSize = builder.previewViewSize;
        rotation = builder.rotation;
        cameraListener = builder.cameraListener;
    }

    /**
     * Opens the camera once the preview view has its surface. Does nothing while the camera is open
     * or opening; after an error or release() it opens the camera again.
     */
    public synchronized void start() {
        // Only the first call after construction or release() creates the thread and registers the
        // listener; later calls just retry the open.
        if (!started) {
            started = true;
            if (backgroundThread == null) {
                backgroundThread = new HandlerThread("Camera2Helper");
                backgroundThread.start();
                backgroundHandler = new Handler(backgroundThread.getLooper());
            }
            // The listener opens the camera when the surface becomes available, which covers a
            // view that is not laid out yet.
            previewDisplayView.setSurfaceTextureListener(surfaceTextureListener);
        }
        // A surface that already exists raises no available event, so the camera is opened
        // directly.
        if (previewDisplayView.isAvailable()) {
            openCamera();
        }
    }

    /**
     * Closes the capture session, the camera, the ImageReader and the background thread. A camera
     * still opening is closed, and the thread stopped, when it arrives.
     */
    public synchronized void release() {
        // Calling release() twice, or before start(), does nothing.
        if (!started) {
            return;
        }
        started = false;
        previewDisplayView.setSurfaceTextureListener(null);
        // Read before closeCamera clears the device, so onCameraClosed fires only when a device
        // was actually open.
        boolean wasOpen = cameraDevice != null;
        closeCamera();
        // While an open is pending, onOpened or lost will see started false and stop the thread
        // themselves. Stopping it here would leave their callback no looper to run on.
        if (!opening) {
            stopBackgroundThread();
        }
        if (wasOpen && cameraListener != null) {
            cameraListener.onCameraClosed();
        }
    }

    private synchronized void openCamera() {
        // Returns early after release(), while a request is in flight, or when a device is already
        // open, so repeated surface events or start() calls open at most one camera.
        if (!started || opening || cameraDevice != null) {
            return;
        }
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // The camera choice and its characteristics are read before opening; a failure here,
            // such as no front camera, goes to reportError.
            cameraId = chooseCameraId(manager);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
            // A missing sensor orientation counts as 0, and a missing facing counts as not front.
            displayOrientation = getDisplayOrientation(orientation == null ? 0 : orientation,
                    facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT);
            // bestPreviewSize reads displayOrientation, so it must run after the line above.
            previewSize = bestPreviewSize(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP));
            if (previewSize == null) {
                throw new IllegalStateException("Camera " + cameraId + " has no YUV_420_888 output size");
            }
            // Set just before the asynchronous open; stateCallback clears it later on the
            // background thread.
            opening = true;
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            // When openCamera throws, no callback will come, so the flag is cleared here.
            opening = false;
            reportError(e);
        }
    }

    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            // Takes the same monitor as start() and release(), so the started flag seen here is
            // consistent with them.
            synchronized (Camera2Helper.this) {
                opening = false;
                // release() ran while the device was opening: the new device is closed and the
                // thread stop that release() put off is done here.
                if (!started) {
                    camera.close();
                    stopBackgroundThread();
                    return;
                }
                cameraDevice = camera;
                if (cameraListener != null) {
                    // isMirror is always false because frames are passed on unmirrored.
                    cameraListener.onCameraOpened(camera, cameraId, previewSize, displayOrientation, false);
                }
                // Runs inside the monitor, so release() cannot close the device halfway through
                // building the session.
                createSession();
            }
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            lost(camera, "disconnected");
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            lost(camera, "error " + error);
        }

        // Shared by disconnect and error. After release() it only finishes the thread stop that
        // release() put off; otherwise reportError also closes the session, reader and surface and
        // tells the listener.
        private void lost(CameraDevice camera, String reason) {
            synchronized (Camera2Helper.this) {
                opening = false;
                camera.close();
                if (!started) {
                    stopBackgroundThread();
                } else {
                    reportError(new IllegalStateException("Camera " + camera.getId() + " " + reason));
                }
            }
        }
    };

    private final CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            synchronized (Camera2Helper.this) {
                // A session for a device that closeCamera has since cleared or replaced is closed
                // and ignored.
                if (session.getDevice() != cameraDevice) {
                    session.close();
                    return;
                }
                captureSession = session;
                try {
                    CaptureRequest.Builder request = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                    // Both targets get every frame: the view shows it and the reader hands it to
                    // onPreview.
                    request.addTarget(previewSurface);
                    request.addTarget(imageReader.getSurface());
                    // No capture callback is passed because per-frame results aren't used.
                    session.setRepeatingRequest(request.build(), null, backgroundHandler);
                } catch (CameraAccessException | RuntimeException e) {
                    reportError(e);
                }
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            synchronized (Camera2Helper.this) {
                // Failures of stale sessions are ignored; only the current device's failure is
                // reported.
                if (session.getDevice() == cameraDevice) {
                    reportError(new IllegalStateException("Camera " + cameraId + " session configuration failed"));
                }
            }
        }
    };

    /**
     * Creates the ImageReader and the session that feeds it and the preview view's surface.
     */
    private void createSession() {
        try {
            SurfaceTexture texture = previewDisplayView.getSurfaceTexture();
            // The surface may have been destroyed between the open request and this callback.
            if (texture == null) {
                throw new IllegalStateException("The preview view has no surface");
            }
            // Sizing the texture's buffer to the chosen size keeps the view's stream the same size
            // as the reader's.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            previewSurface = new Surface(texture);
            // With room for two images, one can be held while the next arrives. acquireLatestImage
            // below drops anything older.
            imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(), ImageFormat.YUV_420_888, 2);
            imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
            // The session's surfaces must include every target that onConfigured later adds to the
            // request.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), sessionCallback, backgroundHandler);
        } catch (CameraAccessException | RuntimeException e) {
            reportError(e);
        }
    }

    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            synchronized (Camera2Helper.this) {
                // Images from a reader that has been closed or replaced are ignored.
                if (reader != imageReader) {
                    return;
                }
                Image image = null;
                try {
                    // Takes the newest image and drops older queued ones, so a slow listener
                    // always gets the latest frame.
                    image = reader.acquireLatestImage();
                    if (image != null && cameraListener != null) {
                        onPreview(image);
                    }
                } catch (RuntimeException e) {
                    reportError(e);
                } finally {
                    // Closing the image in finally frees its slot even when copying throws;
                    // otherwise the reader would stop delivering once both images are held.
                    if (image != null) {
                        image.close();
                    }
                }
            }
        }
    };

    /**
     * Hands the frame over as Y (stride a row) and planar U and V (stride / 2 a row), the 4:2:0
     * layout ImageUtil converts.
     */
    private void onPreview(Image image) {
        Image.Plane[] planes = image.getPlanes();
        int width = image.getWidth();
        int height = image.getHeight();
        // The output rows use the Y row stride. For 640x480 with a stride of 704, Y is 704 * 480 =
        // 337920 bytes, and U and V are 352 * 240 = 84480 bytes each, with the bytes past the
        // pixel width left zero.
        int stride = planes[0].getRowStride();
        byte[] y = planeBytes(planes[0], width, height, stride);
        // Chroma is halved in both directions. planeBytes steps by the pixel stride, so planar
        // (stride 1) and interleaved (stride 2) source planes both give plain planar U and V.
        byte[] u = planeBytes(planes[1], width / 2, height / 2, stride / 2);
        byte[] v = planeBytes(planes[2], width / 2, height / 2, stride / 2);
        cameraListener.onPreview(y, u, v, previewSize, stride);
    }

    /**
     * Copies a plane's samples into rows of outRowStride bytes.
     */
    private static byte[] planeBytes(Image.Plane plane, int columns, int rows, int outRowStride) {
        // The output is sized by the output stride, so columns past the pixel width stay zero.
        byte[] out = new byte[outRowStride * rows];
        ByteBuffer buffer = plane.getBuffer();
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                // Absolute reads leave the buffer's position alone. With a pixel stride of 2 and a
                // row stride of 704, row 1 column 3 reads index 704 + 6 = 710.
                out[row * outRowStride + column] = buffer.get(row * rowStride + column * pixelStride);
            }
        }
        return out;
    }

    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // openCamera checks its own state, so a repeated available event, or one after
            // release(), opens nothing extra.
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release its SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Closes the camera but keeps started and the thread, so a later start() can open the camera
     * again.
     */
    private void reportError(Exception e) {
        closeCamera();
        if (cameraListener != null) {
            cameraListener.onCameraError(e);
        }
    }

    /**
     * Closes the session first, then the device that owns it, then the reader and the preview
     * surface it fed.
     */
    private void closeCamera() {
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }
    }

    private void stopBackgroundThread() {
        if (backgroundThread != null) {
            // quitSafely runs the messages already queued before the looper ends.
            backgroundThread.quitSafely();
            backgroundThread = null;
            backgroundHandler = null;
        }
    }

    /**
     * The given camera when the device has it, else the first front camera.
     */
    private String chooseCameraId(CameraManager manager) throws CameraAccessException {
        // A null specificCameraId matches no id, so the search falls through to the first front
        // camera.
        String[] ids = manager.getCameraIdList();
        for (String id : ids) {
            if (id.equals(specificCameraId)) {
                return id;
            }
        }
        for (String id : ids) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                return id;
            }
        }
        // Thrown inside openCamera's try, so it reaches the listener through reportError.
        throw new IllegalStateException("No front camera");
    }

    /**
     * The rotation that makes a frame upright for the screen rotation (Surface.ROTATION_*),
     * counted the other way for a front camera.
     */
    private int getDisplayOrientation(int sensorOrientation, boolean front) {
        // Back sensor at 90 with rotation 1: (90 - 90 + 360) % 360 = 0. Front sensor at 270 with
        // rotation 0: (360 - 270) % 360 = 90.
        int degrees = rotation * 90;
        if (front) {
            return (360 - (sensorOrientation + degrees) % 360) % 360;
        }
        return (sensorOrientation - degrees + 360) % 360;
    }

    /**
     * The YUV_420_888 size closest to the preview view's, the view's sides taken in the sensor's
     * orientation.
     */
    private Size bestPreviewSize(StreamConfigurationMap map) {
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.YUV_420_888);
        if (sizes == null || sizes.length == 0) {
            return null;
        }
        Size best = sizes[0];
        // A 90 or 270 degree orientation swaps the view's sides. A 1080x1920 view then targets
        // 1920x1080, which a 1920x1080 output matches at distance 0.
        boolean swap = displayOrientation % 180 != 0;
        int targetWidth = swap ? previewViewSize.y : previewViewSize.x;
        int targetHeight = swap ? previewViewSize.x : previewViewSize.y;
        int bestDistance = Integer.MAX_VALUE;
        for (Size size : sizes) {
            // The distance is the sum of the width and height differences. Against 1920x1080, a
            // 1280x720 output scores 640 + 360 = 1000.
            int distance = Math.abs(size.getWidth() - targetWidth) + Math.abs(size.getHeight() - targetHeight);
            // The comparison is strict, so on a tie the earlier size is kept.
            if (distance < bestDistance) {
                best = size;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Collects the helper's settings; specificCameraId picks a camera by id (front by default).
     */
    public static final class Builder {
        /**
         * start() uses the view, openCamera uses the context and bestPreviewSize uses the view
         * size, so all three must be set. Rotation defaults to 0.
         */
        private Context context;
        private String specificCameraId;
        private TextureView previewDisplayView;
        private Point previewViewSize;
        private int rotation;
        private Camera2Listener cameraListener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder specificCameraId(String specificCameraId) {
            this.specificCameraId = specificCameraId;
            return this;
        }

        public Builder previewOn(TextureView view) {
            this.previewDisplayView = view;
            return this;
        }

        public Builder previewViewSize(Point previewViewSize) {
            this.previewViewSize = previewViewSize;
            return this;
        }

        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder cameraListener(Camera2Listener cameraListener) {
            this.cameraListener = cameraListener;
            return this;
        }

        public Camera2Helper build() {
            return new Camera2Helper(this);
        }
    }
}
