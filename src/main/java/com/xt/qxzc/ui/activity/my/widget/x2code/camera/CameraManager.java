/*
 * Produces preview frames from an image file whose path is read from the qxzc.camera.image system
 * property on every request. The file is read, decoded, turned into greyscale NV21 bytes and
 * posted to the caller's handler. startPreview and stopPreview only flip the flag that gates this,
 * and all three methods synchronize on the single shared instance.
 */
package com.xt.qxzc.ui.activity.my.widget.x2code.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Stand-in for the device camera: its preview frames are the picture named by the system property
 * "qxzc.camera.image" (an image file), as NV21 frames. Without a picture there is no frame.
 */
public final class CameraManager {

    public static final String IMAGE = "qxzc.camera.image";

    private static final CameraManager cameraManager = new CameraManager();

    private boolean previewing;

    public static CameraManager get() {
        return cameraManager;
    }

    public synchronized void startPreview() {
        previewing = true;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /**
     * 把下一帧发给 handler（what，obj 为帧数据，arg1 宽，arg2 高）；没有帧时返回 false
     */
    public synchronized boolean requestPreviewFrame(Handler handler, int what) {
        String path = System.getProperty(IMAGE);
        Bitmap picture = null;
        // With the preview stopped or no property set, picture stays null and the method returns
        // false. It also returns false when the file cannot be read or decoded.
        if (previewing && path != null) {
            try {
                byte[] file = Files.readAllBytes(Paths.get(path));
                picture = BitmapFactory.decodeByteArray(file, 0, file.length);
            } catch (IOException e) {
                return false;
            }
        }
        if (picture == null) {
            return false;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] argb = new int[width * height];
        picture.getPixels(argb, 0, width, 0, 0, width, height);
        // NV21: the luminance plane, then the chroma half-plane (left grey).
        byte[] frame = new byte[width * height * 3 / 2];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            // Each channel is masked to 0–255 and weighted 299, 587 and 114 out of 1000. White
            // gives 255, and pure red (255,0,0) gives 76245/1000 = 76.
            frame[i] = (byte) ((299 * ((c >> 16) & 0xff) + 587 * ((c >> 8) & 0xff) + 114 * (c & 0xff)) / 1000);
        }
        // A 4x2 picture gives 8 luma bytes followed by 4 bytes set to 128, 12 in all.
        Arrays.fill(frame, argb.length, frame.length, (byte) 128);
        Message.obtain(handler, what, width, height, frame).sendToTarget();
        return true;
    }

    /**
     * 扫描框（整帧）内的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // The crop starts at 0,0 and spans the whole frame, so the fit check in the source passes
        // for a frame of exactly that width and height.
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height);
    }
}
