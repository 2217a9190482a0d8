package app.auth2;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

/**
 * Two values held together (for the preference migration: the two stores that hold the migration flag); for the China
 * Mobile client's probe (BackgroundTask kind 3), the client that holds its request sender; as a camera opener
 * ({@code Owner}'s), the camera service and the handler that the opened camera's callbacks run on.
 */
public final class CameraDevice {
    public Object first;
    public Object second;
    public Object requester;

    public CameraDevice(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public void open(String cameraId, android.hardware.camera2.CameraDevice.StateCallback state) throws CameraAccessException {
        ((CameraManager) first).openCamera(cameraId, state, (Handler) second);
    }
}
