/*
 * Maps a code, msg and data answer without the AppBean base, so it declares code and msg itself.
 * One DataBean serves both the config answer and the fee quote, and any field the body lacks stays
 * null.
 */
package com.xt.qxzc.ui.bean.trans;

import com.google.gson.annotations.SerializedName;

/**
 * 配置项（configValue…）或手续费报价（gpb、premium、fee）的应答
 */
public class TransBean {

    /**
     * An int, so a body without code reads as 0.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        @SerializedName("configValue")
        private String configValue;
        @SerializedName("configValue1")
        private String configValue1;
        @SerializedName("configValue2")
        private String configValue2;
        /**
         * gpb, premium and fee are Strings; callers must parse them before any arithmetic.
         */
        @SerializedName("gpb")
        private String gpb;
        @SerializedName("premium")
        private String premium;
        @SerializedName("fee")
        private String fee;

        public String getConfigValue() {
            return configValue;
        }

        public String getConfigValue1() {
            return configValue1;
        }

        public String getConfigValue2() {
            return configValue2;
        }

        public String getGpb() {
            return gpb;
        }

        public String getPremium() {
            return premium;
        }

        public String getFee() {
            return fee;
        }
    }
}
