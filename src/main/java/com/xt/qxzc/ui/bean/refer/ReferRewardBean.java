/*
 * Plain holder for one reward row, with four private String fields behind getters and setters. It
 * neither extends AppBean nor uses @SerializedName, so it carries no response status, and every
 * value, including the amount, is kept as text with no formatting.
 */
package com.xt.qxzc.ui.bean.refer;

public class ReferRewardBean {
    private String rewardTime;
    private String rewardAmount;
    private String sourceUserName;
    private String rewardType;

    public String getRewardTime() {
        return rewardTime;
    }

    public void setRewardTime(String rewardTime) {
        this.rewardTime = rewardTime;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public String getSourceUserName() {
        return sourceUserName;
    }

    public void setSourceUserName(String sourceUserName) {
        this.sourceUserName = sourceUserName;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }
}
