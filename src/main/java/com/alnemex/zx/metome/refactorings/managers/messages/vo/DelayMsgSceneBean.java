/*
 * Holds one anonymity name that fastjson maps to the JSON key anonymityName in both directions,
 * and is Serializable for Java serialization.
 */
package com.alnemex.zx.metome.refactorings.managers.messages.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DelayMsgSceneBean implements Serializable {
	private String anonymityName;

	@JSONField(name = "anonymityName")
	public void setAnonymityName(String anonymityName){
		this.anonymityName = anonymityName;
	}

	@JSONField(name = "anonymityName")
	public String getAnonymityName(){
		return this.anonymityName;
	}
}
