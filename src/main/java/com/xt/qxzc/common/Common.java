/*
 * Holds app-wide constants: ad position identifiers for each placement, an app key, two request
 * URL prefixes with their keys, and one mutable static user ID shared by all callers.
 */
package com.xt.qxzc.common;

public class Common {

    /*广告ID*/
    public static final String APP_ID = "YOUR_APP_ID";
    //开屏
    public static final String POS_ID_Splash = "YOUR_POS_ID_SPLASH";
    //插屏
    public static final String POS_ID_Insert = "YOUR_POS_ID_INSERT";
    //激励视频
    public static final String POS_ID_RewardVideo = "YOUR_POS_ID_REWARD_VIDEO";
    //全屏视频
    public static final String POS_ID_FullVideo = "YOUR_POS_ID_FULL_VIDEO";
    //新闻
    public static final String POS_ID_INFORMATION = "YOUR_POS_ID_INFORMATION";
    //新闻详情
    public static final String POS_ID_NEWSCONTENT = "YOUR_POS_ID_NEWS_CONTENT";
    //视频详情
    public static final String POS_ID_VIDEOCONTENT = "YOUR_POS_ID_VIDEO_CONTENT";
    //新闻预读
    public static final String POS_ID_NEWSYDCONTENT = "YOUR_POS_ID_NEWS_YD_CONTENT";
    //悬浮
    public static final String POS_ID_SUSPEND = "YOUR_POS_ID_SUSPEND";

    //Banner广告信息流
    public static final String POS_ID_Banner = "YOUR_POS_ID_BANNER";
    //信息流广告
    public static final String POS_ID_DRAEINFORMATION = "YOUR_POS_ID_DRAW_INFORMATION";
    //阅读详情
    public static final String POS_ID_NOVELCONTENT = "YOUR_POS_ID_NOVEL_CONTENT";

    public static final String AppKey = "YOUR_APP_KEY";  //正式

    /**
     * Not final. It is concatenated once, when this class initializes, from the value
     * ComnConfig.www has at that moment. It ends in "consName=", so callers append the name to
     * query.
     */
    public static String XZHttp = ComnConfig.www + "constellation/getAll?consName=";
    public static final String XZKey = "YOUR_XZ_KEY";//请求appkey
    /**
     * Same pattern as XZHttp: the caller appends the date after "date=".
     */
    public static String HLHttp = ComnConfig.www + "laohuangli/d?date=";
    public static final String HLKey = "YOUR_HL_KEY";//请求appkey


    /**
     * Mutable and shared across the whole process. It is null until some code assigns it.
     */
    public static String userId;


}
