/*
 * Gives Gson a target shape for a response that carries contract records in two lists: "data" is
 * read into DataItem objects and "rows" into child objects, next to whatever the AppBean
 * superclass maps. Gson fills the public fields by reflection. The getters and setters are a
 * second way to reach the same storage and do no checking or conversion. Every value is kept as a
 * String, including amounts, counts, rates, days and times, so callers must parse it and handle
 * null for any key the response omits. Nothing links the two lists, and an entry in one holds no
 * reference to an entry in the other.
 */
package com.xt.qxzc.ui.bean.contract;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.util.List;

/**
 * data and rows stay null, not empty, when their keys are missing from the JSON, so check each for
 * null before iterating it.
 */
public class ContractinBean extends AppBean {

    /**
     * Each SerializedName key matches its field name. Renaming only the field keeps the mapping
     * working, while editing the key string changes which JSON property is read.
     */
    @SerializedName("data")
    public List<DataItem> data;
    @SerializedName("rows")
    public List<child> rows;

    /**
     * One element of the "data" array. Its fields carry no SerializedName, so Gson matches JSON
     * keys to field names exactly. Renaming a field, even by a change of case, stops that value
     * from being filled and leaves it null.
     */
    public static class DataItem implements Serializable {
        public String id;
        public String memberId;
        public String contractId;
        public String buyGpb;
        public String name;
        public String gpbNum;
        /**
         * days is text like the other numbers: "30" parses to 30 with Integer.parseInt, while a
         * missing key leaves null and Integer.parseInt(null) throws NumberFormatException.
         */
        public String days;
        /**
         * profit, parentProfit, higherProfit and statProfit are four separate strings, and no code
         * here sums or relates them. For exact decimal work, new BigDecimal("0.1") keeps the value
         * exact, while Double.parseDouble gives only the nearest binary value.
         */
        public String profit;
        public String parentProfit;
        public String higherProfit;
        public String statProfit;
        /**
         * status is stored as received, and no allowed values are defined here. Compare it with
         * equals: Gson builds a new String for each parsed value, so == against a literal compares
         * references and is normally false.
         */
        public String status;
        /**
         * profitStartDay and profitEndDay are plain strings, not dates. Comparing them as strings
         * orders them correctly only when the format is fixed-width with the largest unit first.
         */
        public String profitStartDay;
        public String profitEndDay;
        public String memberNo;
        public String memberName;
        public String payPassword;
        public String code;
        public String createTime;

        public String auditTime;
        public String buyMax;//快照最大购买数
        public String gpbMax;//最大购买数

        public String createBy;
        public String buyUsdt;
        public String updateBy;
        public String updateTime;
        public String remark;
        public String level;
        /**
         * exchangeRate sits beside buyGpb and buyUsdt, but no conversion between them happens in
         * this class. Any amount derived from the rate is computed by the caller from these
         * strings.
         */
        public String exchangeRate;
        public String originalGpb;

        /**
         * Each getter returns the field as stored, and each setter overwrites it with no check.
         * Setting null or text that will not parse is accepted, and later readers see it
         * unchanged.
         */
        public String getBuyUsdt() {
            return buyUsdt;
        }

        public void setBuyUsdt(String buyUsdt) {
            this.buyUsdt = buyUsdt;
        }

        public String getGpbMax() {
            return gpbMax;
        }

        public void setGpbMax(String gpbMax) {
            this.gpbMax = gpbMax;
        }

        /**
         * Parse buyMax and gpbMax before comparing them. As strings, "9".compareTo("10") is
         * positive because '9' sorts after '1', even though 9 is less than 10.
         */
        public String getBuyMax() {
            return buyMax;
        }

        public void setBuyMax(String buyMax) {
            this.buyMax = buyMax;
        }

        public String getOriginalGpb() {
            return originalGpb;
        }

        public void setOriginalGpb(String originalGpb) {
            this.originalGpb = originalGpb;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(String exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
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

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getBuyGpb() {
            return buyGpb;
        }

        public void setBuyGpb(String buyGpb) {
            this.buyGpb = buyGpb;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGpbNum() {
            return gpbNum;
        }

        public void setGpbNum(String gpbNum) {
            this.gpbNum = gpbNum;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getParentProfit() {
            return parentProfit;
        }

        public void setParentProfit(String parentProfit) {
            this.parentProfit = parentProfit;
        }

        public String getHigherProfit() {
            return higherProfit;
        }

        public void setHigherProfit(String higherProfit) {
            this.higherProfit = higherProfit;
        }

        public String getStatProfit() {
            return statProfit;
        }

        public void setStatProfit(String statProfit) {
            this.statProfit = statProfit;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getProfitStartDay() {
            return profitStartDay;
        }

        public void setProfitStartDay(String profitStartDay) {
            this.profitStartDay = profitStartDay;
        }

        public String getProfitEndDay() {
            return profitEndDay;
        }

        public void setProfitEndDay(String profitEndDay) {
            this.profitEndDay = profitEndDay;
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

        public String getPayPassword() {
            return payPassword;
        }

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * One entry of "rows". It repeats every field of DataItem and adds feeUsdt, usdtNum and usdtMax.
     * The two classes share no code, so a field added to one does not appear in the other and must
     * be added to both if both lists need it.
     */
    public static class child implements Serializable {
        /**
         * The fields child shares with DataItem are matched by the same JSON keys. A key renamed
         * in one class and not the other leaves that field null in only one of the two lists.
         */
        public String id;
        public String memberId;
        public String contractId;
        public String buyGpb; //快照GPB
        public String name;
        public String gpbNum;
        public String days;
        public String profit;
        public String parentProfit;
        public String higherProfit;
        public String statProfit;
        public String status;
        public String profitStartDay;
        public String profitEndDay;
        public String memberNo;
        public String memberName;
        public String payPassword;
        public String code;
        public String createTime;

        public String level; // 层级
        public String exchangeRate; //GBP价格
        public String auditTime;

        public String buyMax; // 快照最大GBP
        public String gpbMax; // 最大类型GBP
        public String createBy;

        public String updateBy;
        public String updateTime;
        public String remark;

        public String buyUsdt;  // 快照Usdt价
        /**
         * feeUsdt is text like the other amounts and stays null when the response omits the key.
         */
        public String feeUsdt;
        public String usdtNum;  // 数量usdt
         /**
          * usdtNum and usdtMax exist only on child. Code that handles both DataItem and child entries
          * has to check which type it holds before reading them.
          */
         public String usdtMax;  // 最大usdt

        public String originalGpb;
        public String getOriginalGpb() {
            return originalGpb;
        }
        public void setOriginalGpb(String originalGpb) {
            this.originalGpb = originalGpb;
        }

        /**
         * These accessors mirror the DataItem ones, reading and writing the public fields directly
         * without validation. A field reached through a getter and the same field read directly
         * always agree.
         */
        public String getBuyUsdt() {
            return buyUsdt;
        }

        public void setBuyUsdt(String buyUsdt) {
            this.buyUsdt = buyUsdt;
        }

        public String getFeeUsdt() {
            return feeUsdt;
        }

        public void setFeeUsdt(String feeUsdt) {
            this.feeUsdt = feeUsdt;
        }

        /**
         * usdtNum and usdtMax must both be parsed before comparing them. As strings, "5" sorts
         * after "10", while as numbers 5 is less than 10.
         */
        public String getUsdtNum() {
            return usdtNum;
        }

        public void setUsdtNum(String usdtNum) {
            this.usdtNum = usdtNum;
        }

        public String getUsdtMax() {
            return usdtMax;
        }

        public void setUsdtMax(String usdtMax) {
            this.usdtMax = usdtMax;
        }


        public String getGpbMax() {
            return gpbMax;
        }

        public void setGpbMax(String gpbMax) {
            this.gpbMax = gpbMax;
        }

        /**
         * getBuyMax returns the snapshot value, not the live gpbMax. Reading the wrong one of the
         * two gives a different limit without any error.
         */
        public String getBuyMax() {
            return buyMax;
        }

        public void setBuyMax(String buyMax) {
            this.buyMax = buyMax;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public void setExchangeRate(String exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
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

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getBuyGpb() {
            return buyGpb;
        }

        public void setBuyGpb(String buyGpb) {
            this.buyGpb = buyGpb;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGpbNum() {
            return gpbNum;
        }

        public void setGpbNum(String gpbNum) {
            this.gpbNum = gpbNum;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getParentProfit() {
            return parentProfit;
        }

        public void setParentProfit(String parentProfit) {
            this.parentProfit = parentProfit;
        }

        public String getHigherProfit() {
            return higherProfit;
        }

        public void setHigherProfit(String higherProfit) {
            this.higherProfit = higherProfit;
        }

        public String getStatProfit() {
            return statProfit;
        }

        public void setStatProfit(String statProfit) {
            this.statProfit = statProfit;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getProfitStartDay() {
            return profitStartDay;
        }

        public void setProfitStartDay(String profitStartDay) {
            this.profitStartDay = profitStartDay;
        }

        public String getProfitEndDay() {
            return profitEndDay;
        }

        public void setProfitEndDay(String profitEndDay) {
            this.profitEndDay = profitEndDay;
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

        public String getPayPassword() {
            return payPassword;
        }

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }

        /**
         * code is a plain string like the rest. Nothing here formats or checks it, so an empty or
         * null value reaches the caller unchanged.
         */
        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
