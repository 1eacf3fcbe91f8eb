package com.xt.qxzc.common;

/**
 * 服务器地址。The host is a setting (system property "qxzc.server"), by default the backend
 * stand-in on this machine; every path is appended directly, so each base ends with "/".
 */
public class ComnConfig {

    public static String www = System.getProperty("qxzc.server", "http://127.0.0.1:8980/");

    /** 图形验证码所在的服务器根地址 */
    public static String wwwt = www;

    /** 邀请页地址，邀请码直接拼在后面 */
    public static String intitewww = www + "invite?inviteCode=";
}
