/*
 * Maps the member info answer: an int code and a DataBean with the member's profile, relation ids
 * and balances. No msg field is mapped, unlike the AppBean answers. Every DataBean field is a
 * String with a plain getter, so numbers arrive unparsed and absent fields are null.
 */
package com.xt.qxzc.ui.bean.user;

import com.google.gson.annotations.SerializedName;

/**
 * 会员信息（member/getInfoByUsdt、member/getInfoByGpb）
 */
public class userBean {

    @SerializedName("code")
    public int code;
    /**
     * data is null when the body has no data object, so callers must check it before reading any
     * getter.
     */
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {
        private String id;
        private String memberNo;
        private String memberName;
        private String nickName;
        /**
         * type and status are Strings; nothing here decodes their values.
         */
        private String type;
        private String avatarUrl;
        /**
         * A String field inside data, separate from the envelope's int code above.
         */
        private String code;
        private String contractNum;
        private String createTime;
        private String updateTime;
        private String status;
        private String stateCode;
        private String remark;
        /**
         * higherId and parentId are both kept as sent; nothing here relates one to the other.
         */
        private String higherId;
        private String parentId;
        private String inviteCode;
        private String moneyUrl;
        private String xz;
        /**
         * Each currency has four String amounts: total, usable, frozen and extract. Nothing here
         * checks that they add up, so each is shown as sent.
         */
        private String gpb;
        private String usableGpb;
        private String frozenGpb;
        private String extractGpb;
        private String usdt;
        private String usableUsdt;
        private String frozenUsdt;
        private String extractUsdt;
        private String articleNum;
        private String memberLevelName;

        /**
         * id is a String here, unlike KycData's Long id, so comparing ids across the two beans
         * needs a conversion.
         */
        public String getId() {
            return id;
        }

        public String getMemberNo() {
            return memberNo;
        }

        public String getMemberName() {
            return memberName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getType() {
            return type;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCode() {
            return code;
        }

        public String getContractNum() {
            return contractNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getStatus() {
            return status;
        }

        public String getStateCode() {
            return stateCode;
        }

        public String getRemark() {
            return remark;
        }

        public String getHigherId() {
            return higherId;
        }

        public String getParentId() {
            return parentId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getMoneyUrl() {
            return moneyUrl;
        }

        public String getXz() {
            return xz;
        }

        public String getGpb() {
            return gpb;
        }

        public String getUsableGpb() {
            return usableGpb;
        }

        public String getFrozenGpb() {
            return frozenGpb;
        }

        public String getExtractGpb() {
            return extractGpb;
        }

        public String getUsdt() {
            return usdt;
        }

        public String getUsableUsdt() {
            return usableUsdt;
        }

        public String getFrozenUsdt() {
            return frozenUsdt;
        }

        public String getExtractUsdt() {
            return extractUsdt;
        }

        public String getArticleNum() {
            return articleNum;
        }

        public String getMemberLevelName() {
            return memberLevelName;
        }
    }
}
