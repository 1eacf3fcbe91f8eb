/*
 * Carries the result of submitting a sign-in, read by Gson from the data object. It holds the
 * record's ids and date, its status, the reward amount and asset, the ledger id, the streak
 * length, the idempotency key and the creation time.
 */
package com.xt.qxzc.ui.bean.sign;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;

public class SignSubmitResp extends AppBean{

    public SignSubmitResp.SignSubmitData data;

    public static class SignSubmitData {
        /**
         * Boxed Long ids stay null when their key is missing, while int fields such as status and
         * consecutiveDays fall back to 0.
         */
        @SerializedName("id")
        public Long id;
        @SerializedName("memberId")
        public Long memberId;

        @SerializedName("checkinDate")
        public String checkinDate; // yyyy-MM-dd

        @SerializedName("status")
        public int status;

        @SerializedName("rewardAmount")
        public BigDecimal rewardAmount;

        @SerializedName("rewardAssetType")
        public String rewardAssetType; // 如 "GPB"

        @SerializedName("rewardLedgerId")
        public Long rewardLedgerId;

        @SerializedName("consecutiveDays")
        public int consecutiveDays; // 签到天数

        @SerializedName("idempotencyKey")
        public String idempotencyKey;

        @SerializedName("createTime")
        public String createTime; // yyyy-MM-dd HH:mm:ss
    }

}
