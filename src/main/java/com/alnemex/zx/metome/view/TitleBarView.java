/*
 * Builds a title bar entirely in code: a left box and a right box, each holding an icon and a
 * text, and a centred frame holding the title text. The three parts are created once in init. The
 * setters then change text, icons, visibility or click listeners on those parts. An icon stays
 * GONE until a nonzero resource is set, so an empty box shows only its text.
 */
package com.alnemex.zx.metome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

/**
 * Title bar built in code: a left box (icon + text, usually "back"), a title frame in the middle
 * and a right box (icon + text). Screens set the parts they use; an icon shows only once set.
 */
public class TitleBarView extends RelativeLayout {

    private LinearLayout leftBox;
    private ImageView leftImage;
    private TextView leftText;
    private FrameLayout titleFrame;
    private TextView titleText;
    private LinearLayout rightBox;
    private ImageView rightImage;
    private TextView rightText;

    public TitleBarView(Context context) {
        super(context);
        init(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Texts a layout gives (app:tbv_title, tbv_leftText, tbv_rightText); screens may set them
        // again in code.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        // getString returns null when the layout omits the attribute, and setText(null) shows
        // empty text.
        titleText.setText(a.getString(R.styleable.TitleBarView_tbv_title));
        leftText.setText(a.getString(R.styleable.TitleBarView_tbv_leftText));
        rightText.setText(a.getString(R.styleable.TitleBarView_tbv_rightText));
        // The TypedArray is recycled only after all three values have been read.
        a.recycle();
    }

    private void init(Context context) {
        // 12dp of padding on each side of both boxes and a minimum bar height of 48dp.
        int pad = dp(12);
        setMinimumHeight(dp(48));

        leftBox = newBox(context, pad);
        leftImage = newImage(context);
        leftText = newText(context, 15);
        leftBox.addView(leftImage);
        leftBox.addView(leftText);
        // Each box fills the bar's height, so a tap anywhere in that column hits the box and its
        // listener.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(leftBox, lp);

        rightBox = newBox(context, pad);
        rightImage = newImage(context);
        rightText = newText(context, 15);
        rightBox.addView(rightImage);
        rightBox.addView(rightText);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(rightBox, lp);

        titleFrame = new FrameLayout(context);
        titleText = newText(context, 18);
        titleText.setSingleLine(true);
        titleFrame.addView(titleText, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, not between the boxes. It is added last, so it is
        // drawn above them.
        lp.addRule(CENTER_IN_PARENT);
        addView(titleFrame, lp);
    }

    private LinearLayout newBox(Context context, int pad) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        box.setPadding(pad, 0, pad, 0);
        return box;
    }

    private ImageView newImage(Context context) {
        ImageView image = new ImageView(context);
        // Starting GONE takes no space, so a box without an icon has no gap before its text.
        image.setVisibility(GONE);
        return image;
    }

    private TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private int dp(int value) {
        // applyDimension returns a float, and the cast truncates it: 12dp at density 2.625 is
        // 31.5, which becomes 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static void setImage(ImageView view, int resId) {
        // A resource id of 0 means no icon: the image is cleared and hidden, so the box shrinks to
        // its text.
        if (resId == 0) {
            view.setImageDrawable(null);
            view.setVisibility(GONE);
        } else {
            view.setImageResource(resId);
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * Visibility (View.VISIBLE / INVISIBLE / GONE) of the left box, the title and the right box.
     */
    public void setCommonTitle(int left, int center, int right) {
        // Each value goes straight to setVisibility on a whole box or the frame, so an icon and
        // its text hide together.
        leftBox.setVisibility(left);
        titleFrame.setVisibility(center);
        rightBox.setVisibility(right);
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    /**
     * Does the same as setTitleText.
     */
    public void setTitleView(String title) {
        setTitleText(title);
    }

    /**
     * Replaces the title text with a custom view.
     */
    public void setTitleFrame(View view) {
        // removeAllViews also detaches titleText, so later setTitleText or setTitleView calls
        // change text that is no longer shown.
        titleFrame.removeAllViews();
        // addView throws if the view already has a parent, so the view is detached from its old
        // parent first.
        if (view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
        titleFrame.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Shows the frame even if setCommonTitle hid it.
        titleFrame.setVisibility(VISIBLE);
    }

    public void setBtnLeft(int resId) {
        setImage(leftImage, resId);
    }

    public void setBtnLeftOnclickListener(OnClickListener listener) {
        // This method and setLeftBoxListener set the same listener on the whole left box, so
        // whichever is called last wins.
        leftBox.setOnClickListener(listener);
    }

    public void setLeftBoxListener(OnClickListener listener) {
        leftBox.setOnClickListener(listener);
    }

    public void setBtnRight(int resId) {
        setImage(rightImage, resId);
    }

    public void setBtnRight(String text) {
        rightText.setText(text);
    }

    public void setBtnRightEnabled(boolean enabled) {
        // A disabled box does not perform clicks. The children are disabled too, so their
        // enabled-state appearance follows.
        rightBox.setEnabled(enabled);
        rightImage.setEnabled(enabled);
        rightText.setEnabled(enabled);
    }

    public void setBtnRightOnclickListener(OnClickListener listener) {
        rightBox.setOnClickListener(listener);
    }

    public void setRightBoxListener(OnClickListener listener) {
        rightBox.setOnClickListener(listener);
    }

    /**
     * Does the same as setBtnRight(String). setRightBox(int) likewise matches setBtnRight(int).
     */
    public void setRightBox(String text) {
        rightText.setText(text);
    }

    public void setRightBox(int resId) {
        setImage(rightImage, resId);
    }

    /**
     * Returns the live view, so a caller's changes show at once.
     */
    public TextView getLeftTextView() {
        return leftText;
    }

    public TextView getRightTextView() {
        return rightText;
    }
}
