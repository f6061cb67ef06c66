/*
 * Lays out four icon-and-count TextViews in a row, in the order feel, comment, join, forward, and
 * picks which are visible from a mode string. initView builds them through addChildView and, when
 * XML attributes exist, applies the mode, text color and size from them. The count setters then
 * fill each view with a highlighted number followed by a string resource suffix.
 */
package com.alnemex.zx.metome.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.utils.DrawableUtils;
import com.alnemex.zx.metome.utils.PixelUtil;

public class StatisticsView extends LinearLayout {
    /**
     * 九宫格模式
     */
    public static final String MODE_RECOMMEND = "recommend";
    /**
     * 直播模式
     */
    public static final String MODE_LIVING = "living";
    /**
     * switchModel treats MODE_SQUARE like MODE_LIVING and MODE_BLOG like MODE_RECOMMEND, so each
     * pair shows the same views.
     */
    public static final String MODE_SQUARE = "square";

    public static final String MODE_BLOG = "blog";
    private TextView mFeelCountTv;
    private TextView mCommentCountTv;
    private TextView mForwardCountTv;
    private TextView mJoinCountTv;

    public StatisticsView(Context context) {
        super(context);
        initView(context, null);
    }


    public StatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * LinearLayout has this four-argument constructor only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StatisticsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // 1.feel
        mFeelCountTv = new TextView(context);
        addChildView(mFeelCountTv, R.mipmap.ic_like_small);
        // 2.comment
        mCommentCountTv = new TextView(context);
        addChildView(mCommentCountTv, R.mipmap.ic_comments_small);
        // 3.join
        mJoinCountTv = new TextView(context);
        addChildView(mJoinCountTv, R.mipmap.ic_subscribe);
        // 4.forward
        mForwardCountTv = new TextView(context);
        addChildView(mForwardCountTv, R.mipmap.icon);
        // Without attributes no mode is applied, so all four views stay visible with the TextView
        // default color and size.
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StatisticsView);
            // styleable indices: 0 = text size, 1 = text color, 2 = mode
            String loadModel = ta.getString(2);
            switchModel(loadModel);
            int txtColor = ta.getColor(1, 0xFFFFFFFF);
            float txtSize = ta.getDimension(0, 10);
            setSvTextColor(txtColor);
            setSvTextSize(txtSize);
            ta.recycle();
        }
    }

    /**
     * Each view gets a right margin from R.dimen.normal_gap, a 50dp minimum width, 8dp between its
     * left icon and text, and the icon resource via DrawableUtils.setDrawableLeft.
     */
    private void addChildView(TextView textView, int resId) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.rightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.normal_gap);
        textView.setLayoutParams(lp);
        DrawableUtils.setDrawableLeft(resId, textView);


        textView.setMinWidth(PixelUtil.dp2px(50));
        textView.setCompoundDrawablePadding(PixelUtil.dp2px(8));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView);
    }


    public void switchModel(String loadModel) {
        // null hides everything; otherwise all four are shown and the mode then hides some:
        // recommend and blog keep feel and comment, living and square keep feel, comment and join,
        // and any other string hides all four. The forward view is hidden in every branch.
        if (null == loadModel) {
            mFeelCountTv.setVisibility(View.GONE);
            mForwardCountTv.setVisibility(View.GONE);
            mJoinCountTv.setVisibility(View.GONE);
            mCommentCountTv.setVisibility(View.GONE);
        } else {
            mFeelCountTv.setVisibility(View.VISIBLE);
            mForwardCountTv.setVisibility(View.VISIBLE);
            mJoinCountTv.setVisibility(View.VISIBLE);
            mCommentCountTv.setVisibility(View.VISIBLE);
            switch (loadModel) {
                case MODE_RECOMMEND:
                case MODE_BLOG:
                    mJoinCountTv.setVisibility(View.GONE);
                    mForwardCountTv.setVisibility(View.GONE);
                    break;
                case MODE_LIVING:
                case MODE_SQUARE:
                    mForwardCountTv.setVisibility(View.GONE);
                    break;
                default:
                    mFeelCountTv.setVisibility(View.GONE);
                    mForwardCountTv.setVisibility(View.GONE);
                    mJoinCountTv.setVisibility(View.GONE);
                    mCommentCountTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void setSvTextColor(int color) {
        mFeelCountTv.setTextColor(color);
        mJoinCountTv.setTextColor(color);
        mForwardCountTv.setTextColor(color);
        mCommentCountTv.setTextColor(color);
    }

    /**
     * size is in pixels, matching what getDimension returns for the XML attribute.
     */
    public void setSvTextSize(float size) {
        mFeelCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mJoinCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mForwardCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mCommentCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setFeelingCount(int count) {
        // Html.fromHtml parses the font tag, so the number shows in its color and the suffix
        // resource follows it.
        StringBuffer sb = getHeadSource(count);
        sb.append(getResources().getString(R.string.feeling_suffix));
        mFeelCountTv.setText(Html.fromHtml(sb.toString()));
    }

    public void setJoinCount(int count) {
        StringBuffer sb = getHeadSource(count);
        sb.append(getResources().getString(R.string.join_suffix));
        mJoinCountTv.setText(Html.fromHtml(sb.toString()));
    }

    public void setForwardCount(int count) {
        StringBuffer sb = getHeadSource(count);
        sb.append(getResources().getString(R.string.forward_suffix));
        mForwardCountTv.setText(Html.fromHtml(sb.toString()));
    }

    public void setCommentCount(int count) {
        StringBuffer sb = getHeadSource(count);
        sb.append(getResources().getString(R.string.comment_suffix));
        mCommentCountTv.setText(Html.fromHtml(sb.toString()));
    }

    /**
     * Counts above MyConstant.MAX_DISPLAY_VALUE show as that value plus "+"; counts at or below
     * it, negatives included, show as they are. A StringBuffer is returned so each caller can
     * append its own suffix.
     */
    private StringBuffer getHeadSource(int count) {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=\"#DB8724\">");
        if (count <= MyConstant.MAX_DISPLAY_VALUE) {
            sb.append(String.valueOf(count));
        } else {
            sb.append(String.valueOf(MyConstant.MAX_DISPLAY_VALUE));
            sb.append("+");
        }
        sb.append("</font>");
        return sb;
    }

    /**
     * Exposes the raw views so callers can change them directly; a later switchModel call still
     * sets their visibility.
     */
    public TextView getFeelCountTextView() {
        return mFeelCountTv;
    }

    public TextView getCommentCountTextView() {
        return mCommentCountTv;
    }

    public TextView getForwardCounttTextView() {
        return mForwardCountTv;
    }

    public TextView getJoinCountTextView() {
        return mJoinCountTv;
    }
}
