/*
 * Carries the detail view of one topic: a nested Topic record with head image URLs, counts, a
 * content category and image URLs, plus a list of nested Comment records. Both nested classes are
 * static and Serializable, so the whole object graph can be serialized as long as the list
 * implementation is too. Each comment carries its own topic id, its author, an optional reply
 * target id and nickname, a deleted flag, and a creation time in two forms: a long and a
 * preformatted string. Only Comment defines an order, and nothing here sorts the list, so callers
 * decide when to call Collections.sort on it.
 */
package com.alnemex.zx.metome.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a topic together with its comment list. Its nested Topic is separate from
 * com.alnemex.zx.metome.bean.Topic: here the id is an int and the image URLs are a List, where the
 * other class uses a string id and a String array.
 */
public class TopicDetail implements Serializable {
    /**
     * Fixed so serialized TopicDetail data stays readable after compatible changes. The nested
     * classes declare none, so their ids are computed from their layout and change whenever their
     * fields change.
     */
    private static final long serialVersionUID = 6571491020473780955L;


    /**
     * Null until setTopic is called; the detail has no default topic.
     */
    private Topic topic;
    /**
     * Held by reference as given; comment order is whatever the setter received unless the caller
     * sorts the list.
     */
    private List<Comment> comment;

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public Topic getTopic() {
        return topic;
    }

    public List<Comment> getComment() {
        return comment;
    }

    /**
     * Implements Serializable so that a TopicDetail whose topic is not null can be serialized.
     */
    public static class Topic implements Serializable {

        private String bigHeadImg;
        private String comment_Count;
        /**
         * Kept as text here, unlike the int view that the other Topic bean exposes, so values are
         * never checked as numbers.
         */
        private String content_cate;
        private String fav;
        private String thumbsup;
        private String tinyHeadImg;
        private String topic_Content;
        /**
         * topic_Createdate as a long and topic_Createdate_str as text are set independently;
         * nothing here keeps them in step.
         */
        private long topic_Createdate;
        private int topic_Id;
        private String topic_Imgfileids;
        private int topic_Inputerid;
        private String topic_Title;
        private String topic_nikName;
        private String topic_Createdate_str;

        /**
         * Stored as given, so adding to the list returned by the getter changes this topic's list.
         */
        private List<String> topic_pathImgUrl;

        public void setTopic_nikName(String topic_nikName) {
            this.topic_nikName = topic_nikName;
        }

        public void setTopic_Createdate_str(String topic_Createdate_str) {
            this.topic_Createdate_str = topic_Createdate_str;
        }

        public void setTopic_Id(int topic_Id) {
            this.topic_Id = topic_Id;
        }

        public void setTopic_Createdate(long topic_Createdate) {
            this.topic_Createdate = topic_Createdate;
        }

        public void setTopic_Title(String topic_Title) {
            this.topic_Title = topic_Title;
        }

        public void setFav(String fav) {
            this.fav = fav;
        }

        public void setThumbsup(String thumbsup) {
            this.thumbsup = thumbsup;
        }

        public void setComment_Count(String comment_Count) {
            this.comment_Count = comment_Count;
        }

        public void setContent_cate(String content_cate) {
            this.content_cate = content_cate;
        }

        public void setTopic_Content(String topic_Content) {
            this.topic_Content = topic_Content;
        }

        public void setTopic_Imgfileids(String topic_Imgfileids) {
            this.topic_Imgfileids = topic_Imgfileids;
        }

        public void setTopic_Inputerid(int topic_Inputerid) {
            this.topic_Inputerid = topic_Inputerid;
        }

        public void setTopic_pathImgUrl(List<String> topic_pathImgUrl) {
            this.topic_pathImgUrl = topic_pathImgUrl;
        }

        public String getTopic_nikName() {
            return topic_nikName;
        }

        public String getTopic_Createdate_str() {
            return topic_Createdate_str;
        }

        public int getTopic_Id() {
            return topic_Id;
        }

        public long getTopic_Createdate() {
            return topic_Createdate;
        }

        public String getTopic_Title() {
            return topic_Title;
        }

        public String getFav() {
            return fav;
        }

        public String getThumbsup() {
            return thumbsup;
        }

        public String getComment_Count() {
            return comment_Count;
        }

        public String getContent_cate() {
            return content_cate;
        }

        public String getTopic_Content() {
            return topic_Content;
        }

        public String getTopic_Imgfileids() {
            return topic_Imgfileids;
        }

        public int getTopic_Inputerid() {
            return topic_Inputerid;
        }

        public List<String> getTopic_pathImgUrl() {
            return topic_pathImgUrl;
        }

        public String getTinyHeadImg() {
            return tinyHeadImg;
        }

        public void setTinyHeadImg(String tinyHeadImg) {
            this.tinyHeadImg = tinyHeadImg;
        }

        public String getBigHeadImg() {
            return bigHeadImg;
        }

        public void setBigHeadImg(String bigHeadImg) {
            this.bigHeadImg = bigHeadImg;
        }
    }

    /**
     * Implements Serializable, so a TopicDetail that holds comments can be serialized.
     * Comparable on comment_Createdate only, so sorting puts the earliest comment first.
     */
    public static class Comment implements Comparable<Comment>, Serializable {

        private String bigHeadImg;
        private String comment_Content;
        private long comment_Createdate;
        private String comment_InputerNikname;
        /**
         * comment_Inputerid and comment_Touserid are ints that default to 0 when not set.
         */
        private int comment_Inputerid;
        private int comment_Topicid;
        private String tinyHeadImg;
        /**
         * Reply target id; comment_ToNikname is a separate field and is not derived from this id.
         */
        private int comment_Touserid;
        private String comment_ToNikname;
        /**
         * A deleted comment stays in the list with this flag set; nothing here removes it.
         */
        private boolean comment_Deleted;
        private int comment_Id;
        /**
         * Text form of the creation time, set separately from comment_Createdate; compareTo never
         * reads it.
         */
        private String comment_Createdate_str;

        public void setComment_Topicid(int comment_Topicid) {
            this.comment_Topicid = comment_Topicid;
        }

        public void setComment_Content(String comment_Content) {
            this.comment_Content = comment_Content;
        }

        public void setComment_ToNikname(String comment_ToNikname) {
            this.comment_ToNikname = comment_ToNikname;
        }

        public void setComment_Id(int comment_Id) {
            this.comment_Id = comment_Id;
        }

        public void setComment_Createdate_str(String comment_Createdate_str) {
            this.comment_Createdate_str = comment_Createdate_str;
        }

        public void setTinyHeadImg(String tinyHeadImg) {
            this.tinyHeadImg = tinyHeadImg;
        }

        public void setBigHeadImg(String bigHeadImg) {
            this.bigHeadImg = bigHeadImg;
        }

        public void setComment_Deleted(boolean comment_Deleted) {
            this.comment_Deleted = comment_Deleted;
        }

        public void setComment_Createdate(long comment_Createdate) {
            this.comment_Createdate = comment_Createdate;
        }

        public void setComment_Inputerid(int comment_Inputerid) {
            this.comment_Inputerid = comment_Inputerid;
        }

        public void setComment_InputerNikname(String comment_InputerNikname) {
            this.comment_InputerNikname = comment_InputerNikname;
        }

        public void setComment_Touserid(int comment_Touserid) {
            this.comment_Touserid = comment_Touserid;
        }

        public int getComment_Topicid() {
            return comment_Topicid;
        }

        public String getComment_Content() {
            return comment_Content;
        }

        public String getComment_ToNikname() {
            return comment_ToNikname;
        }

        public int getComment_Id() {
            return comment_Id;
        }

        public String getComment_Createdate_str() {
            return comment_Createdate_str;
        }

        public String getTinyHeadImg() {
            return tinyHeadImg;
        }

        public String getBigHeadImg() {
            return bigHeadImg;
        }

        public boolean isComment_Deleted() {
            return comment_Deleted;
        }

        public long getComment_Createdate() {
            return comment_Createdate;
        }

        public int getComment_Inputerid() {
            return comment_Inputerid;
        }

        public String getComment_InputerNikname() {
            return comment_InputerNikname;
        }

        public int getComment_Touserid() {
            return comment_Touserid;
        }

        @Override
        public int compareTo(Comment another) {
            // Uses branches rather than subtraction so large time gaps cannot overflow; e.g. times
            // 2000 and 1000 give 1, and equal times give 0. Comments created at the same time
            // compare as equal regardless of id or content, and a null argument throws
            // NullPointerException.
            long i = getComment_Createdate();
            long i2 = another.getComment_Createdate();
            return i > i2 ? 1 : i == i2 ? 0 : -1;
        }
    }
}
