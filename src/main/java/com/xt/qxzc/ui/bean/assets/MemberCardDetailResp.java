/*
 * Gson model for a response whose data key holds one member card object, read into MemberCardItem.
 * Amounts are BigDecimal for exact decimal digits, and counts are boxed Integer that stay null
 * when absent. All times are kept as unparsed strings.
 */
package com.xt.qxzc.ui.bean.assets;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.math.BigDecimal;

public class MemberCardDetailResp extends AppBean {

    public MemberCardItem data;

    /**
     * This class has the same keys as MemberCardResp.MemberCardItem and
     * UserAssetsResp.MemberCardItem, but each is its own class, so a field added to one is not
     * added to the others.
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

        @SerializedName("claimedReward")
        public BigDecimal claimedReward;

        @SerializedName("accruedSpiritualPower")
        public BigDecimal accruedSpiritualPower;

        /**
         * A BigDecimal here but a double in HomeAssetResp.DataBean.CardsBean, so code reading both
         * must convert between them.
         */
        @SerializedName("progress")
        public BigDecimal progress;

        @SerializedName("extensionDays")
        public Integer extensionDays;

        @SerializedName("rewardClaimGraceDays")
        public Integer rewardClaimGraceDays;

        @SerializedName("invalidTime")
        public String invalidTime;

        /**
         * rewardStatus is a String while status is an Integer, so the two are compared in
         * different ways.
         */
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

        /**
         * The four snapshot fields are separate keys from cycleDays, rewardAmount, rewardAssetType
         * and rewardMode. Both sets are parsed side by side and may hold different values.
         */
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
