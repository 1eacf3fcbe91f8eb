package com.xt.qxzc.common.utils;

import android.app.Application;
import android.content.res.Resources;

/**
 * 状态栏工具
 */
public class BarUtils {

    private static Application sApp;

    public static void init(Application app) {
        sApp = app;
    }

    public static int getStatusBarHeight() {
        Resources res = sApp.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
