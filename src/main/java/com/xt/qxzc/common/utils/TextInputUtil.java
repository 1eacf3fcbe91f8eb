/*
 * Accepts text only when every character is an ASCII letter, a digit or a CJK ideograph in the
 * U+4E00 to U+9FA5 range; empty text passes.
 */
package com.xt.qxzc.common.utils;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class TextInputUtil {
    // 定义一个静态方法，用于检查文本框字符串是否合法
    public static boolean isValidString(String input) throws PatternSyntaxException {
        // 去除字符串中所有非字母、非数字和非汉字字符
        String filteredString = Pattern.compile("[^a-zA-Z0-9\\u4e00-\\u9fa5]").matcher(input).replaceAll("").trim();

        // 判断去除非法字符后的字符串是否等于原始字符串
        return filteredString.equals(input);
    }

}
