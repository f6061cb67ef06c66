/*
 * Followable-user holder for live cards: a title, a live tag whose text and selected state follow
 * a status code, and a VCImageLoadStatus overlay. setImage loads the inherited image through
 * setImageCenterCrop with a Fresco ControllerListener. The listener shows a loading state when the
 * request is submitted and hides the overlay once an intermediate or final image arrives or the
 * request is released. On failure it shows a failure icon.
 */
package com.alnemex.zx.metome.holder;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.alnemex.zx.metome.R;

public class VHHomeLiveCell extends VHHomeFollowableUser {

    private TextView mTitle;
    private TextView mLiveTag;
    private VCImageLoadStatus mILStatus;

    public VHHomeLiveCell(View v, Object anchor) {
        super(v, anchor);

        try {
            mTitle = (TextView) v.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mTitle = null;
        }

        try {
            mLiveTag = (TextView) v.findViewById(R.id.live_tag);
        } catch (ClassCastException e) {
            mLiveTag = null;
        }

        mILStatus = new VCImageLoadStatus(v);
    }

    public void setTitle(String title) {
        setText(mTitle, title);
    }

    public void setLiveStatus(int status) {
        boolean select;
        // Any nonzero status selects the tag and shows live_tag_live_over, so status 2 gives that
        // text; only 0 clears it and shows live_tag_live.
        if(status != 0) {
            select = true;
        } else {
            select = false;
        }
        selectView(mLiveTag, select);

        if(select) {
            setText(mLiveTag, mLiveTag.getContext().getString(R.string.live_tag_live_over));
        } else {
            setText(mLiveTag, mLiveTag.getContext().getString(R.string.live_tag_live));
        }
    }

    @Override
    public void setImage(String url) {
        setImageCenterCrop(image, url, new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.metome_loading);
                mILStatus.setText(R.string.image_loading_slogen);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                mILStatus.show(false);
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {
                mILStatus.show(false);
            }

            // Left empty: a failed intermediate image leaves the loading state shown until the
            // final result or failure arrives.
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.load_failed);
                // Passes 0 as the text resource, unlike the slogan string shown while loading.
                mILStatus.setText(0);
            }

            @Override
            public void onRelease(String id) {
                mILStatus.show(false);
            }
        });
    }
}
