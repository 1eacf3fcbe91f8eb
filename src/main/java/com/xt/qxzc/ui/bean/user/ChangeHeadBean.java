/*
 * Only the nested HeadBean is mapped: it holds code, msg and avatarUrl, while the outer class has
 * no fields of its own.
 */
package com.xt.qxzc.ui.bean.user;

import com.google.gson.annotations.SerializedName;

/**
 * 修改头像（member/editAvatar）的回复
 */
public class ChangeHeadBean {

    public static class HeadBean {
        @SerializedName("code")
        public int code;
        @SerializedName("msg")
        public String msg;
        /** 新头像地址 */
        @SerializedName("avatarUrl")
        public String avatarUrl;
    }
}
