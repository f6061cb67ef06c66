package com.mitalio.zhuoxinim.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter made of sections, each a header row followed by its item rows. Subclasses give
 * the sections (count, rows, views); the flat list positions are worked out here: with sections
 * A(3) and B(2), position 0 is A's header, 1-3 A's rows, 4 B's header, 5-6 B's rows.
 */
public abstract class PinnedHeaderListSectionedBaseAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_HEADER = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += getCountForSection(section) + 1;
		}
		return count;
	}

	/** {section, row in section}; the row is -1 for the section's header. */
	private int[] locate(int position) {
		for (int section = 0; section < getSectionCount(); section++) {
			int rows = getCountForSection(section) + 1;
			if (position < rows) {
				return new int[] { section, position - 1 };
			}
			position -= rows;
		}
		throw new IndexOutOfBoundsException();
	}

	public boolean isSectionHeader(int position) {
		return locate(position)[1] < 0;
	}

	public int getSectionForPosition(int position) {
		return locate(position)[0];
	}

	@Override
	public final Object getItem(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? null : getItem(at[0], at[1]);
	}

	@Override
	public final long getItemId(int position) {
		int[] at = locate(position);
		return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int[] at = locate(position);
		return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
				: getItemView(at[0], at[1], convertView, parent);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position) {
		return !isSectionHeader(position);
	}
}
