/*
 * Response bean for balance statements. rows holds the entries, and totalGpb and totalUsdt carry
 * the totals as Strings.
 */
package com.xt.qxzc.ui.bean.gpb;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.util.List;

/**
 * 可用/可提 GPB、USDT 明细 (profit/getGpb, getUsdt, getExtractGpb, getExtractUsdt).
 */
public class GpbBean extends AppBean {

    @SerializedName("rows")
    public List<child> rows;
    @SerializedName("totalGpb")
    public String totalGpb;
    @SerializedName("totalUsdt")
    public String totalUsdt;

    /**
     * One statement row. flg "0" is income; auditStatus ("0" 待审核, "1" 已通过, else 已拒绝) is read
     * for type "13" rows.
     */
    public static class child implements Serializable {
        /**
         * child is Serializable, so a whole row can be placed in an Intent or Bundle. Every field
         * is a String, so the flg, type and auditStatus checks compare text.
         */
        public String flg;
        public String type;
        public String gpb;
        public String usdt;
        public String fee;
        public String createTime;
        public String typeName;
        public String eventName;
        public String auditStatus;
        public String expireRate;
    }
}
