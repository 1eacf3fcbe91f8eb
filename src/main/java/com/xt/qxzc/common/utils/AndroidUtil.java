package com.xt.qxzc.common.utils;

import android.content.Context;

import com.xt.qxzc.MyApplication;

/**
 * 应用信息：版本名、版本号、包名
 */
public class AndroidUtil {

    public static String getVersionName(Context context) {
        return GeneralUtil.getLocalVersion(context);
    }

    public static int getVersionCode(Context context) {
        return GeneralUtil.getLocalVersionCode(context);
    }

    public static String getPackageName() {
        return MyApplication.getInstance().getPackageName();
    }
}
