/*
 * Binds a paged list of asset ledger entries. Because rows is typed as RewardItem, Gson builds
 * each element as that class.
 */
package com.xt.qxzc.ui.bean.refer;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class ReferRewardPageResp extends AppBean {


    /**
     * Null when the rows key is missing; an empty array gives an empty list.
     */
    @SerializedName("rows")
    public List<RewardItem> rows;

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
        /**
         * Amounts and balances are BigDecimal, so a value such as 0.10 keeps its exact digits, and
         * any that are absent stay null.
         */
        @SerializedName("amount")
        public BigDecimal amount;
        @SerializedName("fee")
        public BigDecimal fee;
        /**
         * Each balance comes as a before and after pair, for both the available side and the
         * frozen side.
         */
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
         * Getters expose four of the sixteen fields unchanged; the rest are read through the
         * public fields.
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
