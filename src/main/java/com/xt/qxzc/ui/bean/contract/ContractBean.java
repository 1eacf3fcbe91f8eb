/*
 * Response bean whose data list holds one child per contract. Every field, including days, rates,
 * limits and fees, is a String, so callers parse the numbers themselves.
 */
package com.xt.qxzc.ui.bean.contract;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.util.List;

/**
 * 合约列表（普通 / 特殊，GPB 或 USDT）
 */
public class ContractBean extends AppBean {

    /**
     * Maps the JSON key "data" to this list.
     */
    @SerializedName("data")
    public List<child> data;

    public static class child {
        public String id;
        public String name;
        public String days;
        public String level;
        /** 日收益率（小数） */
        public String profit;
        public String createTime;
        public String remark;
        /** 剩余可购买次数，"-1" 为不限 */
        public String buyMax;
        public String gpbNum;
        public String gpbMax;
        public String usdtNum;
        public String usdtMax;
        public String feeGpb;
        public String feeUsdt;
    }
}
