/*
 * Plain holder for one cell: its avatar, name and delete-mark views, its avatar URL, and an
 * is_load flag that starts false.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.widget.ImageView;
import android.widget.TextView;

import com.way.client.utils.RoundAngleImageView;

public class TalkDetailViewHolder {
	public RoundAngleImageView avatar;
	public TextView name;
	public ImageView deleteMark;
	public String avatar_url;
	public boolean is_load = false;
}
