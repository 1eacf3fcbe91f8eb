// Stand-in for the OpenSet ad SDK entry point (com.kc.openset): init loads no ads.
package com.kc.openset;

import android.app.Application;

public class OSETSDK {

    private static final OSETSDK INSTANCE = new OSETSDK();

    public static OSETSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId) {
    }
}
