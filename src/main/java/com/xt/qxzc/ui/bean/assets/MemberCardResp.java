/*
 * Gson model for a response whose data key holds a list of member cards. Each is parsed into
 * MemberCardItem with the same keys as the single-card detail response. The item implements
 * Serializable, which holds because every field type is a String, Long, Integer or BigDecimal.
 */
package com.xt.qxzc.ui.bean.assets;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class MemberCardResp extends AppBean {

    /**
     * This is null when the key is missing or null, and empty for an empty array. A JSON null
     * element inside the array becomes a null item in the list.
     */
    @SerializedName("data")
    public List<MemberCardItem> data;

    /**
     * This type is distinct from MemberCardDetailResp.MemberCardItem even though the keys match,
     * so converting between them means copying fields.
     */
    public static class MemberCardItem implements Serializable {

        @SerializedName("id")
        public Long id;

        @SerializedName("memberId")
        public Long memberId;

        @SerializedName("bizNo")
        public String bizNo;

        @SerializedName("cardId")
        public Long cardId;

        @SerializedName("cardName")
        public String cardName;

        @SerializedName("levelName")
        public String levelName;

        /**
         * Boxed, so a missing status stays null. Comparing it with == against an int unboxes it
         * and throws NullPointerException when it is null.
         */
        @SerializedName("status")
        public Integer status;

        @SerializedName("startTime")
        public String startTime;

        @SerializedName("endTime")
        public String endTime;

        @SerializedName("spiritualPower")
        public BigDecimal spiritualPower;

        @SerializedName("dailySpiritualPower")
        public BigDecimal dailySpiritualPower;

        @SerializedName("cycleDays")
        public Integer cycleDays;

        @SerializedName("rewardMode")
        public String rewardMode;

        @SerializedName("rewardAmount")
        public BigDecimal rewardAmount;

        @SerializedName("rewardAssetType")
        public String rewardAssetType;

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

        /**
         * claimedReward and accruedSpiritualPower are both BigDecimal, so sums over the list need
         * BigDecimal.add rather than double arithmetic to keep exact digits.
         */
        @SerializedName("claimedReward")
        public BigDecimal claimedReward;

        @SerializedName("accruedSpiritualPower")
        public BigDecimal accruedSpiritualPower;

        @SerializedName("progress")
        public BigDecimal progress;

        @SerializedName("extensionDays")
        public Integer extensionDays;

        @SerializedName("rewardClaimGraceDays")
        public Integer rewardClaimGraceDays;

        /**
         * invalidTime, rewardGrantedTime and lastSettleTime are strings left unparsed, and each
         * may be null when the key is absent.
         */
        @SerializedName("invalidTime")
        public String invalidTime;

        @SerializedName("rewardStatus")
        public String rewardStatus;

        @SerializedName("rewardGrantedTime")
        public String rewardGrantedTime;

        @SerializedName("exchangeSequence")
        public Integer exchangeSequence;

        @SerializedName("settledDays")
        public Integer settledDays;

        @SerializedName("lastSettleTime")
        public String lastSettleTime;

        @SerializedName("cycleDaysSnapshot")
        public Integer cycleDaysSnapshot;

        @SerializedName("rewardAmountSnapshot")
        public BigDecimal rewardAmountSnapshot;

        @SerializedName("rewardAssetTypeSnapshot")
        public String rewardAssetTypeSnapshot;

        @SerializedName("rewardModeSnapshot")
        public String rewardModeSnapshot;

        @SerializedName("acquisitionType")
        public String acquisitionType;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("updateTime")
        public String updateTime;
    }
}
