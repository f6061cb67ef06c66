/*
 * Holds one anonymity name that fastjson reads and writes under the JSON key anonymityName, and is
 * Serializable so it can also pass through Java serialization.
 */
package com.alnemex.zx.metome.refactorings.managers.messages.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AnonyNameBean implements Serializable {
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
