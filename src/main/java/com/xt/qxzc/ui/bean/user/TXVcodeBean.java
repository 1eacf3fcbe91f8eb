/*
 * Holds a uuid and an image string from a reply, on top of AppBean.
 */
package com.xt.qxzc.ui.bean.user;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

public class TXVcodeBean extends AppBean {

    @SerializedName("uuid")
    public String uuid;
    @SerializedName("img")
    public String img;

}
