package com.xt.qxzc.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的 SharedPreferences 文件
 */
public class BaseSP {

    private static final String NAME = "qxzc_sp";
    private static final BaseSP INSTANCE = new BaseSP();
    private SharedPreferences sp;

    public static BaseSP getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    SharedPreferences get(Context context) {
        if (sp == null) {
            init(context);
        }
        return sp;
    }
}
