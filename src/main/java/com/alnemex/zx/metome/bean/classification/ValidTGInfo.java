/*
 * Serializable record that pairs a group id with a text validity flag ("0" or "1") and a minute
 * offset.
 */
package com.alnemex.zx.metome.bean.classification;

import java.io.Serializable;

/**
 * 对应于数据库的groupinfo表，该表存储了有效的group的ID和在2/-1天这么多分钟后到期
 * */
public class ValidTGInfo implements Serializable{
	private String cg_Id; // 对应CircleGroup的cg_Id
	private String valid; // 是否是有效的，0无效,1有效
	/**
	 * A primitive int, so it reads 0 when never set, which looks the same as a real zero-minute
	 * difference.
	 */
	private int timerminute;  //和参考时间差多少分钟

	public String getCg_Id() {
		return cg_Id;
	}
	public void setCg_Id(String cg_Id) {
		this.cg_Id = cg_Id;
	}
	public String getValid() {
		return valid;
	}
	public void setValid(String valid) {
		this.valid = valid;
	}
	public int getTimerminute() {
		return timerminute;
	}
	public void setTimerminute(int timerminute) {
		this.timerminute = timerminute;
	}
}
