/*
 * Holds a page of ranking rows. Each row pairs a member's identity, status and rank with medal
 * details, direct and active direct counts, team size, team spiritual power and timestamps.
 */
package com.xt.qxzc.ui.bean.teammanage;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class TeamRankPageResp extends AppBean{
    @SerializedName("rows") public List<TeamRankItem> rows;
    public static class TeamRankItem {
        @SerializedName("memberId") public long memberId;
        @SerializedName("memberName") public String memberName;
        @SerializedName("inviterMemberId") public Long inviterMemberId;
        @SerializedName("memberStatus") public int memberStatus;
        @SerializedName("medalCode") public String medalCode;
        /**
         * medalLevelNo is a boxed Integer here, so a row without that key gets null rather than 0,
         * unlike the int used in the team header response.
         */
        @SerializedName("medalLevelNo") public Integer medalLevelNo;
        @SerializedName("medalName") public String medalName;
        @SerializedName("medalGrantedTime") public String medalGrantedTime;
        /**
         * rankNo is an int and reads as 0 when absent.
         */
        @SerializedName("rankNo") public int rankNo;
        @SerializedName("registeredTime") public String registeredTime;
        @SerializedName("activeTime") public String activeTime;
        @SerializedName("lastActiveTime") public String lastActiveTime;
        @SerializedName("directCount") public int directCount;
        @SerializedName("activeDirectCount") public int activeDirectCount;
        @SerializedName("teamMemberCount") public int teamMemberCount;
        @SerializedName("teamSpiritualPower") public BigDecimal teamSpiritualPower;
        @SerializedName("createTime") public String createTime;
        @SerializedName("updateTime") public String updateTime;
    }
}
