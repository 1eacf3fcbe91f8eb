// Stand-in for the OD ad SDK's click callback (ad services are not rebuilt).
package com.od.callback;

import com.od.splash.ODSplash;
import com.od.util.ODData;

public class ClickCallback {
    private final ODSplash odSplash;

    public ClickCallback(ODSplash odSplash, ODData.Data data) {
        this.odSplash = odSplash;
    }

    public void onClicked() {
        odSplash.uiHandler.removeCallbacks(odSplash.countdownTask);
        odSplash.listener.onClick();
    }
}
