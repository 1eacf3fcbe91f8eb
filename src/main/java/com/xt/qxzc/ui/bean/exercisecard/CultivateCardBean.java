package com.xt.qxzc.ui.bean.exercisecard;

/**
 * 修仙卡
 */
public class CultivateCardBean {
    /**
     * 卡状态
     */
    public int cardStatus;
    /**
     * 卡名
     */
    public String cardName;
    /**
     * 每日奖励灵石
     */
    public long dailyRewardStone;
    /**
     * 剩余天数
     */
    public int remainDay;
    /**
     * 延期天数
     */
    public int extendRemainDay;
    /**
     * 进度
     */
    public int progress;
    /**
     * 描述
     */
    public String desc;
}
