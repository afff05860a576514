/*
 * Stand-in for the device camera's preview frames (android.hardware.Camera), which a run here does not have:
 * a frame is handed in with show(Bitmap) and the barcode scanner takes it with takeFrame().
 */
package camera;

import android.graphics.Bitmap;

public final class CameraPreview {
    private static Bitmap frame;

    private CameraPreview() {
    }

    /** Puts a frame in front of the camera. */
    public static synchronized void show(Bitmap bitmap) {
        frame = bitmap;
    }

    /** The frame in front of the camera, or null; each frame is taken once. */
    public static synchronized Bitmap takeFrame() {
        Bitmap b = frame;
        frame = null;
        return b;
    }
}
