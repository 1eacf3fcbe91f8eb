/*
 * Gson model for a response whose data object groups asset balances, a list of member cards and a
 * KYC record, the same three keys as HomeAssetResp. Here the nested types sit at the top level of
 * the class and are fuller. The card item has every member-card key, and KYC status is a nullable
 * Integer. None of these nested types implements Serializable, unlike the item types in
 * MemberCardResp.
 */
package com.xt.qxzc.ui.bean.assets;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class UserAssetsResp extends AppBean {

    @SerializedName("data")
    public DataBean data;

    /**
     * Any of the three parts is null when its key is missing or null, so each needs its own check.
     */
    public static class DataBean {
        @SerializedName("assets")
        public AssetsBean assets;

        @SerializedName("cards")
        public List<MemberCardItem> cards;

        @SerializedName("kyc")
        public KycBean kyc;
    }

    /**
     * Balances are BigDecimal, so a JSON value such as 12.30 keeps its scale of two. equals()
     * treats 12.3 and 12.30 as different, while compareTo treats them as equal.
     */
    public static class AssetsBean {

        @SerializedName("memberId")
        public Long memberId;

        @SerializedName("contribution")
        public BigDecimal contribution;

        @SerializedName("spiritualPower")
        public BigDecimal spiritualPower;

        @SerializedName("stone")
        public BigDecimal stone;

        @SerializedName("treasure")
        public BigDecimal treasure;
    }

    /**
     * idCardNo, realName and email are kept exactly as sent, with no masking done in this class.
     */
    public static class KycBean {

        @SerializedName("id")
        public Long id;

        @SerializedName("realName")
        public String realName;

        @SerializedName("email")
        public String email;

        @SerializedName("idCardNo")
        public String idCardNo;

        /**
         * Integer rather than int, so an absent status is null instead of 0 and must be checked
         * before unboxing.
         */
        @SerializedName("status")
        public Integer status;

        @SerializedName("reviewRemark")
        public String reviewRemark;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("reviewedTime")
        public String reviewedTime;
    }

    /**
     * This class has the same keys as MemberCardResp.MemberCardItem but is a separate class that
     * is not Serializable. It cannot be written by Java serialization as it stands.
     */
    public static class MemberCardItem {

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
         * BigDecimal here, while HomeAssetResp's card progress is a double for the same key.
         */
        @SerializedName("progress")
        public BigDecimal progress;

        @SerializedName("extensionDays")
        public Integer extensionDays;

        @SerializedName("rewardClaimGraceDays")
        public Integer rewardClaimGraceDays;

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

        /**
         * Snapshot keys are parsed separately from their live counterparts above, so the two may
         * hold different values.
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
