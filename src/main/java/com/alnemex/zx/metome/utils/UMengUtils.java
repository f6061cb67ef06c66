/*
 * Wraps the Umeng MobclickAgent analytics calls in static helpers and holds the event and page id
 * strings that callers pass to them. clickOnEvent sends a bare event id, clickOnEventType files
 * two strings as attributes of one shared event, and clickPageStart and clickPageEnd bracket a
 * page view; the class keeps no state of its own.
 */
package com.alnemex.zx.metome.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UMengUtils {


    /**
     * The string value, not the field name, is what gets sent to MobclickAgent, so two fields with
     * the same value would be counted as one event.
     */
    public static String activity_details = "activity_details";//活动动态列表界面
    public static String system_details = "system_details";//系统消息详情
    public static String diary_details = "diary_details";//日记列表界面
    public static String live_details = "live_details";//直播详情
    public static String comment_list = "comment_list";//评论列表

    public static String diary_pic_complete_c = "diary_pic_complete_c";
    //完成图片点击次数
    public static String more_pic_complete_c = "more_pic_complete_c";
    //主动点击这个的次数
    public static String pic_complete_c = "pic_complete_c";
    //直接点击右上角完成的次数
    public static String add_diary_pic_c = "add_diary_pic_c";

    //日记列表发表动态按钮点击率
    public static String more_pic_c = "more_pic_c";//更多
    public static String only_mine_c = "only_mine_c";//仅自己可见
    public static String all_persion_c = "all_persion_c";//公开
    public static String share_circle_c = "share_circle_c";//朋友圈
    public static String share_qq_c = "share_qq_c";//qq分享
    public static String share_wx_c = "share_wx_c";//微信分享
    public static String follow_c = "follow_c";//关注
    public static String share_c = "share_c";//分享
    public static String home_create_c = "home_create_c";//发布
    public static String home_second_diary_c = "home_second_diary_c";//发布动态
    public static String home_second_live_c = "home_second_live_c";
    public static String home_page_c = "home_page_c";//首页
    public static String home_live_c = "home_live_c";//直播
    public static String home_diary_c = "home_diary_c";//日记
    public static String home_mine_c = "home_mine_c";//个人中心
    public static String cancel_follow_c = "cancel_follow_c";//取消关注
    public static String home_hot_c = "home_hot_c";
    public static String home_systems_c = "home_systems_c";
    public static String home_news_c = "home_news_c";
    public static String home_attentions_c = "home_attentions_c";
    public static String like_c = "like_c";//赞
    public static String join_c = "join_c";//参加
    public static String user_search_c = "user_search_c";//用户搜索
    public static String add_live_pic_c = "add_live_pic_c";//添加直播图片
    public static String send_c = "send_c";//发送直播
    public static String emotion_c = "emotion_c";//表情
    public static String pen_c = "pen_c";//画笔
    public static String comment_edit_c = "comment_edit_c";//评论编辑
    public static String pan_send_c = "pan_send_c";//发表评论 or 发表回复
    public static String activity_list = "activity_list";//活动列表界面
    public static String masker_go = "masker_go";//广告面具引导
    public static String masker_fell_c = "masker_fell_c";//感兴趣


    /**
     * Records one occurrence of the event id with no attributes; content is passed straight to
     * MobclickAgent.
     */
    public static void clickOnEvent(Context content, String event) {
        MobclickAgent.onEvent(content, event);
    }

    /**
     * Every call is logged under the same event id "activity"; the caller's event and type only
     * become the "index" and "title" attributes, so calls are told apart by attribute rather than
     * by event name.
     */
    public static void clickOnEventType(Context content, String event, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("index", event);
        map.put("title", type);
        MobclickAgent.onEvent(content, "activity", map);
    }

    /**
     * Starts timing the named page and resumes the session for the Context; pair it with
     * clickPageEnd using the same event string so each onPageStart has a matching onPageEnd.
     */
    public static void clickPageStart(Context content, String event) {
        MobclickAgent.onPageStart(event);
        MobclickAgent.onResume(content);
    }

    /**
     * Closes the page named by event, then pauses the session for the Context.
     */
    public static void clickPageEnd(Context content, String event) {
        MobclickAgent.onPageEnd(event);
        MobclickAgent.onPause(content);
    }

}
