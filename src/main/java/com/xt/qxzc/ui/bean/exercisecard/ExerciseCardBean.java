/*
 * Holds one card tier's name, cost, cycle length and reward text as an immutable value: the
 * constructor sets all four private fields and only getters read them. Every field is a primitive
 * or a String, so the object can be Java-serialized whole.
 */
package com.xt.qxzc.ui.bean.exercisecard;

import java.io.Serializable;

/**
 * 卡片
 */
public class ExerciseCardBean implements Serializable {
     private String levelName;
     private long costStone;
     private int cycleDay;
     private String totalReward;

    public ExerciseCardBean(String levelName, long costStone, int cycleDay, String totalReward) {
        this.levelName = levelName;
        this.costStone = costStone;
        this.cycleDay = cycleDay;
        this.totalReward = totalReward;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getCostStone() {
        return costStone;
    }

    public int getCycleDay() {
        return cycleDay;
    }

    public String getTotalReward() {
        return totalReward;
    }
}
