/*
 * Holds the team header for one member: identity, status and rank, the inviter, key timestamps,
 * direct and active direct counts, team size, team spiritual power and the current medal.
 */
package com.xt.qxzc.ui.bean.teammanage;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;

public class TeamHeaderResp extends AppBean {

    @SerializedName("data")
    public TeamData data;

    public static class TeamData {

        // ===== 基础信息 =====
        @SerializedName("memberId") public long memberId;
        @SerializedName("memberName") public String memberName;

        @SerializedName("memberStatus") public int memberStatus;
        @SerializedName("rankNo") public int rankNo;
        /**
         * inviterMemberId is a boxed Long, so it stays null when the key is missing, unlike
         * memberId, which reads as 0.
         */
        @SerializedName("inviterMemberId") public Long inviterMemberId;

        @SerializedName("registeredTime") public String registeredTime;
        @SerializedName("activeTime") public String activeTime;
        @SerializedName("lastActiveTime") public String lastActiveTime;

        // ===== 直推 / 总人数 / 精神力 =====
        @SerializedName("directCount") public int directCount;
        @SerializedName("activeDirectCount") public int activeDirectCount;

        @SerializedName("teamMemberCount") public int teamMemberCount;
        /**
         * BigDecimal keeps the power's decimal digits exactly, and the field is null when the key
         * is absent.
         */
        @SerializedName("teamSpiritualPower") public BigDecimal teamSpiritualPower;

        // ===== 勋章 =====
        @SerializedName("medalCode") public String medalCode;

        /**
         * medalLevelNo is an int, so a missing key reads as level 0.
         */
        @SerializedName("medalLevelNo") public  int medalLevelNo;
        @SerializedName("medalName") public String medalName;
        @SerializedName("medalGrantedTime") public String medalGrantedTime;


    }
}
