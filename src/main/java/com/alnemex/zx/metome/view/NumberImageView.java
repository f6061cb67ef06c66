/*
 * A LinearLayout that shows a count from 1 to 99 as one or two digit images. Counts of zero or
 * below collapse the view entirely. For counts of 100 or more it only logs a message, and the
 * digit images already shown stay as they were.
 */
package com.alnemex.zx.metome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alnemex.zx.metome.Constant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.LogUtil;

public class NumberImageView extends LinearLayout implements Constant {

    // ===========================================================
    // Constants
    // ===========================================================
    private final String TAG = NumberImageView.class.getName();
    /**
     * Indexed by digit value, so NUMS[7] is the image for 7.
     */
    private final int[] NUMS = {
            R.drawable.home_number_zero, R.drawable.home_number_one,
            R.drawable.home_number_two, R.drawable.home_number_three,
            R.drawable.home_number_four, R.drawable.home_number_five,
            R.drawable.home_number_six, R.drawable.home_number_seven,
            R.drawable.home_number_eight, R.drawable.home_number_nine};

    // ===========================================================
    // Fields
    // ===========================================================
    private Context mContext;
    private View numberView;
    private ImageView decade, units; // the image view of decade and
    // units

    // ===========================================================
    // Constructors
    // ===========================================================
    public NumberImageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public NumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public NumberImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void init() {
        // With a non-null root the inflater attaches the layout to this view and returns the root,
        // so numberView is this view itself.
        numberView = LayoutInflater.from(mContext).inflate(
                R.layout.view_numberimage, this);
        decade = (ImageView) numberView.findViewById(R.id.numberDecade);
        units = (ImageView) numberView.findViewById(R.id.numberUnits);
    }

    public void updateNumber(int size) {

        // Zero or a negative count hides both digits and removes the whole view from layout with
        // GONE.
        if (size <= 0) {
            decade.setVisibility(View.INVISIBLE);
            units.setVisibility(View.INVISIBLE);
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setVisibility(View.VISIBLE);
            int currCount = size;
            // A single-digit count uses only the units image; the tens slot is hidden but still
            // holds its space.
            if (currCount < 10) {
                units.setImageResource(NUMS[currCount]);
                decade.setVisibility(View.INVISIBLE);
                units.setVisibility(View.VISIBLE);
            } else if (currCount < 100) {
                // For example, 47 gives tenBit 4 and aBit 7.
                int tenBit = currCount / 10;
                int aBit = currCount % 10;
                decade.setImageResource(NUMS[tenBit]);
                units.setImageResource(NUMS[aBit]);
                units.setVisibility(View.VISIBLE);
                decade.setVisibility(View.VISIBLE);
            } else {
                // The view was already made visible above, so any previous digits remain on
                // screen.
                LogUtil.e(TAG, "[PlotWordsActivity - updateNumber] the count of testing is more one hundred!");
            }

        }
    }
}
