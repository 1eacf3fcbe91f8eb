/*
 * Rotates the texts by posting a Runnable on the view itself. Each run advances position, shows
 * that text and reposts itself after duration ms. A click reports the position currently shown.
 */
package com.xt.qxzc.ui.activity.view;

import android.view.View;

import java.util.ArrayList;

/**
 * 让 AutoVerticalScrollTextView 每隔 duration 毫秒轮换一条文字，点击回调当前条目
 */
public class AutoVerticalScrollTextViewUtil {

    public interface OnMyClickListener {
        void onMyClickListener(int position, CharSequence text);
    }

    private final AutoVerticalScrollTextView view;
    /**
     * Held by reference, not copied; position always indexes into this list.
     */
    private final ArrayList<CharSequence> texts;
    private long duration = 3000;
    private int position;
    private boolean running;
    private OnMyClickListener listener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // Wraps around, so with three texts the positions go 0, 1, 2, 0.
            position = (position + 1) % texts.size();
            view.next(texts.get(position));
            view.postDelayed(this, duration);
        }
    };

    public AutoVerticalScrollTextViewUtil(AutoVerticalScrollTextView view, ArrayList<CharSequence> texts) {
        this.view = view;
        this.texts = texts;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty list, get(position) has nothing to return, so the click is
                // ignored.
                if (listener != null && !AutoVerticalScrollTextViewUtil.this.texts.isEmpty()) {
                    listener.onMyClickListener(position, AutoVerticalScrollTextViewUtil.this.texts.get(position));
                }
            }
        });
    }

    public AutoVerticalScrollTextViewUtil setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void start() {
        // Removing any pending run first stops repeated start calls from stacking two rotation
        // loops.
        stop();
        position = 0;
        view.setText(texts.isEmpty() ? "" : texts.get(0));
        // With one text or none there is nothing to rotate, so nothing is posted, yet running
        // still becomes true.
        if (texts.size() > 1) {
            view.postDelayed(turn, duration);
        }
        running = true;
    }

    public void stop() {
        view.removeCallbacks(turn);
        running = false;
    }

    public boolean getIsRunning() {
        return running;
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.listener = listener;
    }
}
