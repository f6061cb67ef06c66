/*
 * Builds one selectable picture tile: it inflates image_view_mao, shows the image decoded from
 * picPath and reports check box changes, with that path, to an optional listener. It is a plain
 * holder rather than a View, so callers add getView() to their own layout.
 */
package com.alnemex.zx.metome.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alvotor.ui.MaskImageView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.ImageViewUtil;

public class MaoImageView {

	private LayoutInflater mInflater;
	private OnSelectPicListener selectPicListener;
	private View view;
	private MaskImageView pic;
	private String picPath;
	private CheckBox selectedStatus;

	public void setSelectPicListener(OnSelectPicListener selectPicListener) {
		this.selectPicListener = selectPicListener;
	}

	/**
	 * The layout is inflated and the bitmap loaded right here, on the calling thread.
	 */
	public MaoImageView(Context context, String picPath) {
		mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.image_view_mao, null);
		this.picPath = picPath;
		initView();
		initViewListener();
	}

	private void initView() {
		pic = (MaskImageView)view.findViewById(R.id.show_pic);
		selectedStatus = (CheckBox)view.findViewById(R.id.iv_selected_status);
		
		Bitmap bm = ImageViewUtil.getimage(picPath);
		pic.setImageBitmap(bm);
	}

	private void initViewListener() {

		selectedStatus
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The listener is read when the box changes, so it may be set after
						// construction; with none set, toggles are ignored.
						if (selectPicListener != null) {
							selectPicListener.onSelectPicListener(picPath,
									isChecked);
						}
					}
				});
	}

	public View getView() {
		return view;
	}

	public interface OnSelectPicListener {
		void onSelectPicListener(String picPath, boolean isChecked);
	}

}
