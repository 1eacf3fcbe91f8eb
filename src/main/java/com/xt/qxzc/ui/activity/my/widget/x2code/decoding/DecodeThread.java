/*
 * Owns a background thread with its own Looper and creates the decoding handler on it, using hints
 * that allow only QR codes and read text as UTF-8. A latch makes callers of getHandler wait until
 * run has created that handler.
 */
package com.xt.qxzc.ui.activity.my.widget.x2code.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.xt.qxzc.ui.activity.my.scancode.ScancodeActivity;

import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

/**
 * 扫码的解码线程：在自己的 Looper 上运行 DecodeHandler
 */
public final class DecodeThread extends Thread {

    private final ScancodeActivity activity;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    public DecodeThread(ScancodeActivity activity) {
        super("decode");
        this.activity = activity;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    public Handler getHandler() {
        try {
            // This blocks until run counts the latch down, so start() must come first or the call
            // waits forever. If the wait is interrupted, it returns whatever handler exists,
            // possibly null.
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerReady.countDown();
        Looper.loop();
    }
}
