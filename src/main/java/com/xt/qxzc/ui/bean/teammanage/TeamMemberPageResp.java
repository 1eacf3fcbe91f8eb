/*
 * Holds a page of team members in rows. Each member has ids, status, depth, timestamps, spiritual
 * power and inviter, plus a display label derived from depth.
 */
package com.xt.qxzc.ui.bean.teammanage;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class TeamMemberPageResp extends AppBean {
    @SerializedName("rows")
    public List<TeamMemberItem> rows;
    public static class TeamMemberItem {
        @SerializedName("id") public long id;

        @SerializedName("memberId") public long memberId;
        @SerializedName("memberName") public String memberName;

        @SerializedName("status") public int status;

        @SerializedName("depth") public int depth;

        @SerializedName("registeredTime") public String registeredTime;
        @SerializedName("activeTime") public String activeTime;
        @SerializedName("lastActiveTime") public String lastActiveTime;

        @SerializedName("spiritualPower") public BigDecimal spiritualPower;

        @SerializedName("inviterMemberId") public Long inviterMemberId;

        @SerializedName("createTime") public String createTime;
        @SerializedName("updateTime") public String updateTime;

        /**
         * UI 展示用：把 depth 转成文案
         */
        public String getDepthDesc() {
            // Depths 1 and 2 get fixed labels. Any other value, including 0 or a negative one,
            // becomes the number followed by the level suffix, so depth 3 gives "3级会员" and 0 gives
            // "0级会员".
            if (depth == 1) return "直属会员";
            if (depth == 2) return "二级会员";
            return depth + "级会员";
        }
    }
}
