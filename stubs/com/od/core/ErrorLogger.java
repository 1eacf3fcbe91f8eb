// Stand-in for the OD ad SDK's error log (ad services are not rebuilt): writes to logcat.
package com.od.core;

import android.util.Log;

public class ErrorLogger {
    private static final ErrorLogger INSTANCE = new ErrorLogger();

    public static ErrorLogger getInstance() {
        return INSTANCE;
    }

    public void logError(String tag, String msg) {
        Log.e(tag, msg);
    }
}
