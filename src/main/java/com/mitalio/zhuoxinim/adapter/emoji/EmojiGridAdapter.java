/*
 * Wraps an array of Emoji for a grid view: count, item and id come straight from the array.
 * getView inflates a new cell or reuses one and sets its picture from the emoji's resource id.
 */
package com.mitalio.zhuoxinim.adapter.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.utilities.emoji.Emoji;

/**
 * One page of the chat's emoji panel: a grid of emoji pictures (the last cell is the delete
 * button), drawn like the app's own emoji grid.
 */
public class EmojiGridAdapter extends BaseAdapter {
	private final Emoji[] emojis;
	private final LayoutInflater inflater;

	public EmojiGridAdapter(Context context, Emoji[] emojis) {
		this.emojis = emojis;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return emojis.length;
	}

	@Override
	public Emoji getItem(int position) {
		return emojis[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, and the picture is set on every call so no earlier emoji
		// stays visible.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gv_item_emoji, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.emoji_item);
		int resId = emojis[position].resourceId;
		// The delete button's resource is set directly; every other resource is drawn through the
		// app's emoji bitmap loader.
		if (resId == R.drawable.emoji_delete_button) {
			image.setImageResource(resId);
		} else {
			Bitmap bitmap = com.alnemex.zx.metome.bean.emoji.Emoji.getEmojiBitmap(convertView.getContext(), resId);
			image.setImageBitmap(bitmap);
		}
		return convertView;
	}
}
