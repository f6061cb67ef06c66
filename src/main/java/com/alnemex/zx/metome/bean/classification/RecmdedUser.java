package com.alnemex.zx.metome.bean.classification;

import com.alnemex.zx.metome.bean.TempFriend;

import java.io.Serializable;
import java.util.List;

/**
 * A recommendation, holding a list of friends plus the reason text.
 */
public class RecmdedUser implements Serializable {

	private static final long serialVersionUID = 7324539782853715903L;
	/**
	 * The list is stored and returned as the same reference, not copied.
	 */
	private List<TempFriend> friendList;
	private String whyRecommand;

	/**
	 * @return the friendList
	 */
	public List<TempFriend> getFriendList() {
		return friendList;
	}

	/**
	 * @param friendList
	 *            the friendList to set
	 */
	public void setFriendList(List<TempFriend> friendList) {
		this.friendList = friendList;
	}

	/**
	 * @return the whyRecommand
	 */
	public String getWhyRecommand() {
		return whyRecommand;
	}

	/**
	 * @param whyRecommand
	 *            the whyRecommand to set
	 */
	public void setWhyRecommand(String whyRecommand) {
		this.whyRecommand = whyRecommand;
	}
}
