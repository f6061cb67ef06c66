/*
 * Feeds a fixed list of fragments to a ViewPager as pages. Replacing the list goes through
 * setPagerItems, which removes the old fragments from the FragmentManager, and then reLoad, which
 * tells the listener and makes the pager rebuild every page.
 */
package com.alnemex.zx.metome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class DayFragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mDataSource = null;
	private OnReloadListener mListener;
	private FragmentManager fragmentManager;

	public DayFragmentAdapter(FragmentManager fm, List<Fragment> src) {
		super(fm);
		fragmentManager = fm;
		mDataSource = src;
	}

	@Override
	public int getCount() {
		return mDataSource.size();
	}

	@Override
	public Fragment getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
		// which is needed for a swapped list to show.
		return POSITION_NONE;
	}

	/**
	 * This method must call before {@link #reLoad()}
	 * 
	 * @param items
	 */
	public void setPagerItems(List<Fragment> items) {
		// A null list is ignored and the current fragments stay.
		if (items != null) {
			for (int i = 0; i < mDataSource.size(); i++) {
				// Each old fragment is removed in its own committed transaction before the list
				// reference is replaced.
				fragmentManager.beginTransaction().remove(mDataSource.get(i))
						.commit();
			}
			mDataSource = items;
		}
	}

	/**
	 * The listener runs before the pager is refreshed, so it can prepare state that the new pages
	 * read.
	 */
	public void reLoad() {
		if (mListener != null) {
			mListener.onReload();
		}
		notifyDataSetChanged();// enable getItemPosition & destroyItem method
	}

	public interface OnReloadListener {
		void onReload();
	}

	public void setOnReloadListener(OnReloadListener listener) {
		this.mListener = listener;
	}
}
