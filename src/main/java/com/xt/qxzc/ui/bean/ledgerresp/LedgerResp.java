/*
 * Maps a ledger listing whose entries sit under a top-level "rows" key rather than under data,
 * each row bound by @SerializedName to one entry with its amount, fee and the available and frozen
 * balances before and after it.
 */
package com.xt.qxzc.ui.bean.ledgerresp;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class LedgerResp  extends AppBean  {

    @SerializedName("rows")
    public List<RowsBean> rows;

    public static class RowsBean {
        /**
         * id and memberId are boxed Long, so an absent or null key gives null rather than 0;
         * status is int and falls back to 0.
         */
        @SerializedName("id")
        public Long id;
        @SerializedName("idempotencyKey")
        public String idempotencyKey;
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
         * The before and after balances are stored as sent; the bean does not check them against
         * amount.
         */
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
        @SerializedName("remark")
        public String remark;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("createBy")
        public String createBy;
    }
}
