/*
 * Adapts a list of MyCollect entries to rows of collect_list_item_text, reusing inflated rows
 * through a CollectViewHolder stored in each row's tag. Each row shows the collect time, a title
 * and emoji-rendered content. Depending on module_id, it also shows either a picture plus an
 * avatar built from the sender id, or just pic_url in the avatar slot. The list given to the
 * constructor or to setData is held by reference, so it is the same object the creating activity
 * modifies.
 */
package com.mitalio.zhuoxinim.activity.mycollect;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.images.FixedSizeImage;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.TimeUtility;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.utilities.emoji.Emoji;

import java.util.ArrayList;
import java.util.Date;

public class MyColletListAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private ArrayList<MyCollect> collects;
	private Context context;
	private Emoji mEmoji;
	
	public MyColletListAdapter(Context context, ArrayList<MyCollect> collects)
	{
		inflater = LayoutInflater.from(context);
		this.collects = collects;
		this.context = context;
		mEmoji = new Emoji();
	}
	
	public void setData(ArrayList<MyCollect> collects)
	{
		this.collects = collects;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount()
	{
		return collects.size();
	}
	
	@Override
	public MyCollect getItem(int position)
	{
		return collects.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		// Row ids are plain positions, so they change when an earlier entry is removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MyCollect myCollect = collects.get(position);
		CollectViewHolder holder;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder from the tag.
		if (convertView == null)
		{
			holder = new CollectViewHolder();
			
			convertView = inflater.inflate(R.layout.collect_list_item_text, null);
			holder.from_cust_avatar = (RoundAngleImageView)convertView.findViewById(R.id.from_cust_avatar);
			holder.collect_time = (TextView)convertView.findViewById(R.id.collect_time);
			holder.collet_title = (TextView)convertView.findViewById(R.id.collet_title);
			holder.content=(TextView)convertView.findViewById(R.id.collet_content);
			holder.collect_img = (ImageView)convertView.findViewById(R.id.collect_img);
			holder.collect_img_bg = (FrameLayout)convertView.findViewById(R.id.collect_img_bg);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CollectViewHolder)convertView.getTag();
		}
		
		// collect_time is in seconds, so "1000" becomes 1,000,000 milliseconds before it is
		// formatted.
		holder.collect_time.setText(TimeUtility.generateDateTimeString(new Date(Long.valueOf(myCollect.collect_time) * 1000)));
		
		// If the title is empty, the sender's name is shown instead.
		if (!TextUtils.isEmpty(myCollect.title))
		{
			holder.collet_title.setText(myCollect.title);
		}
		else
		{
			holder.collet_title.setText(myCollect.from_cust_name);
		}
		
		if (!TextUtils.isEmpty(myCollect.content))
		{
			holder.content.setText(mEmoji.getSpannedRate(myCollect.content, context, 2));
		}
		else
		{
			// Clearing is needed because a recycled row may still show another entry's content.
			holder.content.setText("");
		}
		
		// Module 2 shows pic_url in the picture frame and builds the avatar URL from from_cust_id
		// and collect_time. Any other module hides the frame and loads pic_url into the avatar
		// view.
		if (myCollect.module_id == 2)
		{
			if (!TextUtils.isEmpty(myCollect.pic_url))
			{
				FixedSizeImage.show(holder.collect_img, 500, myCollect.pic_url);
				holder.collect_img_bg.setVisibility(View.VISIBLE);
			}
			else
			{
				// Hidden explicitly so a recycled row does not keep a previous entry's picture
				// frame.
				holder.collect_img_bg.setVisibility(View.GONE);
			}
			
			String url = Utils.getAvatarUrl(ModuleType.PERSONAL, myCollect.from_cust_id, ImageType.IAMGE_SMALL, myCollect.collect_time);
			FixedSizeImage.show(holder.from_cust_avatar, 500, url);
		}
		else
		{
			holder.collect_img_bg.setVisibility(View.GONE);
			FixedSizeImage.show(holder.from_cust_avatar, 500, myCollect.pic_url);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views of one row, so getView skips findViewById when a row is reused.
	 */
	class CollectViewHolder
	{
		RoundAngleImageView from_cust_avatar;
		TextView collect_time;
		TextView collet_title;
		TextView content;
		ImageView collect_img;
		FrameLayout collect_img_bg;
	}
}
