/*
 * Carries a list of transfer records, each with source, fee and net amounts, sender and recipient,
 * external and request identifiers, a status text and an optional failure message.
 */
package com.xt.qxzc.ui.bean.trans;

import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class TransferRecordResp extends AppBean {

    public List<TransferRecordItem> data;

    public static class TransferRecordItem {
        public Long id;
        public Long memberId;
        public String transferType;
        public String assetType;
        public BigDecimal sourceAmount;
        public BigDecimal feeAmount;
        public BigDecimal netAmount;
        public Long toMemberId;
        public String recipientAddress;
        public String externalOrderNo;
        public String requestId;
        public String status;
        public String failureMessage;
        public String createTime;
        public String updateTime;
    }
}
