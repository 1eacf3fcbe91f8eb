/*
 * Models the JSON payload of a medal query so Gson can bind it. The top-level data object splits
 * into the member's running stats, the medal record currently held, a list of past medal records
 * and a list of medal rules. Every field in the nested classes except MedalItem carries a
 * @SerializedName equal to its own name, so the JSON key is fixed by the annotation string, and a
 * field can be renamed safely only while that string stays the same. No field of this tree refers
 * to MedalItem, so parsing never fills it.
 */
package com.xt.qxzc.ui.bean.medal;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class MedalBean extends AppBean {

    /**
     * Stays null when the response has no data key or sends null there, so it has to be checked
     * before any nested field is read.
     */
    @SerializedName("data")
    public MedalData data;

    public static class MedalData {

        @SerializedName("stats")
        public MedalStats stats;
        @SerializedName("current")
        public CurrentMedal current;
        /**
         * Gson leaves the list null when the key is missing and gives an empty list for [], so
         * both cases need handling before iterating.
         */
        @SerializedName("history")
        public List<MedalHistoryItem> history;
        /**
         * Rules keep the order of the JSON array; nothing here sorts them by sort or levelNo.
         */
        @SerializedName("rules")
        public List<MedalRule> rules;
    }

    /**
     * The int counters read as 0 when their key is missing or null, while the Long ids and the
     * String and BigDecimal fields stay null, so an absent count cannot be told apart from a count
     * of 0.
     */
    public static class MedalStats {
        @SerializedName("memberId")
        public Long memberId;
        @SerializedName("memberName")
        public String memberName;
        @SerializedName("memberStatus")
        public int memberStatus;
        @SerializedName("inviterMemberId")
        public Long inviterMemberId;
        @SerializedName("directCount")
        public int directCount;
        @SerializedName("activeDirectCount")
        public int activeDirectCount;
        /**
         * Times stay the raw strings sent in the JSON; no date parsing or time zone handling
         * happens here.
         */
        @SerializedName("activeTime")
        public String activeTime;
        @SerializedName("lastActiveTime")
        public String lastActiveTime;
        @SerializedName("registeredTime")
        public String registeredTime;
        /**
         * Gson builds a BigDecimal from the number's text, so 1234.50 keeps both its digits and
         * its scale, which a double could not promise.
         */
        @SerializedName("teamSpiritualPower")
        public BigDecimal teamSpiritualPower;
        @SerializedName("teamMemberCount")
        public int teamMemberCount;
        @SerializedName("rankNo")
        public int rankNo;
        @SerializedName("medalCode")
        public String medalCode;
        @SerializedName("medalName")
        public String medalName;
        @SerializedName("medalLevelNo")
        public int medalLevelNo;
        @SerializedName("medalGrantedTime")
        public String medalGrantedTime;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;
    }

    /**
     * Uses the same keys and types as MedalHistoryItem, so one JSON record shape can be read into
     * either class.
     */
    public static class CurrentMedal {
        @SerializedName("id")
        public Long id;
        @SerializedName("memberId")
        public Long memberId;
        @SerializedName("medalId")
        public Long medalId;
        @SerializedName("medalCode")
        public String medalCode;
        @SerializedName("medalName")
        public String medalName;
        @SerializedName("levelNo")
        public int levelNo;
        @SerializedName("grantedTime")
        public String grantedTime;
        @SerializedName("teamSpiritualPowerSnapshot")
        public BigDecimal teamSpiritualPowerSnapshot;
        @SerializedName("teamMemberCountSnapshot")
        public int teamMemberCountSnapshot;
        @SerializedName("directCountSnapshot")
        public int directCountSnapshot;
        @SerializedName("activeDirectCountSnapshot")
        public int activeDirectCountSnapshot;
        @SerializedName("status")
        public int status;
        @SerializedName("createTime")
        public String createTime;
    }

    public static class MedalHistoryItem {
        @SerializedName("id")
        public Long id;
        @SerializedName("memberId")
        public Long memberId;
        @SerializedName("medalId")
        public Long medalId;
        @SerializedName("medalCode")
        public String medalCode;
        @SerializedName("medalName")
        public String medalName;
        @SerializedName("levelNo")
        public int levelNo;
        @SerializedName("grantedTime")
        public String grantedTime;
        @SerializedName("teamSpiritualPowerSnapshot")
        public BigDecimal teamSpiritualPowerSnapshot;
        @SerializedName("teamMemberCountSnapshot")
        public int teamMemberCountSnapshot;
        @SerializedName("directCountSnapshot")
        public int directCountSnapshot;
        @SerializedName("activeDirectCountSnapshot")
        public int activeDirectCountSnapshot;
        @SerializedName("status")
        public int status;
        @SerializedName("createTime")
        public String createTime;
    }

    /**
     * Each *Required field shares its stem with a counter in MedalStats, for example
     * directRequired with directCount and teamSpiritualPowerRequired with teamSpiritualPower.
     */
    public static class MedalRule {
        @SerializedName("id")
        public Long id;
        @SerializedName("medalCode")
        public String medalCode;
        @SerializedName("medalName")
        public String medalName;
        @SerializedName("levelNo")
        public int levelNo;
        @SerializedName("teamSpiritualPowerRequired")
        public BigDecimal teamSpiritualPowerRequired;
        @SerializedName("teamMemberRequired")
        public int teamMemberRequired;
        @SerializedName("directRequired")
        public int directRequired;
        @SerializedName("activeDirectRequired")
        public int activeDirectRequired;
        @SerializedName("status")
        public int status;
        /**
         * An absent sort reads as 0, so rules that lack it tie at 0 when ordered by this field.
         */
        @SerializedName("sort")
        public int sort;
        @SerializedName("remark")
        public String remark;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("updateTime")
        public String updateTime;
    }

    public static class MedalItem {
        public Long medalId;
        public String medalCode;
        public String medalName;
        public int levelNo;
        public String grantedTime;

        public BigDecimal teamSpiritualPowerRequired;
        public int teamMemberRequired;
        public int directRequired;
        public int activeDirectRequired;
    }
}
