/*
 * Maps the task list's rows, each a child with date, finished count, status and type kept as
 * Strings; rows is null if absent.
 */
package com.xt.qxzc.ui.bean.task;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.util.List;

/**
 * 任务明细（member/getTaskList）
 */
public class TaskDBean extends AppBean {

    @SerializedName("rows")
    public List<child> rows;

    public static class child {
        public String taskDate;
        public String finishNum;
        /** "0" 未完成，其它为已完成 */
        public String status;
        /** "0" 会员任务，"1" 团奖任务，其它为星值任务 */
        public String type;
    }
}
