/*
 * Response bean for saved withdrawal addresses. rows maps to one child per address, each holding
 * an id, name, address and default flag, all as Strings.
 */
package com.xt.qxzc.ui.bean.forwardaddress;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.util.List;

/**
 * 转出地址列表（member/getAddress）
 */
public class ForwardaddressBean extends AppBean {

    @SerializedName("rows")
    public List<child> rows;

    public static class child {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("address")
        public String address;
        /**
         * "1" 默认地址
         */
        @SerializedName("flgDefault")
        public String flgDefault;
    }
}
