/*
 * Holds a list of support content entries, each with a title, content, contact details, version,
 * sort order and status, which Gson matches by field name.
 */
package com.xt.qxzc.ui.bean.support;

import com.xt.qxzc.bean.AppBean;

import java.util.List;

public class SupportResp extends AppBean{


    public List<SupportItem> data;

    public static class SupportItem {
        public int id;
        public String contentKey;
        public String contentType;
        public String title;
        public String content;
        public String contactPhone;
        public String contactEmail;
        public String contactUrl;
        public String version;
        /**
         * sort and status are plain ints, so absent keys read as 0.
         */
        public int sort;
        public int status;
        public String createBy;
        public String createTime;
        public String updateBy;
        public String updateTime;
    }
}
