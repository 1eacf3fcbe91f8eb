/*
 * Maps a pet state response: data holds one PetData with balances, counts, limits, progress and
 * timestamps, plus a FeedRule and a list of UnlockRule nested inside PetData. Every field is bound
 * to its JSON key through Gson's @SerializedName. Amounts are kept as String rather than number
 * types, so they arrive in the exact text sent and must be parsed, for example with BigDecimal,
 * before any arithmetic; counts, ids and flags are int.
 */
package com.xt.qxzc.ui.bean.ls;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.util.List;

public class PetResp  extends AppBean {

    @SerializedName("data")
    public PetData data;


    /**
     * Keys that Gson finds missing or null leave int fields at 0 and String or object fields at
     * null, so a 0 count cannot be told apart from an absent one.
     */
    public static class PetData {

        /**
         * These totals and balance strings are not validated here; a non-numeric value only fails
         * when a caller parses it.
         */
        @SerializedName("totalCost")
        public String totalCost;
        @SerializedName("totalLingshiCost")
        public String totalLingshiCost;
        @SerializedName("totalActionCount")
        public int totalActionCount;
        @SerializedName("totalFeedCount")
        public int totalFeedCount;
        @SerializedName("lastActionTime")
        public String lastActionTime;
        @SerializedName("assetRecordQueryNum")
        public int assetRecordQueryNum;
        @SerializedName("collectWriteNum")
        public int collectWriteNum;
        @SerializedName("growthPerFeed")
        public String growthPerFeed;
        @SerializedName("feedRecordQueryNum")
        public int feedRecordQueryNum;
        @SerializedName("maxSpiritCount")
        public int maxSpiritCount;
        @SerializedName("dailyCollectLimit")
        public int dailyCollectLimit;
        @SerializedName("feedWriteNum")
        public int feedWriteNum;
        @SerializedName("petCount")
        public int petCount;
        @SerializedName("level")
        public int level;
        /**
         * levelProgress is the one double in PetData, so it is read as a number and can carry
         * binary rounding, while the growth values stay strings.
         */
        @SerializedName("levelProgress")
        public double levelProgress;
        @SerializedName("nextUnlockNeedAmount")
        public String nextUnlockNeedAmount;
        @SerializedName("nextUnlockCount")
        public int nextUnlockCount;
        /**
         * accountId and petId are int, so Gson reads them with int parsing and a value beyond the
         * int range fails the whole parse with an exception.
         */
        @SerializedName("accountId")
        public int accountId;
        @SerializedName("remainingFeedCount")
        public int remainingFeedCount;
        @SerializedName("nextUnlockLingshi")
        public String nextUnlockLingshi;
        @SerializedName("nextUnlockNeedLingshi")
        public String nextUnlockNeedLingshi;
        @SerializedName("petId")
        public int petId;
        @SerializedName("lingshiBalance")
        public String lingshiBalance;
        @SerializedName("petName")
        public String petName;
        @SerializedName("lastFeedTime")
        public String lastFeedTime;
        @SerializedName("totalCollectOutput")
        public String totalCollectOutput;
        @SerializedName("availableOutput")
        public String availableOutput;
        @SerializedName("spiritType")
        public String spiritType;
        @SerializedName("spiritCount")
        public int spiritCount;
        @SerializedName("availableLingshi")
        public String availableLingshi;
        @SerializedName("unlockedPetCount")
        public int unlockedPetCount;
        @SerializedName("dailyActionLimit")
        public int dailyActionLimit;
        @SerializedName("outputLingshiPerFeed")
        public String outputLingshiPerFeed;
        @SerializedName("collectRecordQueryNum")
        public int collectRecordQueryNum;
        @SerializedName("lastCollectTime")
        public String lastCollectTime;
        @SerializedName("maxPetCount")
        public int maxPetCount;
        @SerializedName("todayFeedCount")
        public int todayFeedCount;
        @SerializedName("todayActionCount")
        public int todayActionCount;
        @SerializedName("name")
        public String name;
        @SerializedName("unlockedCount")
        public int unlockedCount;
        @SerializedName("currentLevelGrowth")
        public String currentLevelGrowth;
        @SerializedName("nextLevelGrowth")
        public String nextLevelGrowth;
        @SerializedName("nextUnlockAmount")
        public String nextUnlockAmount;
        @SerializedName("remainingCollectCount")
        public int remainingCollectCount;
        @SerializedName("nextUnlockPetCount")
        public int nextUnlockPetCount;
        @SerializedName("nextUnlockPet")
        public String nextUnlockPet;
        @SerializedName("totalCollectLingshi")
        public String totalCollectLingshi;
        @SerializedName("treasureBalance")
        public String treasureBalance;
        @SerializedName("remainingActionCount")
        public int remainingActionCount;
        /**
         * canCollect, canFeed and canAction are int rather than boolean, so they hold whatever
         * number the response sends.
         */
        @SerializedName("canCollect")
        public int canCollect;
        @SerializedName("nextUnlockNeedPet")
        public String nextUnlockNeedPet;
        @SerializedName("canFeed")
        public int canFeed;
        @SerializedName("dailyFeedLimit")
        public int dailyFeedLimit;
        @SerializedName("todayCollectCount")
        public int todayCollectCount;
        @SerializedName("lingbaoBalance")
        public String lingbaoBalance;
        @SerializedName("stoneBalance")
        public String stoneBalance;
        @SerializedName("feedLingshiAmount")
        public String feedLingshiAmount;
        @SerializedName("canAction")
        public int canAction;
        @SerializedName("growthValue")
        public String growthValue;
        @SerializedName("outputAssetType")
        public String outputAssetType;
        @SerializedName("costAssetType")
        public String costAssetType;
        /**
         * feedRule repeats several PetData fields such as dailyFeedLimit, growthPerFeed and
         * feedLingshiAmount; the two copies are parsed separately and nothing here keeps them
         * equal.
         */
        @SerializedName("feedRule")
        public FeedRule feedRule;
        /**
         * Null when the key is absent; an empty JSON array gives an empty list.
         */
        @SerializedName("unlockRuleList")
        public List<UnlockRule> unlockRuleList;

        /**
         * Static, so Gson can build it without a PetData instance; its numeric values are strings
         * like the rest of PetData.
         */
        public static class FeedRule {

            /**
             * outputFormula and feedUnitFormula are plain strings carried as sent; nothing in this
             * bean evaluates them.
             */
            @SerializedName("desc")
            public String desc;
            @SerializedName("outputFormula")
            public String outputFormula;
            @SerializedName("feedUnitFormula")
            public String feedUnitFormula;
            @SerializedName("levelGrowthValue")
            public String levelGrowthValue;
            @SerializedName("dailyFeedLimit")
            public int dailyFeedLimit;
            @SerializedName("dailyCollectLimit")
            public int dailyCollectLimit;
            @SerializedName("growthPerFeed")
            public String growthPerFeed;
            @SerializedName("feedLingshiAmount")
            public String feedLingshiAmount;
            @SerializedName("outputLingshiPerFeed")
            public String outputLingshiPerFeed;

        }

        /**
         * A separate type from SpiritGrassBean.UnlockRule with the same field names but String
         * amounts instead of BigDecimal, so values cannot be copied between them without
         * conversion.
         */
        public static class UnlockRule {
            @SerializedName("targetType")
            public String targetType;
            @SerializedName("spiritType")
            public String spiritType;
            @SerializedName("minAmount")
            public String minAmount;
            @SerializedName("minLingshiAmount")
            public String minLingshiAmount;
            @SerializedName("minLingbaoAmount")
            public String minLingbaoAmount;
            /**
             * spiritCount is the only int here; the three minimum amounts are strings that the
             * caller must parse.
             */
            @SerializedName("spiritCount")
            public int spiritCount;
        }
    }


}
