package com.alnemex.zx.metome.bean.classification;

import java.io.Serializable;
import java.util.List;

/**
 * Start-up payload. It declares no serialVersionUID, unlike ClassificationRaw, which it holds.
 */
public class StartRunning implements Serializable{

	/**
		contentlist	发现列表
		delaymsg 延时消息列表
	 */
	private ClassificationRaw contentlist;
	/**
	 * Serializing this object needs each list element to be serializable; DelayMsgReceived and
	 * its nested parts are.
	 */
	private List<DelayMsgReceived> delaymsg;


	public ClassificationRaw getContentlist() {
		return contentlist;
	}

	public void setContentlist(ClassificationRaw contentlist) {
		this.contentlist = contentlist;
	}

	public List<DelayMsgReceived> getDelaymsg() {
		return delaymsg;
	}

	public void setDelaymsg(List<DelayMsgReceived> delaymsg) {
		this.delaymsg = delaymsg;
	}

}
