/*
 * Maps one page of collect records: data carries pageNo, pageSize and the list of CollectItem
 * entries, and each entry holds the amounts collected plus before and after snapshots of the
 * totals and available balances.
 */
package com.xt.qxzc.ui.bean.ls;

import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class CollectRecordBean extends AppBean {

    public DataBean data;

    public static class DataBean {

        public int pageNo;
        public int pageSize;
        public List<CollectItem> list;
    }

    public static class CollectItem {
        /**
         * Each before and after pair is two independent values from the response; nothing here
         * derives one from the other or from collectAmount.
         */
        public long id;
        public long ledgerId;
        public BigDecimal collectLingbao;
        public BigDecimal collectLingshi;
        public BigDecimal beforeTotalCollectOutput;
        public BigDecimal afterTotalCollectOutput;
        public BigDecimal beforeAvailableOutput;
        public BigDecimal afterAvailableOutput;
        public BigDecimal beforeTotalCollectLingbao;
        public BigDecimal afterTotalCollectLingbao;
        public BigDecimal beforeAvailableLingbao;
        public BigDecimal afterAvailableLingbao;
        public BigDecimal beforeTotalCollectLingshi;
        public BigDecimal afterTotalCollectLingshi;
        public BigDecimal beforeAvailableLingshi;
        public BigDecimal afterAvailableLingshi;
        public String remark;
        public BigDecimal collectAmount;
        public String createTime;
    }

}
