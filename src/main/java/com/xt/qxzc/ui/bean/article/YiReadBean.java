/*
 * Gson response model that reads the data key into a String.
 */
package com.xt.qxzc.ui.bean.article;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

public class YiReadBean extends AppBean {

    @SerializedName("data")
    public String data;
}
