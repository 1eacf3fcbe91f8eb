package com.xt.qxzc.common.utils;

import android.content.Context;

/**
 * 全局初始化数据
 */
public class BaseInitData {

    public static Context applicationContext;

    /** 微信开放平台 AppID, a setting (system property "qxzc.wx_key") */
    public static String WX_KEY = System.getProperty("qxzc.wx_key", "");
}
