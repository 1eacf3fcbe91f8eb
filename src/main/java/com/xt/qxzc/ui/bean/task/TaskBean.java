/*
 * Holds the video task counts inside the AppBean envelope: for each of hy, team and xz there is
 * today's finished count, the limit, a remark and a flag, all kept as Strings exactly as the body
 * sends them.
 */
package com.xt.qxzc.ui.bean.task;

import com.xt.qxzc.bean.AppBean;

/**
 * 视频任务次数（member/getVideoNum）：会员(hy)、团队(team)、星值(xz)三种任务的今日完成数、上限、说明与开关
 */
public class TaskBean extends AppBean {

    public DataBean data;

    public static class DataBean {
        /**
         * Counts stay Strings, so a caller comparing a finished count with its limit must parse
         * both and handle null when a field is absent.
         */
        private String hyFinishNum;
        private String hyAllNum;
        private String hyRemark;
        /**
         * The flags are Strings too; nothing here decodes their values.
         */
        private String hyFlg;
        private String teamFinishNum;
        private String teamAllNum;
        private String teamRemark;
        private String teamFlg;
        private String xzFinishNum;
        private String xzAllNum;
        private String xzRemark;
        private String xzFlg;

        public String getHyFinishNum() {
            return hyFinishNum;
        }

        public String getHyAllNum() {
            return hyAllNum;
        }

        public String getHyRemark() {
            return hyRemark;
        }

        public String getHyFlg() {
            return hyFlg;
        }

        public String getTeamFinishNum() {
            return teamFinishNum;
        }

        public String getTeamAllNum() {
            return teamAllNum;
        }

        public String getTeamRemark() {
            return teamRemark;
        }

        public String getTeamFlg() {
            return teamFlg;
        }

        public String getXzFinishNum() {
            return xzFinishNum;
        }

        public String getXzAllNum() {
            return xzAllNum;
        }

        public String getXzRemark() {
            return xzRemark;
        }

        public String getXzFlg() {
            return xzFlg;
        }
    }
}
