/*
 * Mirrors a state response for spirits, grass and asset balances: the wrapper's data field holds
 * one DataBean, which points to a PlantRule and a list of UnlockRule. No field carries
 * @SerializedName, so a name-based mapper binds each field to a key spelled exactly like it.
 * Amounts use BigDecimal to keep decimal values exact, while counts and flags are plain int or
 * long.
 */
package com.xt.qxzc.ui.bean.lc;

import com.xt.qxzc.bean.AppBean;

import java.math.BigDecimal;
import java.util.List;

public class SpiritGrassBean extends AppBean  {

    public DataBean data;

    /**
     * Any key the mapper does not set leaves an int or long at 0 and a BigDecimal, String,
     * plantRule or unlockRuleList at null, so callers must null-check the reference fields before
     * use.
     */
    public static class DataBean {

        public long accountId;
        public int level;
        /**
         * levelProgress is a double, unlike the BigDecimal amounts, so it can carry binary
         * rounding.
         */
        public double levelProgress;
        public String name;
        public String grassName;
        public long grassId;
        public int grassCount;
        public int dailyActionLimit;
        public int todayActionCount;
        public int remainingActionCount;
        public String lastActionTime;
        public BigDecimal lingshiBalance;
        public BigDecimal lingbaoBalance;
        public BigDecimal stoneBalance;
        public BigDecimal treasureBalance;
        public BigDecimal availableOutput;
        public BigDecimal availableLingbao;
        public BigDecimal totalCollectOutput;
        public BigDecimal totalCollectLingbao;
        public BigDecimal totalCost;
        public BigDecimal totalGrassCost;
        public BigDecimal totalLingbaoCost;

        public int maxSpiritCount;
        public int unlockedCount;
        public int maxGrassCount;
        public int unlockedGrassCount;
        public String spiritType;
        public int spiritCount;
        public BigDecimal currentLevelGrowth;
        public BigDecimal nextLevelGrowth;
        public BigDecimal outputLingbaoPerPlant;
        public BigDecimal plantLingbaoAmount;
        public String outputAssetType;
        public String costAssetType;
        public BigDecimal growthPerPlant;
        public int dailyPlantLimit;
        public int dailyCollectLimit;
        public BigDecimal nextUnlockLingbao;
        public int nextUnlockCount;
        public BigDecimal nextUnlockGrass;
        public int nextUnlockGrassCount;
        public BigDecimal plantGrassAmount;
        public PlantRule plantRule;
        public String lastPlantTime;
        public String lastCollectTime;
        /**
         * canAction, canPlant and canCollect are int rather than boolean, so they hold whatever
         * number the response sends and are compared as numbers.
         */
        public int canAction;
        public int totalActionCount;
        public int totalPlantCount;
        public int canPlant;
        public int todayPlantCount;
        public int remainingPlantCount;
        public int canCollect;
        public int todayCollectCount;
        public int remainingCollectCount;
        public BigDecimal nextUnlockNeedLingbao;
        public BigDecimal nextUnlockNeedGrass;
        public BigDecimal nextUnlockAmount;
        public BigDecimal nextUnlockNeedAmount;
        public long plantRecordQueryNum;
        public long collectRecordQueryNum;
        public long assetRecordQueryNum;
        public long plantWriteNum;
        public long collectWriteNum;
        public List<UnlockRule> unlockRuleList;
        public BigDecimal growthValue;


    }

    /**
     * Declared at the outer level, not inside DataBean, and reached through
     * DataBean.unlockRuleList.
     */
    public static class UnlockRule {
        public String targetType;
        public String spiritType;
        public BigDecimal minAmount;
        public BigDecimal minLingshiAmount;
        public BigDecimal minLingbaoAmount;
        public int spiritCount;
    }

    /**
     * Repeats several DataBean fields such as dailyPlantLimit and growthPerPlant; nothing here
     * keeps the two copies equal.
     */
    public static class PlantRule {
        public String desc;
        public String outputFormula;
        public String plantUnitFormula;
        public BigDecimal levelGrowthValue;
        public int dailyPlantLimit;
        public int dailyCollectLimit;
        public BigDecimal growthPerPlant;
        public BigDecimal plantLingbaoAmount;
        public BigDecimal outputLingbaoPerPlant;
        public BigDecimal plantGrassAmount;
    }

}
