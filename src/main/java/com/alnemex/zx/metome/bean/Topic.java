/*
 * Holds one topic for display: id, title, content, image file ids and an image URL array, poster
 * id and nickname, creation date text, and counts for favourites, likes and comments, all as
 * strings. compareTo orders topics by their id read as an integer. content_cate is stored as text
 * but exposed to callers as an int. Serializable and Comparable, so lists of topics can be saved
 * and sorted.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;

public class Topic implements Serializable, Comparable<Topic> {
    private String topic_Id;//话题ID
    private String topic_Title;//话题名
    private String topic_Content;//话题内容
    //图片文件ID列表
    private String topic_Imgfileids;
    private String topic_Inputerid;
    private String topic_Createdate_str;
    private String fav;
    private String thumbsup;
    //话题的评论数
    private String comment_Count;
    /**
     * Starts as "-10", so getContent_cate returns -10 for a topic whose category was never set
     * instead of failing on null.
     */
    private String content_cate = "-10";

    private String topic_Favcount;//收藏次数
    private String topic_Likecount;//点赞次数

    private String topic_nikName;//楼主昵称
    /**
     * The array reference is stored and returned as is, so changes made through either side show
     * up in this topic.
     */
    private String[] topic_pathImgUrl;

    public String getTopic_Id() {
        return topic_Id;
    }

    public void setTopic_Id(String topic_Id) {
        this.topic_Id = topic_Id;
    }

    public String getTopic_Title() {
        return topic_Title;
    }

    public void setTopic_Title(String topic_Title) {
        this.topic_Title = topic_Title;
    }

    public String getTopic_Content() {
        return topic_Content;
    }

    public void setTopic_Content(String topic_Content) {
        this.topic_Content = topic_Content;
    }

    public String getTopic_Imgfileids() {
        return topic_Imgfileids;
    }

    public void setTopic_Imgfileids(String topic_Imgfileids) {
        this.topic_Imgfileids = topic_Imgfileids;
    }

    public String getTopic_Inputerid() {
        return topic_Inputerid;
    }

    public void setTopic_Inputerid(String topic_Inputerid) {
        this.topic_Inputerid = topic_Inputerid;
    }

    public String getTopic_Favcount() {
        return topic_Favcount;
    }

    public void setTopic_Favcount(String topic_Favcount) {
        this.topic_Favcount = topic_Favcount;
    }

    public String getTopic_Likecount() {
        return topic_Likecount;
    }

    public void setTopic_Likecount(String topic_Likecount) {
        this.topic_Likecount = topic_Likecount;
    }

    public String getTopic_nikName() {
        return topic_nikName;
    }

    public void setTopic_nikName(String topic_nikName) {
        this.topic_nikName = topic_nikName;
    }

    public String getComment_Count() {
        return comment_Count;
    }

    public void setComment_Count(String comment_Count) {
        this.comment_Count = comment_Count;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    public String getThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(String thumbsup) {
        this.thumbsup = thumbsup;
    }

    public String[] getTopic_pathImgUrl() {
        return topic_pathImgUrl;
    }

    public void setTopic_pathImgUrl(String[] topic_pathImgUrl) {
        this.topic_pathImgUrl = topic_pathImgUrl;
    }

    public String getTopic_Createdate_str() {
        return topic_Createdate_str;
    }

    public void setTopic_Createdate_str(String topic_Createdate_str) {
        this.topic_Createdate_str = topic_Createdate_str;
    }


    @Override
    public int compareTo(Topic another) {
        // Parses both ids on each call, so a null or non-numeric id, or one outside int range,
        // throws NumberFormatException during sorting. For example, ids "9" and "10" compare as 9
        // < 10, whereas string order would put "10" first.
        int i = Integer.parseInt(getTopic_Id());
        int i2 = Integer.parseInt(another.getTopic_Id());
        return Integer.valueOf(i).compareTo(i2);
    }

    public int getContent_cate() {
        // Converts on each read. The field is only assigned by its "-10" initializer and by
        // setContent_cate through Integer.toString, so the stored text always parses.
        return Integer.parseInt(content_cate);
    }

    public void setContent_cate(int content_cate) {
        // Stores the decimal text, e.g. 3 becomes "3", so a get after a set returns the same int.
        this.content_cate = Integer.toString(content_cate);
    }
}
