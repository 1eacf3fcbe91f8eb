/*
 * Maps a response that carries a list of entries under "rows" and three top-level totals,
 * totalUsdt, totalXz and totalGpb, all held as Strings. Gson fills the public fields by
 * reflection, and the child accessors only read or overwrite them without checks. The totals are
 * separate values in the response, and nothing here recomputes them from rows. A key missing from
 * the JSON leaves its field null.
 */
package com.xt.qxzc.ui.bean.everyd;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.util.List;

/**
 * child here is a different type from ContractinBean.child despite the same simple name. Code
 * using both refers to them as EveryBean.child and ContractinBean.child.
 */
public class EveryBean extends AppBean {


    @SerializedName("rows")
    public List<child> rows;
    /**
     * A null total means the key was absent, not that the total is zero. Parse a total before
     * doing any arithmetic on it.
     */
    @SerializedName("totalUsdt")
    public String totalUsdt;
    @SerializedName("totalXz")
    public String totalXz;
    @SerializedName("totalGpb")
    public String totalGpb;

    public static class child implements Serializable {
        public String id;
        public String memberId;
        /**
         * fromMemberId and fromMemberName come in the same entry as memberId and memberName. Each
         * is an independent string, and nothing checks that the id and name pairs match.
         */
        public String fromMemberId;
          public String memberContractId;
        /**
         * profitGpb, profitUsdt, profitParentGpb, profitHigherGpb and profitXz each hold one
         * amount as text. No code here adds them up or checks them against the top-level totals.
         */
        public String profitGpb;
        public String buyUsdt;
        public String profitUsdt;
        public String profitParentGpb;
        public String profitHigherGpb;
        public String settleDate;
        public String createTime;
        public String lowerLevel;
        public String contractName;
        public String buyGpb;
        public String fromMemberName;
        public String memberNo;
        public String memberName;
        public String profitXz;
        /**
         * type has no constants defined here, so compare it with equals against the values the
         * response sends, not with ==.
         */
        public String type;
        public String level;
        public String toAddress;

        /**
         * Each getter returns the stored string, and each setter replaces it without validation,
         * so null and text that will not parse pass through unchanged.
         */
        public String getProfitUsdt() {
            return profitUsdt;
        }

        public void setProfitUsdt(String profitUsdt) {
            this.profitUsdt = profitUsdt;
        }

        public String getBuyUsdt() {
            return buyUsdt;
        }

        public void setBuyUsdt(String buyUsdt) {
            this.buyUsdt = buyUsdt;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getToAddress() {
            return toAddress;
        }

        public void setToAddress(String toAddress) {
            this.toAddress = toAddress;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getFromMemberId() {
            return fromMemberId;
        }

        public void setFromMemberId(String fromMemberId) {
            this.fromMemberId = fromMemberId;
        }

        public String getMemberContractId() {
            return memberContractId;
        }

        public void setMemberContractId(String memberContractId) {
            this.memberContractId = memberContractId;
        }

        public String getProfitGpb() {
            return profitGpb;
        }

        public void setProfitGpb(String profitGpb) {
            this.profitGpb = profitGpb;
        }

        public String getProfitParentGpb() {
            return profitParentGpb;
        }

        public void setProfitParentGpb(String profitParentGpb) {
            this.profitParentGpb = profitParentGpb;
        }

        public String getProfitHigherGpb() {
            return profitHigherGpb;
        }

        public void setProfitHigherGpb(String profitHigherGpb) {
            this.profitHigherGpb = profitHigherGpb;
        }

        public String getSettleDate() {
            return settleDate;
        }

        public void setSettleDate(String settleDate) {
            this.settleDate = settleDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getLowerLevel() {
            return lowerLevel;
        }

        public void setLowerLevel(String lowerLevel) {
            this.lowerLevel = lowerLevel;
        }

        public String getContractName() {
            return contractName;
        }

        public void setContractName(String contractName) {
            this.contractName = contractName;
        }

        public String getBuyGpb() {
            return buyGpb;
        }

        public void setBuyGpb(String buyGpb) {
            this.buyGpb = buyGpb;
        }

        public String getFromMemberName() {
            return fromMemberName;
        }

        public void setFromMemberName(String fromMemberName) {
            this.fromMemberName = fromMemberName;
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

        public String getProfitXz() {
            return profitXz;
        }

        public void setProfitXz(String profitXz) {
            this.profitXz = profitXz;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
