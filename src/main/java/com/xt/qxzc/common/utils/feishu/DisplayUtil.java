package com.xt.qxzc.common.utils.feishu;

import android.content.res.Resources;

/**
 * 屏幕尺寸
 */
public class DisplayUtil {

    /** 屏幕高度（像素） */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
