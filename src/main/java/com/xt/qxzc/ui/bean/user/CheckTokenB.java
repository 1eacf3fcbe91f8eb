/*
 * Maps a bare code-and-message reply onto two fields, without the AppBean base.
 */
package com.xt.qxzc.ui.bean.user;

import com.google.gson.annotations.SerializedName;

public class CheckTokenB {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
}
