/*
 * Shows toasts through one static Toast that is reused, so a new message replaces the text of the
 * one on screen. Every overload resolves its text from a resource id and/or String.format, then
 * calls show(Context, CharSequence, int).
 */
package com.xt.qxzc.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * One shared Toast, created on the application context with the first caller's duration;
     * later calls only change its text, so their duration is ignored.
     */
    static Toast toast;

    /**
     * 显示吐司，复用同一个 Toast 实例
     */
    public static void show(Context context, CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
    public static void show(Context context, int text) {
        show(context, context.getResources().getText(text), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int text, int duration) {
        show(context, context.getResources().getText(text), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * The resource string is used as the format, with args applied in the default locale.
     */
    public static void show(Context context, int text, Object... args) {
        show(context, String.format(context.getResources().getString(text), args), Toast.LENGTH_SHORT);
    }

    /**
     * Reached only when format args are passed; a plain String without args binds to show(Context,
     * CharSequence), so it is shown unformatted and a literal % stays as it is.
     */
    public static void show(Context context, String text, Object... args) {
        text = String.format(text, args);
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int text, int duration, Object... args) {
        show(context, String.format(context.getResources().getString(text), args), duration);
    }

    public static void show(Context context, String text, int duration, Object... args) {
        text = String.format(text, args);
        show(context, text, duration);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }
}
