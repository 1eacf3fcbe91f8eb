/*
 * Holds the task screen response: today's date, a task list under either of two JSON keys, asset
 * balances, one task's details and query counters. Each task carries progress and completion state
 * computed by the server, including button text, target, remaining count and progress text,
 * alongside its reward settings and counts.
 */
package com.xt.qxzc.ui.bean.task;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.util.List;

public class TasknewBean extends AppBean{

    public DataBean data;

    public static class AssetBean {
        public String title;         // GPB / USDT / gpbt
        public String assetType;     // GPB / USDT / gpbt
        /**
         * value is a double, so the amount is binary floating point, not an exact decimal.
         */
        public double value;
        public int queryNum;
    }

    public static class TodayTaskBean {

        public String taskCode;
        public String contentType;
        public int rewardWriteNum;
        public int rewardRecordQueryNum;
        /**
         * taskCode and task_code are separate fields, each filled from its own key, so a reader
         * has to check whichever one the payload filled.
         */
        @SerializedName("task_code")
        public String task_code;
        public String cycleType;      // DAILY/NEVER
        public String taskName;
        public String taskType;
        public String rewardAssetType; // GPB
        public double rewardAmount;
        public String taskIcon;
        //这一天有没有完成
        public int todayFinished;      // 0/1
        public String rewardTime;

        public String taskDesc;
        public int dailyLimit;
        public int finishCount;        // 累计完成次数
        public int writeNum;
        public int contentQueryNum;    // 发布内容查询参数
        public double rewardTotalAmount;

        // ===== UI 算好的字段（服务端返回）=====
        public int resourceReady;      // 1/0
        public int reachedTarget;      // 1/0
        public int canComplete;        // 1/0
        public int canReceive;         // 1/0
        public String buttonText;      // UI 直接显示
        public int targetCount;        // 达标值
        public int remainingCount;     // 距离达标剩余(0 表示已达标)
        public String progressText;    // 例如 “2 / 10”
        public int completed;
    }

    public static class DataBean {
        public String today;
        /**
         * taskList and task_list come from different keys, and an absent key leaves its list null.
         */
        @SerializedName("taskList")
        public List<TodayTaskBean> taskList;
        @SerializedName("task_list")
        public List<TodayTaskBean> task_list;
        public int taskContentQueryNum;

        // 资产列表（GPB / USDT / gpbt）
        @SerializedName("assetList")
        public List<AssetBean> assetList;

        /**
         * taskInfo has the same shape as a task list entry and holds a single task.
         */
        public TodayTaskBean taskInfo;
        public int rewardRecordQueryNum;
        public int taskWriteNum;
    }
}
