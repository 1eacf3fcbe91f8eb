/*
 * Response bean for banners and notices. rows holds one child per item with its title, content,
 * times, link and picture fields.
 */
package com.xt.qxzc.ui.bean.article;

import com.xt.qxzc.bean.AppBean;

import java.util.List;

/**
 * 轮播图与平台公告列表：rows + total
 */
public class BannerBean extends AppBean {

    public List<child> rows;

    public static class child {
        public String id;
        public String title;
        public String content;
        public String createTime;
        public String hrefUrl;
        public String picUrl;
        /** 未读该条的会员 id，逗号分隔 */
        public String unreadIds;

        /**
         * The getters return the fields unchanged, and there are no setters.
         */
        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getUnreadIds() {
            return unreadIds;
        }
    }
}
