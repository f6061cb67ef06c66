/*
 * Groups a delayed message into three nested parts held by reference. The sender has an id, a
 * nickname and two head images; the receiver has a nickname and two head images. The body has
 * text, sharing fields, timing, type, anonymity and attachment. Each part is a static nested class
 * filled through setters. The outer getters return the same part objects, so changes made through
 * a returned part show up in this message.
 */
package com.alnemex.zx.metome.bean.classification;

import java.io.Serializable;

/**
 * Delayed message record with sender, receiver and body parts. It declares no serialVersionUID,
 * and its nested classes also implement Serializable.
 */
public class DelayMsgReceived implements Serializable {

	/**
	 * Each of the three parts stays null until its setter runs, so callers must null-check before
	 * reading nested fields.
	 */
	private SenderEntity sender;

	/**
	 * Unlike the sender, the receiver part carries no user id, so the receiving user cannot be
	 * identified by id from this object.
	 */
	private ReceiveEntity receive;

	private BodyEntity body;

	public void setReceive(ReceiveEntity receive) {
		this.receive = receive;
	}

	public void setSender(SenderEntity sender) {
		this.sender = sender;
	}

	public void setBody(BodyEntity body) {
		this.body = body;
	}

	public ReceiveEntity getReceive() {
		return receive;
	}

	public SenderEntity getSender() {
		return sender;
	}

	public BodyEntity getBody() {
		return body;
	}

	public static class ReceiveEntity implements Serializable {
		private String tinyHeadImg;

		private String bigHeadImg;

		private String user_Nickname;

		public void setTinyHeadImg(String tinyHeadImg) {
			this.tinyHeadImg = tinyHeadImg;
		}

		public void setUser_Nickname(String user_Nickname) {
			this.user_Nickname = user_Nickname;
		}

		public void setBigHeadImg(String bigHeadImg) {
			this.bigHeadImg = bigHeadImg;
		}

		public String getTinyHeadImg() {
			return tinyHeadImg;
		}

		public String getUser_Nickname() {
			return user_Nickname;
		}

		public String getBigHeadImg() {
			return bigHeadImg;
		}
	}

	public static class SenderEntity implements Serializable {
		private String tinyHeadImg;

		private String user_Id;

		private String bigHeadImg;

		private String user_Nickname;

		public void setTinyHeadImg(String tinyHeadImg) {
			this.tinyHeadImg = tinyHeadImg;
		}

		public void setBigHeadImg(String bigHeadImg) {
			this.bigHeadImg = bigHeadImg;
		}

		public void setUser_Nickname(String user_Nickname) {
			this.user_Nickname = user_Nickname;
		}

		public void setUser_Id(String user_Id) {
			this.user_Id = user_Id;
		}

		public String getTinyHeadImg() {
			return tinyHeadImg;
		}

		public String getBigHeadImg() {
			return bigHeadImg;
		}

		public String getUser_Nickname() {
			return user_Nickname;
		}

		public String getUser_Id() {
			return user_Id;
		}
	}

	public static class BodyEntity implements Serializable {
		private String scene;

		private String shareTips;

		private String shareTitle;

		private String content;

		/**
		 * A primitive long, so an unset creation time reads as 0 rather than null; its unit is not
		 * fixed by this class.
		 */
		private long createTime;

		private String fakeName;

		/**
		 * Message type and isAnonymous are ints, not enums or booleans, so any int is accepted and
		 * an unset value reads as 0.
		 */
		private int messageType;

		private String messageId;

		private int isAnonymous;

		/**
		 * The attachment is one opaque string; the bean does not parse it.
		 */
		private String attachment;

		public void setMessageId(String messageId) {
			this.messageId = messageId;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setScene(String scene) {
			this.scene = scene;
		}

		public void setShareTips(String shareTips) {
			this.shareTips = shareTips;
		}

		public void setShareTitle(String shareTitle) {
			this.shareTitle = shareTitle;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public void setFakeName(String fakeName) {
			this.fakeName = fakeName;
		}

		public void setMessageType(int messageType) {
			this.messageType = messageType;
		}

		public void setIsAnonymous(int isAnonymous) {
			this.isAnonymous = isAnonymous;
		}

		public void setAttachment(String attachment) {
			this.attachment = attachment;
		}

		public String getMessageId() {
			return messageId;
		}

		public String getContent() {
			return content;
		}

		public String getScene() {
			return scene;
		}

		public String getShareTips() {
			return shareTips;
		}

		public String getShareTitle() {
			return shareTitle;
		}

		public long getCreateTime() {
			return createTime;
		}

		public String getFakeName() {
			return fakeName;
		}

		public int getMessageType() {
			return messageType;
		}

		public int getIsAnonymous() {
			return isAnonymous;
		}

		public String getAttachment() {
			return attachment;
		}
	}
}
