/*
 * Maps a response whose "data" key holds a list of records, each read into a child whose fields
 * are bound to their JSON keys through Gson's @SerializedName, so renaming a Java field leaves its
 * key unchanged. Every child value, including rates and amounts, is a String, so numbers arrive in
 * the exact text sent and must be parsed before any arithmetic.
 */
package com.xt.qxzc.ui.bean.kt;

import com.google.gson.annotations.SerializedName;
import com.xt.qxzc.bean.AppBean;

import java.io.Serializable;
import java.util.List;

public class KTBean extends AppBean {

    @SerializedName("data")
    public List<child> data;

   /**
    * Static, so Gson can create it without a KTBean instance; its String-only fields let it be
    * Java-serialized on its own.
    */
   public static class child implements Serializable{

       @SerializedName("contractRate")
       public String contractRate;
       @SerializedName("createTime")
       public String createTime;
       @SerializedName("fromMemberId")
       public String fromMemberId;
       @SerializedName("fromMemberName")
       public String fromMemberName;
       @SerializedName("gpb")
       public String gpb;
       @SerializedName("memberId")
       public String memberId;
       @SerializedName("memberName")
       public String memberName;
       @SerializedName("memberUsdtQteId")
       public String memberUsdtQteId;
       @SerializedName("minNum")
       public String minNum;
       @SerializedName("nowRate")
       public String nowRate;
       @SerializedName("sourceOfIncomeName")
       public String sourceOfIncomeName;
       @SerializedName("sourceOfIncomeType")
       public String sourceOfIncomeType;
       @SerializedName("status")
       public String status;
       @SerializedName("type")
       public String type;
       @SerializedName("typeName")
       public String typeName;
       @SerializedName("updateTime")
       public String updateTime;
       @SerializedName("usdt")
       public String usdt;
    }
}
