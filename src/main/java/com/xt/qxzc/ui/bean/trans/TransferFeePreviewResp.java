/*
 * Holds the data of a transfer fee preview: the transfer and asset type, the amount, the fee, net
 * and total amounts, and the rule terms (rate, fixed fee, basis) behind them.
 */
package com.xt.qxzc.ui.bean.trans;

import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;

public class TransferFeePreviewResp extends AppBean {

    public DataBean data;

    public static class DataBean {
        public String transferType;
        public String assetType;
        public BigDecimal amount;
        public BigDecimal feeAmount;
        public BigDecimal netAmount;
        public BigDecimal totalAmount;
        public int ruleId;
        public BigDecimal feeRate;
        public BigDecimal fixedFee;
        public String feeBasis;
        public int minConsensusDegree;
    }
}
