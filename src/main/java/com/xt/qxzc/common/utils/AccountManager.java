/*
 * Reads the signed-in member's stored profile, balance and session values from app preferences.
 * Each getter looks up one fixed key through UtilPreferences, using the application instance as
 * context, so static code can call it without an Activity. Nothing in this class writes these
 * values, and the logout paths in AppManager remove many of the same keys. GetUserLogin and
 * userNameAndToken both combine a name and the token into request parameters, but they read
 * different name keys and fall back differently.
 */
package com.xt.qxzc.common.utils;

import android.content.Context;

import com.xt.qxzc.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class AccountManager {

    /**
     * Returns the application singleton, which outlives any Activity, so preference reads work
     * from static helpers and callbacks alike.
     */
    public static Context getApplicationContext() {
        return MyApplication.getInstance();
    }

    /**
     * Builds a new two-entry map from the memberName and token preferences. Each entry falls back
     * to its own key name as literal placeholder text rather than to an empty string.
     */
    public static Map<String, String> GetUserLogin(){
        Map<String,String> paramMap=new HashMap<>();
        // The two-argument lookup runs twice, once for the null test and once for the value. A
        // missing key yields the text memberName, while a stored empty string is kept as it is.
        paramMap.put("memberName",UtilPreferences.getString(getApplicationContext(),"memberName")!=null?UtilPreferences.getString(getApplicationContext(),"memberName"):"memberName");
        paramMap.put("token",UtilPreferences.getString(getApplicationContext(),"token")!=null?UtilPreferences.getString(getApplicationContext(),"token"):"token");
        return paramMap;
    }
    /**
     * 拼接用户名和token参数
     */
    public static String userNameAndToken(){
        // The memberName parameter takes its value from the username key through getUserName, not
        // from the memberName key that GetUserLogin reads. With username a1 and token t9 this
        // returns &memberName=a1&token=t9, and with "" as the fallback an absent key leaves the
        // text after = empty.
        return "&memberName=" + getUserName() + "&token=" + getToken();
    }
    /**
     * 用户账号
     */
    public static String getUserName() {
        // This getter and every one below pass "" as the fallback value, so callers test for an
        // empty string rather than null.
        return UtilPreferences.getString(getApplicationContext(), "username", "");
    }

    /**
     * Reads the memberType key; the method name and the key name differ.
     */
    public static String getMemberLevel() {
        return UtilPreferences.getString(getApplicationContext(), "memberType", "");
    }
    /**
     * 密码
     */
    public static String getPassword() {
        return UtilPreferences.getString(getApplicationContext(), "password", "");
    }

    /**
     * 用户id
     */
    public static String getUserId() {
        return UtilPreferences.getString(getApplicationContext(), "id", "");
    }
    /**
     * token
     */
    public static String getToken() {
        return UtilPreferences.getString(getApplicationContext(), "token", "");
    }
    /**
     * 用户昵称
     */
    public static String getUserNickName() {
        return UtilPreferences.getString(getApplicationContext(), "nickName", "");
    }
    /**
     * 登录类型
     */
    public static String getType() {
        return UtilPreferences.getString(getApplicationContext(), "type", "");
    }
    /**
     * 用户编号
     */
    public static String getMemberNo() {
        return UtilPreferences.getString(getApplicationContext(), "memberNo", "");
    }
    /**
     * GPB数量
     */
    public static String getGpb() {
        return UtilPreferences.getString(getApplicationContext(), "gpb", "");
    }
    /**
     * 可用GPB数量
     */
    public static String getUGpb() {
        return UtilPreferences.getString(getApplicationContext(), "usableGpb", "");
    }
    /**
     * 提取中GPB数量
     */
    public static String getEGpb() {
        return UtilPreferences.getString(getApplicationContext(), "extractGpb", "");
    }

    /**
     * 冻结GPB数量
     */
    public static String getFGpb() {
        return UtilPreferences.getString(getApplicationContext(), "frozenGpb", "");
    }

    /**
     * 总USDT
     */
    public static String getUsdt() {
        return UtilPreferences.getString(getApplicationContext(), "usdt", "");
    }

    /**
     * 可用USDT
     */
    public static String getUUsdt() {
        return UtilPreferences.getString(getApplicationContext(), "usableUsdt", "");
    }

    /**
     * 提现中USDT
     */
    public static String getEUsdt() {
        return UtilPreferences.getString(getApplicationContext(), "extractUsdt", "");
    }

    /**
     * 冻结的USDT
     */
    public static String getFUsdt() {
        return UtilPreferences.getString(getApplicationContext(), "frozenUsdt", "");
    }
    public static String getParentId() {
        return UtilPreferences.getString(getApplicationContext(), "parentId", "");
    }
    public static String getMoneyUrl() {
        return UtilPreferences.getString(getApplicationContext(), "moneyUrl", "");
    }
    public static String getInviteCode() {
        return UtilPreferences.getString(getApplicationContext(), "inviteCode", "");
    }

    public static String getUpdateTime() {
        return UtilPreferences.getString(getApplicationContext(), "updateTime", "");
    }
    public static String getCreateTime() {
        return UtilPreferences.getString(getApplicationContext(), "createTime", "");
    }
    public static String getStatus() {
        return UtilPreferences.getString(getApplicationContext(), "status", "");
    }
    public static String getHigherId() {
        return UtilPreferences.getString(getApplicationContext(), "higherId", "");
    }
    public static String getContractNum() {
        return UtilPreferences.getString(getApplicationContext(), "contractNum", "");
    }
    public static String getCode() {
        return UtilPreferences.getString(getApplicationContext(), "code", "");
    }
    public static String getXz() {
        return UtilPreferences.getString(getApplicationContext(), "xz", "");
    }
    public static String getStateCode() {
        return UtilPreferences.getString(getApplicationContext(), "stateCode", "");
    }
    /**
     * 头像地址
     */
    public static String getAvatarUrl() {
        // Stored under photoUrl, not under a key named after the method.
        return UtilPreferences.getString(getApplicationContext(), "photoUrl", "");
    }
    /**
     * 备注
     */
    public static String getRemark() {
        return UtilPreferences.getString(getApplicationContext(), "remark", "");
    }
}
