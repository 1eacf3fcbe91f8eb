package com.xt.qxzc.common.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载框与吐司；同一时间只有一个加载框
 */
public class UIUtils {

    private static ProgressDialog progressDialog;

    public static void showLoadingProgressDialog(Activity activity, String msg) {
        showLoadingProgressDialog(activity, msg, true);
    }

    public static void showLoadingProgressDialog(Activity activity, String msg, boolean cancelable) {
        cancelProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void cancelProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its window is already gone with its activity
                }
            }
            progressDialog = null;
        }
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.show(context, msg);
    }
}
