/*
 * Feeds a grid view with one page of stickers, each cell showing a sticker's drawable resource.
 * The position is used as both the item id and the index into the array the caller supplies.
 */
package com.mitalio.zhuoxinim.adapter.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.utilities.emoji.YutumeiGif;

/**
 * One page of the chat's sticker panel: a grid of sticker previews.
 */
public class YutumeiGridAdapter extends BaseAdapter {
	private final YutumeiGif[] gifs;
	private final LayoutInflater inflater;

	public YutumeiGridAdapter(Context context, YutumeiGif[] gifs) {
		this.gifs = gifs;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return gifs.length;
	}

	@Override
	public YutumeiGif getItem(int position) {
		return gifs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell from the grid is reused and only a missing one is inflated. The image is
		// set every time, so a reused cell never keeps the previous sticker.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gv_item_emoji, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.emoji_item)).setImageResource(gifs[position].resourceId);
		return convertView;
	}
}
