package com.mitalio.zhuoxinim.utilities.emoji;

/**
 * Taps on the chat's emoji panel: an emoji picked, or the page's delete cell.
 */
public interface OnEmojiSelected {
	void onEmojiSelected(Emoji emoji);

	void onEmojiDeleted(Emoji emoji);
}
