/*
 * Holds one chat message for display: its type, a grouping marker, the sender's id, name and icon,
 * a large-image string and the text content. Every string field starts non-null, so getters return
 * "" (or the preset marker) until set.
 */
package com.alnemex.zx.metome.bean;

public class MyMessage {

    private String messagetype="";   //  chatText chatImage
    /**
     * Starts at a fixed marker value, so a message built without calling setMessageorgroup carries
     * that marker.
     */
    private String messageorgroup="maopersontopersonmessagetype";

    private String messagesendid="";

    private String sendname="";
    private String sendicon="";
    private String messageBigImage="";
    private String content="";

    /**
     * These constants are the two expected values of messagetype. As compile-time constants they
     * are copied into the code that uses them, so changing one means recompiling that code.
     */
    public static class MessageType {

        public  final static String TEXT = "chatText";
        public  final static String IMAGE = "chatImage";

    }

    public String getMessagetype() {
        return messagetype;
    }

    public void setMessagetype(String messagetype) {
        this.messagetype = messagetype;
    }

    public String getMessageorgroup() {
        return messageorgroup;
    }

    public void setMessageorgroup(String messageorgroup) {
        this.messageorgroup = messageorgroup;
    }

    public String getMessagesendid() {
        return messagesendid;
    }

    public void setMessagesendid(String messagesendid) {
        this.messagesendid = messagesendid;
    }

    public String getSendname() {
        return sendname;
    }

    public void setSendname(String sendname) {
        this.sendname = sendname;
    }

    public String getSendicon() {
        return sendicon;
    }

    public void setSendicon(String sendicon) {
        this.sendicon = sendicon;
    }

    public String getMessageBigImage() {
        return messageBigImage;
    }

    public void setMessageBigImage(String messageBigImage) {
        this.messageBigImage = messageBigImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
