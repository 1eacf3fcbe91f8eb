/*
 * Decodes barcodes from camera frames on the thread whose looper this handler is attached to. A
 * decode message carries the frame bytes in obj and the width and height in arg1 and arg2. The
 * frame is rotated a quarter turn, turned into a luminance source by CameraManager, binarized, and
 * passed to one MultiFormatReader that is reused for every frame. The outcome goes back to the
 * activity's handler, with the cropped greyscale image attached on success.
 */
package com.xt.qxzc.ui.activity.my.widget.x2code.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;
import com.xt.qxzc.ui.activity.my.widget.x2code.camera.CameraManager;
import com.xt.qxzc.ui.activity.my.widget.x2code.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

/**
 * 正在扫描中 handler
 * <p>
 * Handles decode requests on the thread whose looper it runs on; every decode message is
 * answered with exactly one success or failure message to the activity's handler.
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final ScancodeActivity activity;
    private final MultiFormatReader multiFormatReader;

    /**
     * The hints are applied once here, so every frame this handler decodes uses the same formats
     * and options.
     */
    DecodeHandler(ScancodeActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {

            case R.id.decode:
                decode((byte[]) message.obj, message.arg1, message.arg2);
                break;

            case R.id.quit:
                // handleMessage runs on this handler's looper thread, so myLooper returns that
                // thread's looper, and quitting it stops that thread from handling any further
                // messages.
                Looper.myLooper().quit();
                break;

        }
    }

    /**
     * 解码
     *
     * @param data   数据
     * @param width  宽
     * @param height 高
     */
    private void decode(byte[] data, int width, int height) {

      // Rotates the frame clockwise into a buffer of the same length. Source pixel (x, y) lands at
      // row x, column height - 1 - y of an image that is height pixels wide. With width 4 and
      // height 3, pixel (1, 0) goes to index 1*3 + 3 - 0 - 1 = 5. Only the first width*height
      // bytes are written.
      byte[] rotatedData = new byte[data.length];
        // 将帧数据旋转 90 度
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = data[x + y * width];
        }
        long start = System.currentTimeMillis();
        Result rawResult = null;
        // Width and height are swapped because the rotated image is height pixels wide and width
        // pixels tall.
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, height, width);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // A ReaderException means no code was found in the frame; rawResult then stays null
            // and the failure branch below runs.
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
        } finally {
            // The reset runs on both outcomes, so state left by decodeWithState does not carry
            // over into the next frame.
            multiFormatReader.reset();
        }
        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
