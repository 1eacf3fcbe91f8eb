/*
 * Holds a paged rows list together with two record classes, one for members in a referral tree and
 * one for asset ledger entries. The nested classes match ReferUserPageResp.ReferUserItem and
 * ReferRewardPageResp.RewardItem key for key, but neither is used as the element type of rows.
 */
package com.xt.qxzc.ui.bean.refer;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class ReferPageResp extends AppBean {


    /**
     * Because the element type is a wildcard, Gson has no class to build, so each entry comes back
     * as a generic JSON structure such as a map of keys to values. It has to be converted before
     * it can be used as a ReferUserItem or a RewardItem.
     */
    @SerializedName("rows")
    public List<?> rows;

    public static class ReferUserItem {
        @SerializedName("id")
        public Long id;
        @SerializedName("memberId")
        public Long memberId;
        @SerializedName("memberName")
        public String memberName;
        @SerializedName("inviterMemberId")
        public Long inviterMemberId;
        /**
         * The depth field is an int and reads as 0 when missing, so an absent depth cannot be told
         * apart from a depth of 0.
         */
        @SerializedName("depth")
        public int depth;
        @SerializedName("status")
        public int status;
        @SerializedName("activeTime")
        public String activeTime;
        @SerializedName("spiritualPower")
        public BigDecimal spiritualPower;
        @SerializedName("registeredTime")
        public String registeredTime;
        @SerializedName("lastActiveTime")
        public String lastActiveTime;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;

        /**
         * Getters cover only four of the twelve fields and return them unchanged; the rest are
         * read through the public fields.
         */
        public String getMemberName() {
            return memberName;
        }

        public BigDecimal getSpiritualPower() {
            return spiritualPower;
        }

        public int getStatus() {
            return status;
        }

        public String getRegisteredTime() {
            return registeredTime;
        }
    }

    /**
     * Amounts and balances are BigDecimal, so their exact digits survive parsing, and any that are
     * absent stay null.
     */
    public static class RewardItem {
        @SerializedName("id")
        public Long id;
        @SerializedName("memberId")
        public Long memberId;
        @SerializedName("assetType")
        public String assetType;
        @SerializedName("bizType")
        public String bizType;
        @SerializedName("bizNo")
        public String bizNo;
        @SerializedName("direction")
        public String direction;
        @SerializedName("amount")
        public BigDecimal amount;
        @SerializedName("fee")
        public BigDecimal fee;
        @SerializedName("availableBefore")
        public BigDecimal availableBefore;
        @SerializedName("availableAfter")
        public BigDecimal availableAfter;
        @SerializedName("frozenBefore")
        public BigDecimal frozenBefore;
        @SerializedName("frozenAfter")
        public BigDecimal frozenAfter;
        @SerializedName("status")
        public int status;
        @SerializedName("idempotencyKey")
        public String idempotencyKey;
        @SerializedName("remark")
        public String remark;
        @SerializedName("createTime")
        public String createTime;

        /**
         * These getters expose four of the sixteen fields, with no formatting or null handling.
         */
        public BigDecimal getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAssetType() {
            return assetType;
        }
    }
}
