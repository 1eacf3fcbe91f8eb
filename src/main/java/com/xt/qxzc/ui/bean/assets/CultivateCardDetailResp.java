/*
 * Gson model for a response whose data key holds a single card definition, read into
 * CultivateCardItem. Amounts are BigDecimal, so decimal values from JSON keep their exact digits.
 * Counts are boxed Integer, and times stay as unparsed strings.
 */
package com.xt.qxzc.ui.bean.assets;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class CultivateCardDetailResp extends AppBean {

    public CultivateCardItem data;

    /**
     * This is a separate type from CultivateCardTemplateResp.CultivateCardItem despite the same
     * name, because it adds the exchange mode, daily power, reward mode, grace, extension and
     * referral keys. The two cannot be swapped. Serializable holds because every field type here
     * is itself serializable.
     */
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

        /**
         * Boxed Integer fields stay null when their key is absent, so unboxing one without a check
         * throws NullPointerException.
         */
        @SerializedName("status")
        public Integer status;

        @SerializedName("exchangeAssetType")
        public String exchangeAssetType;

        @SerializedName("exchangeAmount")
        public BigDecimal exchangeAmount;

        @SerializedName("exchangeMode")
        public String exchangeMode;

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

        @SerializedName("dailySpiritualPower")
        public BigDecimal dailySpiritualPower;

        @SerializedName("rewardMode")
        public String rewardMode;

        @SerializedName("rewardClaimGraceDays")
        public Integer rewardClaimGraceDays;

        @SerializedName("maxExtensionDays")
        public Integer maxExtensionDays;

        @SerializedName("repeatExchangeExtensionDays")
        public Integer repeatExchangeExtensionDays;

        @SerializedName("maxCycleDays")
        public Integer maxCycleDays;

        @SerializedName("extensionFeePerDay")
        public BigDecimal extensionFeePerDay;

        @SerializedName("extensionFeeAssetType")
        public String extensionFeeAssetType;

        @SerializedName("referralStoneShareCount")
        public Integer referralStoneShareCount;

        @SerializedName("referralStoneRate")
        public BigDecimal referralStoneRate;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("updateTime")
        public String updateTime;

        @SerializedName("remark")
        public String remark;

        @SerializedName("sort")
        public Integer sort;

    }
}
