package com.mitalio.zhuoxinim.utilities.emoji;

/**
 * The built-in animated stickers, in the form of Emoji: each has the resource id of its preview
 * picture, named "<set>_<number>_..." so that the sticker's GIF is "<set>_<number>.gif" (sent as
 * the message content and looked up in the assets). The list holds the previews the app's
 * resources carry; this tree carries none, so the set is empty and the panel shows no page.
 */
public class YutumeiGif {
	public int resourceId;

	private static final int[] RESOURCE_IDS = new int[] {};

	public YutumeiGif getEmoji(int index) {
		YutumeiGif gif = new YutumeiGif();
		gif.resourceId = RESOURCE_IDS[index];
		return gif;
	}

	public int size() {
		return RESOURCE_IDS.length;
	}
}
