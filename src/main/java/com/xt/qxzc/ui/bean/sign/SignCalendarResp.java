/*
 * Carries the sign-in calendar response as Gson builds it from JSON: the month, today's date, the
 * current streak, whether today is already checked in, the dates checked in and today's reward.
 * Each SerializedName key is the same as its field name.
 */
package com.xt.qxzc.ui.bean.sign;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class SignCalendarResp extends AppBean{

    public SignCalendarResp.SignInBean data;

    public static class SignInBean {
        @SerializedName("month")
        public String month;          // yyyy-MM
        @SerializedName("today")
        public String today;          // yyyy-MM-dd
        /**
         * Primitive fields such as the streak and the checked-in flag read as 0 or false when
         * their key is absent.
         */
        @SerializedName("consecutiveDays")
        public int consecutiveDays;
        @SerializedName("checkedInToday")
        public boolean checkedInToday;

        /**
         * Only each record's check-in date is mapped, and Gson skips any other keys in a record.
         */
        @SerializedName("records")
        public List<SignRecordItem> records;

        @SerializedName("todayRewardAmount")
        public BigDecimal todayRewardAmount;
        @SerializedName("todayRewardAssetType")
        public String todayRewardAssetType;
    }

    public static class SignRecordItem {
        @SerializedName("checkinDate")
        public String checkinDate;    // yyyy-MM-dd
    }


}
