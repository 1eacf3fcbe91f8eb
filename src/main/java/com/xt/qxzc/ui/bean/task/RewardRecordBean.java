/*
 * Holds one page of reward records for a task code, with the page number, page size and the listed
 * rewards.
 */
package com.xt.qxzc.ui.bean.task;

import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class RewardRecordBean extends AppBean{


    public DataBean data;

    public static class DataBean {
        public String taskCode;
        public int pageNo;
        public int pageSize;
        public List<RewardItem> list;
    }

    public static class RewardItem {
        /**
         * BigDecimal keeps each reward's decimal digits exact, while the ledger and request ids
         * are kept as strings.
         */
        public BigDecimal rewardAmount;
        public String rewardAssetType;   // gpb
        public String cycleKey;          // yyyy-MM-dd
        public String ledgerId;
        public String requestId;
        public long id;
        public String rewardTime;        // yyyy-MM-dd HH:mm:ss
        public String taskCode;
    }
}
