/*
 * Binds a data array of region records, one PartnerRegionItem per element; no field is annotated,
 * so under Gson's default naming the keys match the field names.
 */
package com.xt.qxzc.ui.bean.partnerrecord;

import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class PartnerRecordBean extends AppBean {

    public List<PartnerRegionItem> data;

    public static class PartnerRegionItem {

        /**
         * The int counters read as 0 and the BigDecimal amounts stay null when their key is
         * absent.
         */
        public int id;
        public String regionType;
        public String regionCode;
        public String regionName;
        public String snapshotDate;
        public BigDecimal baseSpiritualPower;
        public int registeredUserCount;
        public int activeUserCount;
        public int merchantCount;
        public int tipCount;
        public BigDecimal contributionAmount;
        public BigDecimal rewardAmount;
        public int status;
        public String createTime;
        public String updateTime;
    }
}
