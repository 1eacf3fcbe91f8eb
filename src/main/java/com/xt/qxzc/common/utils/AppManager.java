/*
 * Tracks open activities in a static stack so code anywhere can finish the top one, one instance,
 * every instance of a class, or all of them, and runs the app's logout and exit flows. Activities
 * are tracked only after addActivity, and currentActivity and finishCurrentActivity need a
 * non-empty stack. exceptionExitToLogin shows at most one logout dialog, guarded by a static flag.
 * Its OK button and exceptionExit both clear stored session keys, finish every tracked activity
 * and start MainActivity in a new task. A label-keyed map finishes single activities by name, and
 * isAvilible checks whether a package is installed.
 */
package com.xt.qxzc.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.xt.qxzc.MyApplication;
import com.xt.qxzc.R;
import com.xt.qxzc.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * activity管理类
 */
public class AppManager {

    /**
     * Shared by all the static methods. The top of the stack is the most recently added activity,
     * and entries leave only through the finish methods below.
     */
    private static Stack<Activity> activityStack = new Stack<Activity>();
    /**
     * Maps a caller-chosen label to one activity; adding under an existing label replaces the
     * earlier entry.
     */
    private static Map<String, Activity> destoryMap = new HashMap<String, Activity>();
    /**
     * True from the moment a logout dialog is requested until one of its buttons is pressed or
     * showing it fails. While it is true, further exceptionExitToLogin calls do nothing.
     */
    private static boolean isExceptionDialogShow = false;
    private static AlertDialog.Builder exceptionBuilder;

    /**
     * 添加Activity到堆栈
     */
    public static void addActivity(Activity activity) {
        activityStack.push(activity);
    }
    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public static Activity currentActivity() {
        // lastElement throws NoSuchElementException when nothing has been added.
        return activityStack.lastElement();
    }
    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public static void finishCurrentActivity() {
        // pop removes the entry before finishing it, and throws EmptyStackException on an empty
        // stack.
        Activity activity = activityStack.pop();
        activity.finish();
    }
    /**
     * 结束指定的Activity
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            // Matches by identity (==), so only that exact instance is removed; a null argument
            // skips both removal and finishing.
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i) == activity) {
                    activityStack.remove(activityStack.get(i));
                }
            }

            // An activity that is not in the stack is still finished here, and one that is already
            // finishing is not finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
    /**
     * 结束指定类名的Activity
     */
    public static void finishActivity(Class<?> cls) {
        // From the top down, so finishing one (which removes it) skips none below it.
        for(int i=activityStack.size() - 1; i >= 0; i--){
            // Compares exact runtime classes, so instances of a subclass of cls do not match.
            if(activityStack.get(i).getClass().equals(cls) ){
                finishActivity(activityStack.get(i));
            }
        }
    }
    /**
     * 结束所有Activity
     */
    public static void finishAllActivity() {
        // Every tracked activity is finished first and the stack is cleared once afterward, so the
        // loop never removes from the stack it is iterating.
        for (Activity activity : activityStack) {
            if(activity != null){
                activity.finish();
            }
        }
        activityStack.clear();
    }


    /**
     * 退出应用程序
     */
    public static void AppExit(Context context) {
        // The steps run in order: every activity except MainActivity is finished and the stack
        // untracked, background processes of this package are killed, then the VM exits. If any
        // step throws, the remaining steps, System.exit included, are skipped and only the stack
        // trace is printed.
        try {
            finishAllWithOutAppMain();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public static void exceptionExitToLogin(Context context, String msg) {

        // The flag is set before the dialog is built, so repeated calls while a dialog is pending
        // produce a single prompt.
        if (!isExceptionDialogShow) {
            isExceptionDialogShow = true;
            String logout_notification = context.getResources().getString(R.string.logout_notification);

            try {
                if (exceptionBuilder == null) {
                    // The context must be able to host a dialog window; if showing fails, the
                    // catch below logs the error and resets state.
                    exceptionBuilder = new AlertDialog.Builder(context);
                }
                exceptionBuilder.setTitle(logout_notification);

                exceptionBuilder.setMessage(msg);

                //清除保存的登录信息并回到主页
                exceptionBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Both fields are reset before the cleanup so that a later call can raise
                        // a new dialog.
                        exceptionBuilder = null;
                        isExceptionDialogShow = false;
                        // Removes 18 session and profile keys, with token last. The username,
                        // memberName and password keys are not removed on this path, so they stay
                        // stored.
                        UtilPreferences.removeKey(MyApplication.getInstance(), "id");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "memberNo");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "type");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "nickName");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "gpb");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "usableGpb");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "frozenGpb");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "inviteCode");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "moneyUrl");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "parentId");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "higherId");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "status");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "remark");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "stateCode");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "xz");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "code");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "contractNum");

                        UtilPreferences.removeKey(MyApplication.getInstance(), "token");
                        // The stack is emptied before the restart. MainActivity is launched from
                        // the application context, which is why FLAG_ACTIVITY_NEW_TASK is needed.
                        finishAllActivity();
                        Intent intent=new Intent(MyApplication.getInstance(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);

                    }
                });

                // Quit only closes the dialog and clears the guard; stored keys and open
                // activities are left untouched.
                exceptionBuilder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exceptionBuilder = null;
                        isExceptionDialogShow = false;
                    }
                });
                // Without a cancel path, the dialog can only close through the two buttons, which
                // reset isExceptionDialogShow (as does a failed show below).
                exceptionBuilder.setCancelable(false);
                exceptionBuilder.create().show();
            } catch (Exception e) {
                Log.e("AppManager", "showExceptionDialog: " + e.getMessage());
                // Not shown, so the next call may try again.
                exceptionBuilder = null;
                isExceptionDialogShow = false;
            }
        }

    }

    /**
     * Runs the logout with no dialog. It clears the stored keys, this time including memberName
     * and password, finishes every tracked activity and starts MainActivity in a new task.
     */
    public static void exceptionExit(Context context, String msg) {

                UtilPreferences.removeKey(MyApplication.getInstance(), "id");

                UtilPreferences.removeKey(MyApplication.getInstance(), "memberNo");

                UtilPreferences.removeKey(MyApplication.getInstance(), "type");

                UtilPreferences.removeKey(MyApplication.getInstance(), "nickName");

                UtilPreferences.removeKey(MyApplication.getInstance(), "usableGpb");

                UtilPreferences.removeKey(MyApplication.getInstance(), "frozenGpb");

                UtilPreferences.removeKey(MyApplication.getInstance(), "inviteCode");

                UtilPreferences.removeKey(MyApplication.getInstance(), "moneyUrl");

                UtilPreferences.removeKey(MyApplication.getInstance(), "parentId");

                UtilPreferences.removeKey(MyApplication.getInstance(), "higherId");

                UtilPreferences.removeKey(MyApplication.getInstance(), "status");

                UtilPreferences.removeKey(MyApplication.getInstance(), "remark");

                UtilPreferences.removeKey(MyApplication.getInstance(), "stateCode");

                UtilPreferences.removeKey(MyApplication.getInstance(), "xz");

                UtilPreferences.removeKey(MyApplication.getInstance(), "code");

                UtilPreferences.removeKey(MyApplication.getInstance(), "contractNum");

                UtilPreferences.removeKey(MyApplication.getInstance(), "token");
                UtilPreferences.removeKey(MyApplication.getInstance(), "memberName");
                UtilPreferences.removeKey(MyApplication.getInstance(), "password");
                // Because finishing comes before starting, the new MainActivity is not in the
                // stack when it is cleared. It is tracked only if it registers through
                // addActivity.
                finishAllActivity();
                Intent intent=new Intent(MyApplication.getInstance(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MyApplication.getInstance().startActivity(intent);



    }

    /**
     * 除了主页面之外都退出
     */
    public static void finishAllWithOutAppMain() {
        // Instances of exactly MainActivity are left running, yet the whole stack is cleared
        // afterward. Those survivors are then untracked, and later finish-all calls will not reach
        // them.
        for (Activity activity : activityStack) {
            if (activity != null) {
                if (activity.getClass() != MainActivity.class) {
                    activity.finish();
                }
            }

        }
        activityStack.clear();
    }

    public static void addDestoryActivity(Activity activity, String activityName) {
        // The map holds a strong reference to the activity until destoryActivity removes its
        // label.
        destoryMap.put(activityName, activity);
    }

    public static void destoryActivity(String activityName) {
        // remove both fetches and unregisters the activity, so a second call with the same label,
        // or a call with an unknown label, finishes nothing.
        Activity activity = destoryMap.remove(activityName);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     *
     * @param context 上下文
     * @param packageName 包名
     * @return true 表示目标程序已安装   false 表示目标程序未安装
     */
    public static boolean isAvilible(Context context, String packageName) {

        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Flag 0 requests only basic package info. Every call lists all the packages returned and
        // copies their names, then the check is a linear search over them.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名

        // 从packageInfos中将包名逐一取出，放入packageNames中
        if (packageInfos != null) {
            // When the list is null this loop is skipped, packageNames stays empty, and the result
            // is false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        return packageNames.contains(packageName);// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }


}
