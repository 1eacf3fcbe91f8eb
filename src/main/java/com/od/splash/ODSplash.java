/*
 * Runs one splash ad through a single shared instance whose public fields hold the activity,
 * container, listener and views between calls. showSplash checks its input and SDK state, stores
 * that state, and starts a plan search whose callback receives this object. uiHandler reports an
 * impression when it gets a show message, and countdownTask ticks the skip label until it calls
 * onClose. handleClick either opens a web page or hands the click to AdClickHandler. showSplash
 * must run before the other paths, because they read activity and listener from these fields.
 */
package com.od.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.od.banner.ODWebViewActivity;
import com.od.callback.ClickCallback;
import com.od.callback.PlanSearchCallback;
import com.od.core.AdClickHandler;
import com.od.core.ErrorLogger;
import com.od.core.EventPoster;
import com.od.core.SdkConfig;
import com.od.core.StatsRecorder;
import com.od.event.EventTracker;
import com.od.util.ODData;
import com.od.util.ODListener;

public class ODSplash {
    public static ODSplash instance;
    public ViewGroup container;
    public ImageView imageView;
    public Activity activity;
    public ODListener listener;
    public ScrollView scrollView;
    public TextView textView;
    public TextView skipText;
    public int countdown = 5;
    public View splashView;
    public boolean clicked = false;
    public String posId;

    /**
     * Only SHOW_TYPE messages whose obj is an ODData.Data are handled, and only while splashView
     * still has a parent, so a detached splash reports nothing. The show event is posted and
     * counted only when EventTracker.getEvent returns null; recordEvent runs afterwards in either
     * case.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MessageTypes.SHOW_TYPE && splashView.getParent() != null) {
                ODData.Data data = (ODData.Data) msg.obj;
                if (EventTracker.getEvent(data, new StringBuilder(), "show", SdkConfig.params) == null) {
                    EventPoster.getInstance().post("http://dsp.adserver.example/event/show", data);
                    StatsRecorder.getInstance().record(data, "曝光");
                }
                EventTracker.recordEvent(data, new StringBuilder(), "show", SdkConfig.params, "111");
            }
        }
    };

    /**
     * Each run shows the current value, decrements it and reschedules itself one second later.
     * Starting from 5, the label reads 5, 4, 3, 2, 1, and the sixth run finds 0, calls onClose and
     * removes any pending copy instead of rescheduling.
     */
    public Runnable countdownTask = new Runnable() {
        public void run() {
            if (countdown == 0) {
                listener.onClose();
                uiHandler.removeCallbacks(countdownTask);
            } else {
                skipText.setText(countdown + "跳过广告");
                countdown = countdown - 1;
                uiHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Created lazily on the first call; later calls return the same object, so its fields carry
     * over from one splash to the next.
     */
    public static ODSplash getInstance() {
        if (instance == null) {
            instance = new ODSplash();
        }
        return instance;
    }

    /**
     * Nothing happens when container or activity is null or posId is empty. posId must not be
     * null, because equals is called on it. Emulator and failed-init cases report codes 70009 and
     * 70010 through onNo. countdown is reset to 5 so every new request starts a full countdown.
     */
    public void showSplash(Activity activity, ViewGroup container, String posId, ODListener listener) {
        if (container != null && activity != null && !posId.equals("")) {
            if (SdkConfig.isEmulator) {
                ErrorLogger.getInstance().logError("dspInitError", "模拟器不能展示广告");
                listener.onNo(70009, "模拟器不能展示广告");
                return;
            }

            if (SdkConfig.initFailed) {
                ErrorLogger.getInstance().logError("dspInitError", "初始化失败了，不能调用广告");
                listener.onNo(70010, "初始化失败了，不能调用广告");
                return;
            }

            this.countdown = 5;
            this.posId = posId;
            this.container = container;
            this.activity = activity;
            this.listener = listener;
            // AdClickHandler keeps the activity in a static field, so it is set before the search
            // can lead to a click.
            AdClickHandler.activity = activity;
            EventPoster.getInstance().search("http://dsp.adserver.example/adplan/search_plan", posId, 0, new PlanSearchCallback(this));
        }
    }


    /**
     * clicked is cleared first. For action 1 the landing URL opens in ODWebViewActivity with type
     * 2, and the countdown is removed so onClose does not fire while that page is open. The click
     * is posted and onClick is called only when getEvent returns null. Action 2 goes to
     * AdClickHandler, and any other action does nothing.
     */
    public static void handleClick(final ODSplash odSplash, final ODData.Data data) {
        final Activity activity = odSplash.activity;

        odSplash.clicked = false;

        if (data.getLink().getAction() == 1) {
            Intent intent = new Intent(activity, ODWebViewActivity.class);
            intent.putExtra("url", data.getLink().getLanding());
            intent.putExtra("type", 2);
            activity.startActivity(intent);
            odSplash.uiHandler.removeCallbacks(odSplash.countdownTask);

            if (EventTracker.getEvent(data, new StringBuilder(), "click", SdkConfig.params) == null) {
                EventPoster.getInstance().post("http://dsp.adserver.example/event/click", data);
                StatsRecorder.getInstance().record(data, "点击");
                odSplash.listener.onClick();
            }
            EventTracker.recordEvent(data, new StringBuilder(), "click", SdkConfig.params, "111");
        } else if (data.getLink().getAction() == 2) {
            AdClickHandler.handle(activity, data, new ClickCallback(odSplash, data));
        }
    }

    /**
     * Returns the value it stored, so the call can be used inside an expression.
     */
    public static boolean setClicked(ODSplash odSplash, boolean clicked) {
        odSplash.clicked = clicked;
        return clicked;
    }

    /**
     * SHOW_TYPE (3) is the only message code that uiHandler acts on.
     */
    static class MessageTypes {
        public static final int SHOW_TYPE = 3;
    }
}
