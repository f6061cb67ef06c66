/*
 * Base list adapter whose data methods report an empty list with no views, for subclasses to
 * override. It also collects MaskImageViews so they can be recycled together, and keeps a public
 * flag saying whether the list is scrolling.
 */
package com.alvotor.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvotor.ui.MaskImageView;

import java.util.HashSet;
import java.util.Iterator;

public class AlvoTorAdapter extends BaseAdapter {

	public boolean mIsScrolling=false;
	public HashSet<MaskImageView> mRecycleMaskImageViewHashSet=new HashSet<MaskImageView>();
	
	public AlvoTorAdapter()
	{
		
	}	
	
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
	
	/**
	 * 加入需要回收的maskimageview
	 * ***/
	public void AddRecycleMaskImageView(MaskImageView miv)
	{
		// Null is skipped. Each view is marked recyclable when it is registered, and the set
		// ignores duplicates.
		if(miv!=null)
		{
			miv.SetRecyclable(true);
			mRecycleMaskImageViewHashSet.add(miv);
		}
	}

	/**
	 * 回收MaskImageView
	 * */
	public void RecycleMaskImageView()
	{
		RecycleMaskImageView(false);
	}
	
	/**
	 * 回收MaskImageView，如果IsForce为true，全部回收
	 * */
	public void RecycleMaskImageView(boolean IsForce)
	{
		// Every registered view is recycled, forced or not according to IsForce, and the set is
		// emptied so the next pass starts fresh.
		Iterator<MaskImageView> i=mRecycleMaskImageViewHashSet.iterator();
		while(i.hasNext())
		{
			MaskImageView miv=i.next();
			if(miv!=null)
				miv.Recycle(IsForce);
		}
		mRecycleMaskImageViewHashSet.clear();
	}

	public void SetIsScrolling(boolean IsScrolling)
	{
		mIsScrolling=IsScrolling;
	}
	
}
