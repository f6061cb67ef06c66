/*
 * Feeds a photo-picker grid with PhotoGridItem cells, taking each PhotoItem from glArr when it is
 * set and otherwise from the album's bitmap list. A tap routes to the select listener when
 * selectImgModel is 1 and to the click listener otherwise. In the other mode a visible selection
 * control also reports to the select listener. Which cell shows its selected panel depends on
 * selectTag, mSelectedPanelIndex and the stored image-select preference. None of the setters for
 * these refreshes the grid.
 */
package com.alnemex.zx.metome.adapter.pickimg;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alvotor.adapter.AlvoTorAdapter;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.showpic.PhotoAlbum;
import com.alnemex.zx.metome.bean.showpic.PhotoItem;
import com.alnemex.zx.metome.utils.FileUtils;
import com.alnemex.zx.metome.utils.UserPreferences;

import java.io.File;
import java.util.ArrayList;

public class PhotoGridAdappter extends AlvoTorAdapter {
	private Context context;
	private PhotoAlbum mPhotoAlbum;
	private ArrayList<PhotoItem> glArr;
	/**
	 * This field holds the cell most recently built by getView, so it changes with every call.
	 */
	private PhotoGridItem item;
	/**
	 * A value of 1 means single selection with the selection control hidden. Any other value shows
	 * the control on each cell.
	 */
	private int selectImgModel = 1;
	private OnGridItemSelectListener itemSelectListener;
	private OnGridItemClickListener itemClickListener;
	private int mSelectedPanelIndex;
	private String selectTag = "";

	public interface OnGridItemSelectListener {
		void onGridItemSelectListener(int i, PhotoItem photoItem, PhotoGridItem item);
	}
	public interface OnGridItemClickListener {
		void onGridItemClickListener(int i, PhotoItem photoItem, PhotoGridItem item);
	}

	public PhotoGridAdappter(Context context, PhotoAlbum photo, ArrayList<PhotoItem> glArr, int selectImgModel) {
		this.context = context;
		this.mPhotoAlbum = photo;
		this.glArr = glArr;
		this.selectImgModel = selectImgModel;
	}

	public void setSelectTag(String tag) {
		this.selectTag = tag;
	}

	@Override
	public int getCount() {
		// glArr takes precedence whenever it is non-null, so setData only affects what is shown
		// while glArr is null.
		return (glArr == null) ? (mPhotoAlbum.getBitmapList().size()) : (glArr.size());
	}

	@Override
	public PhotoItem getItem(int position) {
		return (glArr == null) ? (mPhotoAlbum.getBitmapList().get(position)) : (glArr.get(position));
	}

	public void setData(PhotoAlbum aibum) {
		this.mPhotoAlbum = aibum;
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (convertView == null) {

			item = new PhotoGridItem(context);
			item.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));


			view = item;
		}

		else {

			item = (PhotoGridItem) convertView;
		}
		final PhotoItem photoItem = getItem(position);
		// The listeners capture this local copy rather than the shared item field, so each
		// callback receives its own cell.
		final PhotoGridItem gridItem = item;


		// A null entry only gets the public_photo image when it is at position 0. A tap on it
		// reports to the select listener with a null PhotoItem.
		if (photoItem == null) {

			if (position == 0) {
				item.setImgResID(R.mipmap.public_photo);
				item.setSelectedStatusVisibility(View.GONE);
			}

			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (itemSelectListener != null) {
						itemSelectListener.onGridItemSelectListener(position, photoItem, gridItem);
					}
				}
			});
			view = item;
		} else {
			// An item whose path equals normal_cache.jpg under the picker path gets no setUrl
			// call. If that file is null, every item is loaded.
			File normalFile = FileUtils.getImagePickerPath(context,"normal_cache.jpg");
			String normal = normalFile == null ? null : normalFile.getPath();
			if (glArr == null) {
				if (normal == null || !photoItem.getPath().equals(normal)) {
					item.setUrl(photoItem.getPath());
					// The checked state is applied only when items come from the album, not from
					// glArr.
					boolean isSelect = photoItem.isSelect();
					item.setChecked(isSelect);
				}

			} else {

				if (normal == null || !photoItem.getPath().equals(normal)) {
					item.setUrl(photoItem.getPath());

				}
			}


			// In single-select mode the panel is set from mSelectedPanelIndex here. The selectTag
			// block further down runs afterwards and overrides it unless the tag is "select_clck".
			if (1 == selectImgModel) {
				item.setSelectedStatusVisibility(View.GONE);
				if (mSelectedPanelIndex == position) {
					item.showSelectedPanel();
				} else {
					item.hideSelectedPanel();
				}
			} else {
				item.setSelectedStatusVisibility(View.VISIBLE);

				item.setOnSelectedListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (itemSelectListener != null ) {
							itemSelectListener.onGridItemSelectListener(position, photoItem, gridItem);
						}
					}
				});

			}
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (1 ==selectImgModel ) {
						if (itemSelectListener != null) {
							itemSelectListener.onGridItemSelectListener(position, photoItem, gridItem);
						}
					}else {
						if (itemClickListener != null) {
							itemClickListener.onGridItemClickListener(position, photoItem, gridItem);
						}
					}
				}
			});

			// The preference must be a decimal position. For example, "3" shows the panel on cell
			// 3 and hides it everywhere else.
			String imageSelect = UserPreferences.getInstance().getImageSelect(context);
			if ("select_clck".equals(selectTag)) {
				// keep the panel state as it is
			} else if ("album_click".equals(selectTag)) {
				// For "album_click" the panel goes on position 1 whatever the mode.
				if (position == 1) {
					item.showSelectedPanel();
				} else {
					item.hideSelectedPanel();
				}
			} else if ("select_more".equals(selectTag)) {
					item.hideSelectedPanel();
			} else {

				if (!TextUtils.isEmpty(imageSelect) && Integer.parseInt(imageSelect) == position) {
					item.showSelectedPanel();
				} else {
					item.hideSelectedPanel();
				}
			}
			view = item;
		}


		return view;
	}

	/**
	 * Only the field is set here, so the caller has to refresh the adapter before the change
	 * appears.
	 */
	public void setSelectedPanelIndex(int index) {
		mSelectedPanelIndex = index;
	}

	public void setOnItemSelectListener(OnGridItemSelectListener listener) {
		this.itemSelectListener = listener;
	}

	public void setOnItemClickListener(OnGridItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
