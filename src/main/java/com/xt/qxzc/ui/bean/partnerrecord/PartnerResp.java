/*
 * Binds a single partner application record under the data key; with no annotations, the JSON keys
 * match the field names under Gson's default naming.
 */
package com.xt.qxzc.ui.bean.partnerrecord;

import com.xt.qxzc.bean.AppBean;

public class PartnerResp  extends AppBean {

    public PartnerData data;

    public static class PartnerData {
        /**
         * The id, memberId and status fields are ints and read as 0 when absent, while the remark,
         * review and validity fields stay null.
         */
        public int id;
        public int memberId;
        public String partnerLevel;
        public String regionCode;

        public String regionName;
        public String regionType;
        public int status;
        public String applicationRemark;
        public String reviewRemark;
        public String reviewedBy;
        public String reviewedTime;
        public String validFrom;
        public String validTo;
        public String createTime;
        public String updateTime;
    }
}
