/*
 * Runs a scan loop between the main thread and a decoding thread. onResume starts a DecodeThread
 * and the preview, then asks for a frame addressed to that thread's handler. Results return as
 * messages on the main-thread handler: a failure waits 500 ms and asks for another frame, and a
 * success ends the page. onPause stops the preview, tells the thread to quit, waits briefly and
 * clears pending messages, so each resume starts with a fresh thread.
 */
package com.xt.qxzc.ui.activity.my.scancode;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.Result;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.my.scancode.transfer.TransferActivity;
import com.xt.qxzc.ui.activity.my.widget.x2code.camera.CameraManager;
import com.xt.qxzc.ui.activity.my.widget.x2code.decoding.DecodeThread;
import com.xt.qxzc.ui.base.BaseActivity;

/**
 * 扫一扫：相机帧交给解码线程识别二维码。extra "from" 为 address / trans 时以 RESULT_OK 返回
 * "code"（扫到的文字）；为 my（扫码转账）时打开 TransferActivity（extra "result"）。
 */
public class ScancodeActivity extends BaseActivity {

    private DecodeThread decodeThread;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // decodeThread is null after onPause, so late messages are dropped instead of
            // requesting frames through a finished thread.
            if (decodeThread == null) {
                return;
            }
            if (message.what == R.id.decode_succeeded) {
                handleDecode(((Result) message.obj).getText());
            } else if (message.what == R.id.decode_failed) {
                sendEmptyMessageDelayed(R.id.restart_preview, 500);
            } else if (message.what == R.id.restart_preview) {
                requestFrame();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scancode;
    }

    @Override
    protected void initView() {
        super.initView();
        mToolbar.setTitle("扫一扫");
        initToolbarBack(mToolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread is needed on each resume because the previous one was told to quit. It must
        // be started before requestFrame, whose getHandler call waits for the thread's Looper.
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        CameraManager.get().startPreview();
        requestFrame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraManager.get().stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            // This waits at most 500 ms; if the thread has not ended by then, onPause carries on
            // anyway.
            decodeThread.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        decodeThread = null;
        handler.removeCallbacksAndMessages(null);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * 取下一帧解码；没有帧或帧中没有二维码时稍后再取
     */
    private void requestFrame() {
        if (!CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode)) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 500);
        }
    }

    private void handleDecode(String text) {
        // Only from = "my" opens the transfer page. Any other value, including a missing extra,
        // returns the text as the result, and both paths close the scanner.
        if ("my".equals(getIntent().getStringExtra("from"))) {
            Intent intent = new Intent(this, TransferActivity.class);
            intent.putExtra("result", text);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("code", text);
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
