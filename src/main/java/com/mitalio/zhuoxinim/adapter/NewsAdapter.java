/*
 * Adapts a list of NewsEntity items to a list view whose rows use a layout with four slots, each
 * made of a container, an image and a title. getView inflates a row only when none is offered for
 * reuse. It finds the twelve slot views once and keeps them in a NewsViewHolder set as the row's
 * tag, so a reused row reads them back instead of searching its layout again.
 */
package com.mitalio.zhuoxinim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.entities.NewsEntity;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The constructor replaces this empty list with the caller's list, which getCount allows to be
	 * null.
	 */
	private ArrayList<NewsEntity> list = new ArrayList<NewsEntity>();
	
	public NewsAdapter(Context _Context,ArrayList<NewsEntity> _list){
		
		this.mContext = _Context;
		this.list = _list;
		this.mInflater = LayoutInflater.from(_Context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view requests no rows.
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		NewsEntity entity = list.get(position);
		NewsViewHolder holder = null;
		if(convertView == null){
			
			holder = new NewsViewHolder();
			convertView = mInflater.inflate(R.layout.news_list_item_layout, null);
			holder.news_iv_one = (ImageView) convertView.findViewById(R.id.news_iv_one);
			holder.news_iv_two = (ImageView) convertView.findViewById(R.id.news_iv_two);
			holder.news_iv_three = (ImageView) convertView.findViewById(R.id.news_iv_three);
			holder.news_iv_four = (ImageView) convertView.findViewById(R.id.news_iv_four);
			holder.news_title_one = (TextView) convertView.findViewById(R.id.news_tv_one);
			holder.news_title_two = (TextView) convertView.findViewById(R.id.news_tv_two);
			holder.news_title_three = (TextView) convertView.findViewById(R.id.news_tv_three);
			holder.news_title_four = (TextView) convertView.findViewById(R.id.news_tv_four);
			holder.news_layout_one = (FrameLayout) convertView.findViewById(R.id.news_layout_one);
			// The first container is a FrameLayout and the other three are RelativeLayouts; each
			// cast must match the view type in the layout, or it throws ClassCastException.
			holder.news_layout_two = (RelativeLayout) convertView.findViewById(R.id.news_layout_two);
			holder.news_layout_three = (RelativeLayout) convertView.findViewById(R.id.news_layout_three);
			holder.news_layout_four = (RelativeLayout) convertView.findViewById(R.id.news_layout_four);
			convertView.setTag(holder);
		}else{
			holder = (NewsViewHolder) convertView.getTag();
		}
		return convertView;
	}
	/**
	 * One instance per inflated row, tied to that row through setTag.
	 */
	class NewsViewHolder{
		private FrameLayout news_layout_one;
		private RelativeLayout news_layout_two;
		private RelativeLayout news_layout_three;
		private RelativeLayout news_layout_four;
		private ImageView news_iv_one;
		private ImageView news_iv_two;
		private ImageView news_iv_three;
		private ImageView news_iv_four;
		private TextView news_title_one;
		private TextView news_title_two;
		private TextView news_title_three;
		private TextView news_title_four;
	}
}
