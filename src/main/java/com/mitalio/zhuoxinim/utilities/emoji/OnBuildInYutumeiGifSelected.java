package com.mitalio.zhuoxinim.utilities.emoji;

/**
 * A built-in animated sticker picked on the chat's sticker panel.
 */
public interface OnBuildInYutumeiGifSelected {
	void onYutumeiGifSelected(YutumeiGif gif);
}
