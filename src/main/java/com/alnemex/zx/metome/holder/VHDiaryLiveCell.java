/*
 * Home list holder for live rows: it sets a title, marks a live tag selected or not with matching
 * text, and loads the cover image while a VCImageLoadStatus overlay reflects the load. setImage
 * feeds image events from a ControllerListener into the overlay, so loading and failure states
 * appear over the image and vanish once a picture is set.
 */
package com.alnemex.zx.metome.holder;

import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.alnemex.zx.metome.R;

/**
 * 首页列表直播条目的Holder
 */
public class VHDiaryLiveCell extends VHDiary {

    private TextView mTitle;

    private TextView mLiveTag;

    private VCImageLoadStatus mILStatus;

    public VHDiaryLiveCell(View view, Object anchor) {
        super(view, anchor);
        try {
            mTitle = (TextView)view.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mTitle = null;
        }
        try {
            mLiveTag = (TextView)view.findViewById(R.id.live_tag);
        } catch (ClassCastException e) {
            mLiveTag = null;
        }
        mILStatus = new VCImageLoadStatus(view);
    }
    public void setTitle(String text) {
        // An empty title is passed on as null.
        setText(mTitle, TextUtils.isEmpty(text) ? null : text);
    }

    public void setLiveStatus(int is_liveing) {
        // Any nonzero value counts as live; the tag's selected state and its text change together.
        boolean status = is_liveing!=0;
        selectView(mLiveTag,status);
        if(status){
            setText(mLiveTag,mLiveTag.getContext().getString(R.string.live_tag_live_over));
        }else{
            setText(mLiveTag,mLiveTag.getContext().getString(R.string.live_tag_live));
        }

    }

    @Override
    public void setImage(String path) {

        // The listener is attached only when the crop URL differs from the last one, so rebinding
        // the same image keeps the current overlay.
        setImageCenterCrop(image, path, new ControllerListener() {
            @Override
            public void onSubmit(final String id, final Object callerContext) {
                // The loading icon and slogan show before any image arrives.
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.metome_loading);
                mILStatus.setText(R.string.image_loading_slogen);
            }

            @Override
            public void onFinalImageSet(final String id,
                                        final Object imageInfo, final Animatable animatable) {
                mILStatus.show(false);
            }

            @Override
            public void onIntermediateImageSet(final String id,
                                               final Object imageInfo) {
                // The first intermediate image already hides the overlay.
                mILStatus.show(false);
            }

            // Intermediate failures are ignored; the overlay keeps its loading state until the
            // final image or onFailure.
            @Override
            public void onIntermediateImageFailed(final String id,
                                                  final Throwable throwable) {

            }

            @Override
            public void onFailure(final String id, final Throwable throwable) {
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.load_failed);
                // On failure the text is set with id 0 alongside the failure icon.
                mILStatus.setText(0);
            }

            @Override
            public void onRelease(final String id) {
                mILStatus.show(false);
            }
        });
    }
}
