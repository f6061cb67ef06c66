/*
 * Followable-user holder for cards with a title text view and a VCImageLoadStatus overlay that
 * tracks image loading. setImage hands setImageCenterCrop a ControllerListener. Submission shows
 * the loading icon and slogan, and any intermediate or final image, or a release, hides the
 * overlay. A failure shows the failed icon with text resource 0.
 */
package com.alnemex.zx.metome.holder;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.alnemex.zx.metome.R;

public class VHHomePGCCell extends VHHomeFollowableUser {

    private TextView mText;
    private VCImageLoadStatus mILStatus;

    public VHHomePGCCell(View v, Object anchor) {
        super(v, anchor);

        try {
            // A view of another type leaves mText null instead of breaking construction.
            mText = (TextView) v.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mText = null;
        }

        mILStatus = new VCImageLoadStatus(v);
    }

    public void setTitle(String title) {
        setText(mText, title);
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

            // Intermediate failures are ignored, so the overlay keeps its current state until a
            // final callback.
            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mILStatus.show(true);
                mILStatus.setIcon(R.mipmap.load_failed);
                mILStatus.setText(0);
            }

            @Override
            public void onRelease(String id) {
                mILStatus.show(false);
            }
        });
    }
}
