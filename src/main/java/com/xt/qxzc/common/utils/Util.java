package com.xt.qxzc.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 字符串与数字工具
 */
public class Util {

    /**
     * 去掉小数末尾多余的 0 和小数点，如 "12.500" → "12.5"，"3.00" → "3"
     */
    public static String subZeroAndDot(String s) {
        if (s != null && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(Object o) {
        return o == null || (o instanceof String && isEmpty((String) o));
    }

    public static boolean isEmail(String s) {
        return GeneralUtil.isEmail(s);
    }

    public static boolean isNumber(String s) {
        return GeneralUtil.isNumber(s);
    }

    /**
     * 保留 scale 位小数（舍去），trimZero 为 true 时去掉末尾的 0；null 为 "0"
     */
    public static String bigDecimalFormat(BigDecimal value, int scale, boolean trimZero) {
        if (value == null) {
            return "0";
        }
        String s = value.setScale(scale, RoundingMode.DOWN).toPlainString();
        return trimZero ? subZeroAndDot(s) : s;
    }
}
