/*
 * Maps a login reply whose data holds a token, its expiresIn value and a UserBean profile. It
 * declares its own code, msg and success fields instead of extending AppBean.
 */
package com.xt.qxzc.ui.bean.user;

import com.google.gson.annotations.SerializedName;

public class TokenB {

    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;
    @SerializedName("success")
    public boolean success;
    @SerializedName("data")
    public DataBean data;

    public static class DataBean {

        @SerializedName("user")
        public UserBean user;
        @SerializedName("token")
        public String token;
        @SerializedName("expiresIn")
        public long expiresIn;
    }

    /**
     * UserBean is declared beside DataBean rather than inside it, and DataBean.user refers to it;
     * Gson fills it from the nested user object.
     */
    public static class UserBean {

        @SerializedName("id")
        public int id;

        @SerializedName("level")
        public int level;

        @SerializedName("memberTime")
        public long memberTime;

        @SerializedName("memberType")
        public int memberType;

        @SerializedName("mobile")
        public String mobile;

        @SerializedName("userName")
        public String userName;

        @SerializedName("storeId")
        public String storeId;

        @SerializedName("userLevel")
        public int userLevel;

        @SerializedName("userRole")
        public String userRole;

        @SerializedName("userId")
        public int userId;

        @SerializedName("inviterCode")
        public String inviterCode;

        @SerializedName("trueName")
        public String trueName;

        @SerializedName("nickname")
        public String nickname;

        /**
         * username and userName are separate JSON keys that differ only in case, so each is filled
         * into its own field.
         */
        @SerializedName("username")
        public String username;

        @SerializedName("status")
        public int status;

        @SerializedName("photoUrl")
        public String photoUrl;
    }
}
