/*
 * Maps one page of feed records in the same shape as the collect records: data carries pageNo,
 * pageSize and a list of FeedItem entries. Each entry records one feed action's counts, costs,
 * outputs and growth, with before and after values for unlock count, pet count, grass count, level
 * and growth.
 */
package com.xt.qxzc.ui.bean.ls;

import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class FeedRecordBean extends AppBean {

    public DataBean data;

    public static class DataBean {

        public int pageNo;
        public int pageSize;
        public List<FeedItem> list;

    }

    public static class FeedItem {
        public long id;
        public long ledgerId;
        /**
         * Counts are int and amounts BigDecimal; keys the mapper does not set stay 0 or null.
         */
        public int feedCount;
        public int actionCount;
        public BigDecimal growthAdded;
        public BigDecimal costAmount;
        public BigDecimal outputAmount;
        public BigDecimal growthAmount;
        public BigDecimal outputLingshi;
        public BigDecimal lingshiCost;
        public BigDecimal outputLingbao;
        public BigDecimal lingbaoCost;
        public int beforeUnlockCount;
        public int afterUnlockCount;
        public int beforePetCount;
        public int afterPetCount;
        public int plantCount;
        public BigDecimal grassAmount;
        public String remark;
        public int beforeGrassCount;
        public int afterGrassCount;
        public int beforeLevel;
        public int afterLevel;
        public BigDecimal beforeGrowth;
        public BigDecimal afterGrowth;
        public BigDecimal lingbaoAmount;
        public BigDecimal lingshiAmount;
        public String createTime;
    }


}
