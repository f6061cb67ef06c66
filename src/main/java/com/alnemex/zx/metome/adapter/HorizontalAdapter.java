/*
 * Shows a row of text items in a RecyclerView in one of two modes fixed by the constructor.
 * Single-select mode highlights the item at index and reports taps through OnItemClik.
 * Multi-select mode highlights every position in select and reports taps through OnCheckClik with
 * the current checked state. In neither mode does a tap change the selection; the caller applies
 * it through setIndex or setCheckSelect.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

import java.util.ArrayList;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
	private ArrayList<String> arr;
	private OnItemClik onItme;
	private Context mContext;
	private OnCheckClik onCheck;
	private int index;
	/**
	 * Set only by the constructors: 1 for single select with OnItemClik, 2 for multi select with
	 * OnCheckClik.
	 */
	private int tag = 0;// 1是单选，2是多选
	/**
	 * Holds selected positions in multi-select mode; it is not cleared when the array changes.
	 */
	private ArrayList<Integer> select = new ArrayList<Integer>();

	public HorizontalAdapter(Context mContext, ArrayList<String> arr, int index, OnCheckClik onCheck) {
		this.arr = arr;
		this.index = index;
		this.onCheck = onCheck;
		this.mContext = mContext;
		this.tag = 2;
	}

	public HorizontalAdapter(Context mContext, ArrayList<String> arr, int index, OnItemClik onItme) {
		this.arr = arr;
		this.index = index;
		this.onItme = onItme;
		this.mContext = mContext;
		this.tag = 1;
	}

	/**
	 * Redraws every row, so the old highlight is cleared and the new one drawn.
	 */
	public void setIndex(int i) {
		index = i;
		notifyDataSetChanged();
	}

	public void setArray(ArrayList<String> arr) {
		this.arr = arr;
		// A new array always starts with its first item highlighted in single-select mode.
		index = 0;
		notifyDataSetChanged();
	}

	public ArrayList<String> getArray() {
		return arr;
	}

	public void setCheckSelect(int index) {
		// Toggles the position: with select [2, 5], passing 5 leaves [2], and passing 3 gives [2,
		// 3]; each call redraws the list.
		for (int i = 0; i < select.size(); i++) {
			if (select.get(i) == index) {
				select.remove(i);
				notifyDataSetChanged();
				return;
			}
		}
		select.add(index);
		notifyDataSetChanged();
	}

	public ArrayList<Integer> getSelect() {
		return select;
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		TextView tv;
		/**
		 * Updated on each bind so the click listener, created once per holder, reports the current
		 * row.
		 */
		private int position;

		public MyViewHolder(View view) {
			super(view);
			tv = (TextView) view.findViewById(R.id.recycler_text);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItme != null) {
						onItme.onItemClik(v, position);
					}
					// The flag reports whether the position was already selected before this tap;
					// the caller decides whether to toggle it.
					if (onCheck != null) {
						Boolean b = false;
						if (select != null) {
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i) == position) {
									b = true;
								}
							}
						}
						onCheck.onCheckClik(v, position, b);
					}
				}
			});
		}

		public int getItemPosition() {
			return position;
		}

		public void setItemPosition(int position) {
			this.position = position;
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		MyViewHolder holder = new MyViewHolder(
				LayoutInflater.from(mContext).inflate(R.layout.recycler_item_text, parent, false));
		return holder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.setItemPosition(position);
		holder.tv.setText(arr.get(position));
		// Single-select mode: only the row at index gets the rounded background and highlight
		// colour.
		if (tag == 1) {
			if (index == position) {
				holder.tv.setBackgroundResource(R.drawable.selector_rounded_bg);
				holder.tv.setTextColor(mContext.getResources().getColor(R.color.cl_font));
			} else {
				holder.tv.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				holder.tv.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
			}
		} else if (tag == 2) {
			if (select != null) {
				// Every row is reset to the unselected style first, since holders are recycled,
				// then restyled if its position is in select.
				holder.tv.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
				holder.tv.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
				for (int i = 0; i < select.size(); i++) {
					if (select.get(i) == position) {
						holder.tv.setBackgroundResource(R.drawable.selected_box);
						holder.tv.setTextColor(mContext.getResources().getColor(R.color.cl_font));
					}
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return arr != null ? arr.size() : 0;
	}

	public interface OnItemClik {
		void onItemClik(View v, int position);
	}

	public interface OnCheckClik {
		void onCheckClik(View v, int position, Boolean checked);
	}
}
