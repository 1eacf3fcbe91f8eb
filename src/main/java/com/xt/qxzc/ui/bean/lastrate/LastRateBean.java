/*
 * Carries the latest rate as data.exchangeRate, a String kept exactly as sent, so callers parse it
 * themselves; data is null when absent.
 */
package com.xt.qxzc.ui.bean.lastrate;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

/**
 * 最新汇率：data.exchangeRate（1GPB 折合的 USDT）
 */
public class LastRateBean extends AppBean {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("exchangeRate")
        private String exchangeRate;

        public String getExchangeRate() {
            return exchangeRate;
        }
    }
}
