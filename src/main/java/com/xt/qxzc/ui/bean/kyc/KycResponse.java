/*
 * Holds the KYC record answer: the AppBean envelope plus one KycData record, which stays null when
 * nothing has been submitted. KycData only carries the record's fields, through public fields and
 * plain getters, and interprets none of them.
 */
package com.xt.qxzc.ui.bean.kyc;

import com.xt.qxzc.bean.AppBean;

/**
 * consensus/kyc：实名认证记录，data 为空表示尚未提交
 */
public class KycResponse extends AppBean {

    public KycData data;

    public KycData getData() {
        return data;
    }

    public static class KycData {
        /**
         * A boxed Long, so a record whose body has no id keeps null rather than 0.
         */
        public Long id;
        public String email;
        public String realName;
        public String idCardNo;
        /** 0 待审核, 1 通过, 2 驳回, 3 需补材料 */
        public int status;
        public String reviewRemark;
        public String createTime;
        public String reviewedTime;

        public String getEmail() {
            return email;
        }

        public String getRealName() {
            return realName;
        }

        public String getIdCardNo() {
            return idCardNo;
        }

        public int getStatus() {
            return status;
        }

        public String getReviewRemark() {
            return reviewRemark;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReviewedTime() {
            return reviewedTime;
        }
    }
}
