/*
 * Holds an app version record returned under data: its id, type, version string, two download
 * links, name, remark and create and update fields.
 */
package com.xt.qxzc.ui.bean.version;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

public class Version extends AppBean {
    @SerializedName("data")
    public VersionData data;

    public static class VersionData {
				@SerializedName("id")
				public int id;
        @SerializedName("type")
        public int type;

        @SerializedName("appVersion")
        public String appVersion;

        @SerializedName("apkUrl")
        public String apkUrl;

        @SerializedName("upgradeUrl")
        public String upgradeUrl;
				@SerializedName("name")
				public String name;
        @SerializedName("remark")
        public String remark;
        @SerializedName("updateTime")
        public String updateTime;
        @SerializedName("createTime")
        public String createTime;
        @SerializedName("createBy")
        public String createBy;
        @SerializedName("updateBy")
        public String updateBy;

				/**
				 * appVersion and apkUrl are the only fields with getters; the rest are read
				 * directly as public fields.
				 */
				public String getAppVersion() {
					return appVersion;
				}

				public String getApkUrl() {
					return apkUrl;
				}
		}
}
