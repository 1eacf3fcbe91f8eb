package com.xt.qxzc.common.utils;

import android.content.Context;

/**
 * SharedPreferences 读写，所有值按字符串保存
 */
public class UtilPreferences {

    public static void putString(Context context, String key, String value) {
        BaseSP.getInstance().get(context).edit().putString(key, value).apply();
    }

    /**
     * @return null when the key was never written
     */
    public static String getString(Context context, String key) {
        return BaseSP.getInstance().get(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return BaseSP.getInstance().get(context).getString(key, defValue);
    }

    public static void removeKey(Context context, String key) {
        BaseSP.getInstance().get(context).edit().remove(key).apply();
    }
}
