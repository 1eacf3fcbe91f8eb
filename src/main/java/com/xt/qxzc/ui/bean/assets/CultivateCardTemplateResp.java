/*
 * Gson model for a response whose data key holds a list of card definitions. Each
 * CultivateCardItem maps a subset of the detail item's keys, with no exchange mode, daily power,
 * reward mode, grace, extension or referral keys.
 */
package com.xt.qxzc.ui.bean.assets;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class CultivateCardTemplateResp extends AppBean {

    /**
     * This is null when the key is missing or null, and empty for an empty JSON array, so both
     * cases need handling before iterating.
     */
    public List<CultivateCardItem> data;

    public static class CultivateCardItem implements Serializable {

        @SerializedName("id")
        public Long id;

        @SerializedName("cardCode")
        public String cardCode;

        @SerializedName("name")
        public String name;

        @SerializedName("levelCode")
        public String levelCode;

        @SerializedName("levelName")
        public String levelName;

        @SerializedName("status")
        public Integer status;

        @SerializedName("exchangeAssetType")
        public String exchangeAssetType;

        @SerializedName("exchangeAmount")
        public BigDecimal exchangeAmount;

        @SerializedName("rewardAssetType")
        public String rewardAssetType;

        @SerializedName("rewardAmount")
        public BigDecimal rewardAmount;

        @SerializedName("cycleDays")
        public Integer cycleDays;

        @SerializedName("maxHold")
        public Integer maxHold;

        @SerializedName("spiritualPower")
        public BigDecimal spiritualPower;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("updateTime")
        public String updateTime;

        @SerializedName("remark")
        public String remark;

        /**
         * This is a boxed Integer that Gson leaves null when the key is absent, so sorting by it
         * needs a null check.
         */
        @SerializedName("sort")
        public Integer sort;

    }
}
