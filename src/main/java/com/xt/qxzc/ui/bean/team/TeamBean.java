/*
 * Holds a list of team member records under the rows key. Each member is a Java-serializable bean
 * with identity, membership type, contract number, gpb balances, invite code, parent and higher
 * ids, status, timestamps, avatar, state code and team totals. Every field is public and has a
 * plain getter and setter that only reads or assigns it, so direct field access and the accessors
 * see the same value. With Gson, fields are filled by reflection from keys of the same names, and
 * rows gives its key explicitly.
 */
package com.xt.qxzc.ui.bean.team;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.util.List;

public class TeamBean extends AppBean {

    /**
     * A missing rows key leaves the list null rather than empty.
     */
    @SerializedName("rows")
    public List<child> rows;

    /**
     * Every field is a String, so Java serialization of a member involves no other types, and
     * balances such as gpb, usableGpb and frozenGpb must be parsed before any arithmetic.
     */
    public static class child implements Serializable {
        /**
         * 编号
         */
        public String id;

        /**
         * 本人编号
         */
        public String memberNo;

        /**
         * 真实姓名
         */
        public String memberName;

        /**
         * 会员类型
         */
        public String type;

        /**
         * 昵称
         */
        public String nickName;

        /**
         * 合约编号
         */
        public String contractNum;

        /**
         * gpb
         */
        public String gpb;

        /**
         * 可用gpb
         */
        public String usableGpb;

        /**
         * 冻结gpb
         */
        public String frozenGpb;


        /**
         * 邀请码
         */
        public String inviteCode;

        public String moneyUrl;

        /**
         * 直接上级id
         */
        public String parentId;

        /**
         * higherId sits beside parentId as a separate id string, and nothing here links the two.
         */
        public String higherId;

        /**
         * 账号状态
         */
        public String status;

        /**
         * 注册时间
         */
        public String createTime;

        /**
         * 更新时间
         */
        public String updateTime;

        /**
         * 备注
         */
        public String remark;

        /**
         * 头像 url
         */
        public String avatarUrl;

        /**
         * 国家编码
         */
        public String stateCode;

        /**
         * xz is carried as an uninterpreted string.
         */
        public String xz;

        /**
         * 编号
         */
        public String code;

        /**
         * Team figures here and below are Strings even when numeric, so a caller must parse them
         * and handle null or non-numeric values.
         */
        public String teamNum;

        public String teamContractNum;

        /**
         * 团队gpb总和
         */
        public String teamContractGpbSum;

        /**
         * 团队usdt总和
         */
        public String teamContractUsdtSum;

        /**
         * Each getter returns the field as stored, null included, with no formatting.
         */
        public String getTeamContractUsdtSum() {
            return teamContractUsdtSum;
        }

        /**
         * Setters assign without validation, so empty or null sums pass straight through.
         */
        public void setTeamContractUsdtSum(String teamContractUsdtSum) {
            this.teamContractUsdtSum = teamContractUsdtSum;
        }

        public String getTeamContractGpbSum() {
            return teamContractGpbSum;
        }

        public void setTeamContractGpbSum(String teamContractGpbSum) {
            this.teamContractGpbSum = teamContractGpbSum;
        }

        public String getTeamContractNum() {
            return teamContractNum;
        }

        public void setTeamContractNum(String teamContractNum) {
            this.teamContractNum = teamContractNum;
        }

        public String getTeamNum() {
            return teamNum;
        }

        public void setTeamNum(String teamNum) {
            this.teamNum = teamNum;
        }

        /**
         * The id accessors mirror the public field, and assigning through either one changes the
         * same state.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMemberNo() {
            return memberNo;
        }

        public void setMemberNo(String memberNo) {
            this.memberNo = memberNo;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        /**
         * The gpb, usableGpb and frozenGpb accessors return the strings as given, and nothing here
         * checks how the three amounts relate.
         */
        public String getGpb() {
            return gpb;
        }

        public void setGpb(String gpb) {
            this.gpb = gpb;
        }

        public String getUsableGpb() {
            return usableGpb;
        }

        public void setUsableGpb(String usableGpb) {
            this.usableGpb = usableGpb;
        }

        public String getFrozenGpb() {
            return frozenGpb;
        }

        public void setFrozenGpb(String frozenGpb) {
            this.frozenGpb = frozenGpb;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getMoneyUrl() {
            return moneyUrl;
        }

        public void setMoneyUrl(String moneyUrl) {
            this.moneyUrl = moneyUrl;
        }

        /**
         * The parentId and higherId accessors are independent, so setting one leaves the other
         * unchanged.
         */
        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getHigherId() {
            return higherId;
        }

        public void setHigherId(String higherId) {
            this.higherId = higherId;
        }

        /**
         * status is a String here, unlike the int status in the team manage responses, so
         * comparisons must use string values.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Timestamps stay as raw strings, and no date parsing happens in these accessors.
         */
        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getStateCode() {
            return stateCode;
        }

        public void setStateCode(String stateCode) {
            this.stateCode = stateCode;
        }

        /**
         * getXz and setXz only pass the raw value through.
         */
        public String getXz() {
            return xz;
        }

        public void setXz(String xz) {
            this.xz = xz;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * contractNum's accessors come last although the field is declared near the top, and this
         * order has no effect on behaviour.
         */
        public String getContractNum() {
            return contractNum;
        }

        public void setContractNum(String contractNum) {
            this.contractNum = contractNum;
        }
    }
}
