package com.xt.qxzc.runtimepermissions;

/**
 * 权限申请结果回调
 */
public abstract class PermissionsResultAction {

    /** 所有权限都已授予 */
    public abstract void onGranted();

    /** 某项权限被拒绝（或清单里没有声明） */
    public abstract void onDenied(String permission);
}
