/*
 * Gson model for a response whose data object groups three parts: asset balances, a list of held
 * cards and a KYC record. The nested types are declared inside DataBean and share JSON keys with
 * UserAssetsResp. They are distinct classes, so a value of one cannot be passed where the other is
 * expected.
 */
package com.xt.qxzc.ui.bean.assets;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class HomeAssetResp extends AppBean {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("assets")
        public AssetsBean assets;
        @SerializedName("cards")
        public List<CardsBean> cards;
        @SerializedName("kyc")
        public KycBean kyc;

        public static class KycBean {

            @SerializedName("id")
            public Long id;
            @SerializedName("realName")
            public String realName;
            @SerializedName("email")
            public String email;
            @SerializedName("idCardNo")
            public String idCardNo;
            /**
             * A primitive int: a missing or null status key leaves it at 0, which cannot be told
             * apart from a real 0. UserAssetsResp.KycBean uses Integer instead.
             */
            @SerializedName("status")
            public int status;
            @SerializedName("reviewRemark")
            public String reviewRemark;
            @SerializedName("createTime")
            public String createTime;
            @SerializedName("reviewedTime")
            public String reviewedTime;
        }

        /**
         * This class maps only some card keys. Gson skips JSON keys that have no matching field,
         * so a card object carrying more keys still parses.
         */
        public static class CardsBean{

            @SerializedName("id")
            public Long id;

            @SerializedName("memberId")
            public Long memberId;

            @SerializedName("bizNo")
            public String bizNo;

            @SerializedName("cardId")
            public Long cardId;

            @SerializedName("cardName")
            public String cardName;

            @SerializedName("levelName")
            public String levelName;

            @SerializedName("status")
            public int status;

            @SerializedName("startTime")
            public String startTime;

            @SerializedName("endTime")
            public String endTime;

            @SerializedName("spiritualPower")
            public BigDecimal spiritualPower;

            @SerializedName("claimedReward")
            public BigDecimal claimedReward;

            @SerializedName("extensionDays")
            public int extensionDays;

            @SerializedName("createTime")
            public String createTime;

            @SerializedName("updateTime")
            public String updateTime;

            /**
             * A double here, unlike the BigDecimal progress in the other card items, so its value
             * may be rounded to the nearest binary fraction.
             */
            @SerializedName("progress")
            public double progress;

        }

        public static class AssetsBean {

            @SerializedName("memberId")
            public Long memberId;
            @SerializedName("contribution")
            public BigDecimal contribution;
            @SerializedName("spiritualPower")
            public BigDecimal spiritualPower;
            @SerializedName("stone")
            public BigDecimal stone;
            @SerializedName("treasure")
            public BigDecimal treasure;
        }
    }


}
