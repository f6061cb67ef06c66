package com.alnemex.zx.metome.holder;

import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

/**
 * Follow button of a user block (R.id.follow). State 0 is "not followed" (button shown, not
 * selected), 1 is "followed" (selected), any other value (99 is used for oneself) hides it. The
 * advance state is whether that user follows back; a mutual follow gets its own label. Taps are
 * handled by the owner, which sends the follow request and sets the new state on the response.
 */
public class VCFollowable {
    private View mFollow;
    private TextView mFollowText;

    /**
     * Starts at 99, the hidden state, though the view is left as laid out until setFollowState is
     * called.
     */
    private int mState = 99;
    private int mAdvanceState = 0;

    public VCFollowable(View view) {
        mFollow = view.findViewById(R.id.follow);
        if (mFollow instanceof TextView) {
            mFollowText = (TextView) mFollow;
        }
    }

    public View getView() {
        return mFollow;
    }

    public void setFollowState(int state) {
        mState = state;
        if (state == 0 || state == 1) {
            VHBase.showView(mFollow, true);
            VHBase.selectView(mFollow, state == 1);
        } else {
            VHBase.showView(mFollow, false);
        }
        // Both setters refresh the text, so setFollowState and setAdvanceState may be called in
        // either order.
        updateText();
    }

    /**
     * @param followMe 1 when the shown user follows the current user
     */
    public void setAdvanceState(int followMe) {
        mAdvanceState = followMe;
        updateText();
    }

    private void updateText() {
        if (mFollowText == null) {
            return;
        }
        // Other states change no text, since the button is hidden then.
        if (mState == 0) {
            VHBase.setText(mFollowText, mFollowText.getContext().getString(R.string.text_no_follow));
        } else if (mState == 1) {
            // Whether the user follows back matters only once followed; a mutual follow gets its
            // own label.
            if (mAdvanceState == 1) {
                VHBase.setText(mFollowText, "互相关注");
            } else {
                VHBase.setText(mFollowText, mFollowText.getContext().getString(R.string.text_yes_follow));
            }
        }
    }
}
