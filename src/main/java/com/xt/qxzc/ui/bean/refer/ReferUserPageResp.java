/*
 * Binds a paged list of referred members. Because rows is typed as ReferUserItem, Gson builds each
 * JSON element as that class.
 */
package com.xt.qxzc.ui.bean.refer;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class ReferUserPageResp extends AppBean {


    /**
     * Null when the rows key is absent, and an empty list for an empty array.
     */
    @SerializedName("rows")
    public List<ReferUserItem> rows;

    public static class ReferUserItem {
        @SerializedName("id")
        public Long id;
        @SerializedName("memberId")
        public Long memberId;
        @SerializedName("memberName")
        public String memberName;
        @SerializedName("inviterMemberId")
        public Long inviterMemberId;
        /**
         * The depth and status fields are ints and read as 0 when absent.
         */
        @SerializedName("depth")
        public int depth;
        @SerializedName("status")
        public int status;
        @SerializedName("activeTime")
        public String activeTime;
        /**
         * Stays null when absent, so any code that formats this value needs a null check.
         */
        @SerializedName("spiritualPower")
        public BigDecimal spiritualPower;
        @SerializedName("registeredTime")
        public String registeredTime;
        @SerializedName("lastActiveTime")
        public String lastActiveTime;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;

        /**
         * Getters return four of the twelve fields unchanged; the rest are read through the public
         * fields.
         */
        public String getMemberName() {
            return memberName;
        }

        public BigDecimal getSpiritualPower() {
            return spiritualPower;
        }

        public int getStatus() {
            return status;
        }

        public String getRegisteredTime() {
            return registeredTime;
        }
    }
}
