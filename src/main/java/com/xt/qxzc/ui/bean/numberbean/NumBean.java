/*
 * Wraps a data object of sixteen text-valued totals and balances. Only the outer data field
 * carries @SerializedName, so under Gson's default naming the inner fields bind by their own
 * names. Every value is a String, so amounts reach callers as text and any arithmetic needs
 * parsing first. DataBean pairs each public field with a getter and setter that add no checks, so
 * direct field access and accessor calls are interchangeable.
 */
package com.xt.qxzc.ui.bean.numberbean;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;

public class NumBean extends AppBean {

    @SerializedName("data")
    public DataBean data;

    /**
     * Implements Serializable, so an instance can pass through Java object serialization; all of
     * its fields are Strings, which are serializable themselves.
     */
    public static class DataBean implements Serializable {

        /**
         * A JSON number is still accepted here, because Gson's String adapter reads a numeric
         * token as its text, so 12.50 arrives as "12.50" without rounding. A missing key leaves
         * null, not "0".
         */
        public String contractNum;
        public String teamContractNum;
        public String teamNum;
        public String teamUsdt;
        public String inviteName;
        public String inviteNum;
        public String teamContractUsdtSum;
        public String teamContractGpbSum;
        public String usdt;
        public String gpb;
        public String hyUsdt;
        public String hyGpb;
        public String extractUsdt;
        public String extractGpb;
        public String teamGpb;
        public String xz;

        /**
         * Each accessor only reads or writes its matching field, with no default for null and no
         * formatting, so a null from the JSON comes straight back.
         */
        public String getTeamContractUsdtSum() {
            return teamContractUsdtSum;
        }

        public void setTeamContractUsdtSum(String teamContractUsdtSum) {
            this.teamContractUsdtSum = teamContractUsdtSum;
        }

        public String getTeamContractGpbSum() {
            return teamContractGpbSum;
        }

        public void setTeamContractGpbSum(String teamContractGpbSum) {
            this.teamContractGpbSum = teamContractGpbSum;
        }

        public String getUsdt() {
            return usdt;
        }

        public void setUsdt(String usdt) {
            this.usdt = usdt;
        }

        public String getHyUsdt() {
            return hyUsdt;
        }

        public void setHyUsdt(String hyUsdt) {
            this.hyUsdt = hyUsdt;
        }

        public String getTeamUsdt() {
            return teamUsdt;
        }

        public void setTeamUsdt(String teamUsdt) {
            this.teamUsdt = teamUsdt;
        }

        public String getExtractUsdt() {
            return extractUsdt;
        }

        public void setExtractUsdt(String extractUsdt) {
            this.extractUsdt = extractUsdt;
        }

        public String getExtractGpb() {
            return extractGpb;
        }

        public void setExtractGpb(String extractGpb) {
            this.extractGpb = extractGpb;
        }

        public String getTeamNum() {
            return teamNum;
        }

        public void setTeamNum(String teamNum) {
            this.teamNum = teamNum;
        }

        public String getTeamContractNum() {
            return teamContractNum;
        }

        public void setTeamContractNum(String teamContractNum) {
            this.teamContractNum = teamContractNum;
        }

        public String getInviteName() {
            return inviteName;
        }

        public void setInviteName(String inviteName) {
            this.inviteName = inviteName;
        }

        public String getInviteNum() {
            return inviteNum;
        }

        public void setInviteNum(String inviteNum) {
            this.inviteNum = inviteNum;
        }

        public String getXz() {
            return xz;
        }

        public void setXz(String xz) {
            this.xz = xz;
        }

        public String getGpb() {
            return gpb;
        }

        public void setGpb(String gpb) {
            this.gpb = gpb;
        }

        public String getHyGpb() {
            return hyGpb;
        }

        public void setHyGpb(String hyGpb) {
            this.hyGpb = hyGpb;
        }

        public String getTeamGpb() {
            return teamGpb;
        }

        public void setTeamGpb(String teamGpb) {
            this.teamGpb = teamGpb;
        }

        public String getContractNum() {
            return contractNum;
        }

        public void setContractNum(String contractNum) {
            this.contractNum = contractNum;
        }
    }
}
