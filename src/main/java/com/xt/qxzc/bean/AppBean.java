/*
 * Abstract base for Gson response beans; each field is filled from the JSON key in its
 * @SerializedName, and keys missing from the JSON leave the ints at 0 and msg null.
 */
package com.xt.qxzc.bean;

import com.google.gson.annotations.SerializedName;

public abstract class AppBean {
    @SerializedName("total")
    public int total;

    @SerializedName("success")
    public int success;
    @SerializedName("msg")
    public String msg;

    @SerializedName("code")
    public int code;

    @SerializedName("page_num")
    public int page_num;

    @SerializedName("login")
    public int login;
    @SerializedName("count")
    public int count;
    @SerializedName("all_count")
    public int all_count;
}
