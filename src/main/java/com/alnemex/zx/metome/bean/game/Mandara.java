/*
 * Serializable holder for one mandala entry: its name, explanation, value, psychology sentence and
 * position. All five values are Strings with no checks, so the 1 to 29 position range noted on
 * that field is not enforced here.
 */
package com.alnemex.zx.metome.bean.game;

import java.io.Serializable;

public class Mandara implements Serializable{

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable after compatible
	 * changes; changing it makes old streams fail to deserialize.
	 */
	private static final long serialVersionUID = -694664653299027757L;
	private String mood_mantuoluoname; //曼陀罗的名字(用来传递此时的savename)
	private String mood_mantuoluoexplain; //曼陀罗说明
	private String mood_mantuoluoval; //曼陀罗是什么值
	private String psy_word; //此心理语句
	/**
	 * Held as text, so callers parse it into a number before using it as a position.
	 */
	private String mood_mantuoluopos; //曼陀罗说明对应的位置（1-29）

	public String getMood_mantuoluoname() {
		return mood_mantuoluoname;
	}
	public void setMood_mantuoluoname(String mood_mantuoluoname) {
		this.mood_mantuoluoname = mood_mantuoluoname;
	}
	public String getMood_mantuoluoexplain() {
		return mood_mantuoluoexplain;
	}
	public void setMood_mantuoluoexplain(String mood_mantuoluoexplain) {
		this.mood_mantuoluoexplain = mood_mantuoluoexplain;
	}
	public String getMood_mantuoluoval() {
		return mood_mantuoluoval;
	}
	public void setMood_mantuoluoval(String mood_mantuoluoval) {
		this.mood_mantuoluoval = mood_mantuoluoval;
	}
	public String getPsy_word() {
		return psy_word;
	}
	public void setPsy_word(String psy_word) {
		this.psy_word = psy_word;
	}
	public String getMood_mantuoluopos() {
		return mood_mantuoluopos;
	}
	public void setMood_mantuoluopos(String mood_mantuoluopos) {
		this.mood_mantuoluopos = mood_mantuoluopos;
	}

}
