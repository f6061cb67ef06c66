/*
 * Followable-user holder like the plain title cards, with two differences: the title is HTML
 * rendered to plain text, and an image failure shows one of three paired icon and message choices
 * picked at random. The image listener shows the loading state on submit and hides the overlay on
 * intermediate, final or released images.
 */
package com.alnemex.zx.metome.holder;

import android.graphics.drawable.Animatable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.alnemex.zx.metome.R;

public class VHHomePPGCCell extends VHHomeFollowableUser {

    /**
     * Parallel to mErrorTexts: index i here pairs with index i there, so both arrays need the same
     * length.
     */
    private int[] mErrorIcons = {
            R.mipmap.metome_blame_me,
            R.mipmap.metome_smug,
            R.mipmap.metome_cool
    };

    private int[] mErrorTexts = {
            R.string.image_load_error_msg_blame_me,
            R.string.image_load_error_msg_smug,
            R.string.image_load_error_msg_cool
    };

    private TextView mText;
    private VCImageLoadStatus mILStatus;

    public VHHomePPGCCell(View v, Object anchor) {
        super(v, anchor);

        try {
            mText = (TextView) v.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mText = null;
        }

        mILStatus = new VCImageLoadStatus(v);
    }

    public void setTitle(String title) {
        // Non-empty titles are parsed as HTML and flattened with String.valueOf, dropping tags, so
        // "<b>Hi</b>" becomes "Hi"; null or empty titles pass through unchanged.
        String htmlText = !TextUtils.isEmpty(title) ?
                String.valueOf(Html.fromHtml(title)) : title;
        setText(mText, htmlText);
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

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                mILStatus.show(true);

                // pick a random error icon and its matching text
                int idx = (int) (Math.random() * mErrorIcons.length);

                if(idx == mErrorIcons.length) {
                    idx = 0;
                }

                // Math.random() is below 1, so with three icons idx runs from 0 to 2: 0.7 × 3 =
                // 2.1 gives index 2, and that same index picks the message.
                mILStatus.setIcon(mErrorIcons[idx]);
                mILStatus.setText(mErrorTexts[idx]);
            }

            @Override
            public void onRelease(String id) {
                mILStatus.show(false);
            }
        });
    }
}
