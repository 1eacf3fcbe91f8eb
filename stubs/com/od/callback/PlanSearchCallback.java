// Stand-in for the OD ad SDK's plan-search callback (ad services are not rebuilt): shows the
// found plan in the splash's container with its skip countdown.
package com.od.callback;

import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.od.splash.ODSplash;
import com.od.util.ODData;

public class PlanSearchCallback {
    private final ODSplash odSplash;

    public PlanSearchCallback(ODSplash odSplash) {
        this.odSplash = odSplash;
    }

    public void onPlan(final ODData.Data data) {
        final ODSplash s = odSplash;
        FrameLayout view = new FrameLayout(s.activity);
        s.imageView = new ImageView(s.activity);
        s.imageView.setBackgroundColor(Color.parseColor("#3F51B5"));
        view.addView(s.imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        s.skipText = new TextView(s.activity);
        s.skipText.setTextColor(Color.WHITE);
        s.skipText.setBackgroundColor(Color.parseColor("#80000000"));
        s.skipText.setPadding(24, 12, 24, 12);
        view.addView(s.skipText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        s.skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s.uiHandler.removeCallbacks(s.countdownTask);
                s.listener.onClose();
            }
        });
        s.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!s.clicked) {
                    ODSplash.setClicked(s, true);
                    ODSplash.handleClick(s, data);
                }
            }
        });
        s.splashView = view;
        s.container.removeAllViews();
        s.container.addView(view);
        s.uiHandler.sendMessage(Message.obtain(s.uiHandler, 3, data));
        s.uiHandler.post(s.countdownTask);
    }
}
