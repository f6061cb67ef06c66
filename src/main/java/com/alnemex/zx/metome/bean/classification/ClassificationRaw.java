/*
 * Holds a content result set: the hasmore flag and leftcount number, the list of Classification
 * entries and an untyped wordResult list, all set and read through plain accessors.
 */
package com.alnemex.zx.metome.bean.classification;

import java.io.Serializable;
import java.util.List;

public class ClassificationRaw implements Serializable{

	private static final long serialVersionUID = -1746359951792213033L;
	private boolean hasmore;
	private int leftcount;
	private List<Classification> listContent;
	/**
	 * Serializing this object succeeds only if the runtime list class and each element, whatever
	 * its type, are serializable.
	 */
	private List<?> wordResult;
	public boolean isHasmore() {
		return hasmore;
	}
	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}
	public int getLeftcount() {
		return leftcount;
	}
	public void setLeftcount(int leftcount) {
		this.leftcount = leftcount;
	}
	public List<Classification>  getListContent() {
		return listContent;
	}
	public void setListContent(List<Classification> listContent) {
		this.listContent = listContent;
	}
	public List<?> getWordResult() {
		return wordResult;
	}
	public void setWordResult(List<?> wordResult) {
		this.wordResult = wordResult;
	}
}
