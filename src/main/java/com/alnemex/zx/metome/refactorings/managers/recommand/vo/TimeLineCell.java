/*
 * One timeline entry: a scene with start and end times held as long values, a heart value, and the
 * users seen in the same scene.
 */
package com.alnemex.zx.metome.refactorings.managers.recommand.vo;

import com.alnemex.zx.metome.bean.CircleDisplayFriend;

import java.util.List;

public class TimeLineCell {
	private long endTime;
	private int heartValue;
	private String scene;
	private long startTime;
	private List<CircleDisplayFriend> sameSceneUsers;

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setHeartValue(int heartValue) {
		this.heartValue = heartValue;
	}

	public void setScene(String scene) {
		this.scene = scene;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Stores the caller's list reference, not a copy, so later changes to that list show through
	 * getSameSceneUsers.
	 */
	public void setSameSceneUsers(List<CircleDisplayFriend> sameSceneUsers) {
		this.sameSceneUsers = sameSceneUsers;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getHeartValue() {
		return heartValue;
	}

	public String getScene() {
		return scene;
	}

	public long getStartTime() {
		return startTime;
	}

	public List<CircleDisplayFriend> getSameSceneUsers() {
		return sameSceneUsers;
	}

}
