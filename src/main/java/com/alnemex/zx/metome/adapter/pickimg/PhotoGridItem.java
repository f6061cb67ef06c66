package com.alnemex.zx.metome.adapter.pickimg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alnemex.zx.metome.R;

/**
 * One cell of the photo picker grid: the picture (a local file, or a resource for the camera
 * cell), a check box for multi-select and a panel that marks the single selected picture. The
 * cell itself takes the tap (setOnClickListener); the check box reports through
 * setOnSelectedListener, and its state is set only by setChecked.
 */
public class PhotoGridItem extends FrameLayout {

    private ImageView mImage;
    private CheckBox mSelectedStatus;
    private View mSelectedPanel;
    private String mUrl;

    public PhotoGridItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_photo_grid, this, true);
        mImage = (ImageView) findViewById(R.id.photo_grid_image);
        mSelectedStatus = (CheckBox) findViewById(R.id.iv_selected_status);
        mSelectedPanel = findViewById(R.id.photo_grid_selected_panel);
    }

    /**
     * Shows a local picture, read asynchronously; the same path is not loaded twice in a row.
     */
    public void setUrl(String path) {
        // A recycled cell asked for the same path again keeps its picture, so it does not restart
        // the load or flicker.
        if (path == null || path.equals(mUrl)) {
            return;
        }
        mUrl = path;
        String uri = path.contains("://") ? path : "file://" + path;
        ImageLoader.getInstance().displayImage(uri, mImage);
    }

    public void setImgResID(int resId) {
        // Forgetting the path lets a later setUrl with that same path load again.
        mUrl = null;
        // Cancelling keeps a pending file load from overwriting the resource picture when it
        // finishes.
        ImageLoader.getInstance().cancelDisplayTask(mImage);
        mImage.setImageResource(resId);
    }

    public void setChecked(boolean checked) {
        mSelectedStatus.setChecked(checked);
    }

    public void setSelectedStatusVisibility(int visibility) {
        mSelectedStatus.setVisibility(visibility);
    }

    public void setOnSelectedListener(final View.OnClickListener listener) {
        mSelectedStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the box; undo that so the listener's setChecked decides.
                mSelectedStatus.toggle();
                if (listener != null) {
                    // The listener gets the whole cell, not the check box.
                    listener.onClick(PhotoGridItem.this);
                }
            }
        });
    }

    public void showSelectedPanel() {
        mSelectedPanel.setVisibility(View.VISIBLE);
    }

    public void hideSelectedPanel() {
        mSelectedPanel.setVisibility(View.GONE);
    }
}
