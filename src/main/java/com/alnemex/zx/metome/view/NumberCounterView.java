/*
 * Shows a non-negative count as a row of cells, one per digit, with a comma cell between groups of
 * three, sliding changed cells up or down as the value grows or shrinks. setNumber splits the
 * number into a list of one-character strings, adds or removes child cells at the front to match
 * its length, and has each Element swap between its two TextViews. Text color, size and the
 * starting number come from XML attributes.
 */
package com.alnemex.zx.metome.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

import java.util.ArrayList;

public class NumberCounterView extends LinearLayout {
    private static final String DIVIDER_C = ",";
    private long mNumber = 0;
    /**
     * Strings of the cells now shown; entry i belongs to child view i, which setNumber relies on
     * when inserting or removing at the front.
     */
    private ArrayList<String> mNumStrArray = new ArrayList<>();
    private int textColor = 0xFFFFFFFF;
    private float textSize = 10;
    private LayoutParams gLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);


    /**
     * One cell: a FrameLayout with two stacked TextViews, so the old text can slide out while the
     * new one slides in. The body's tag points back to this Element so updateElement can find it
     * from a child view.
     */
    class Element {
        private FrameLayout body;
        TextView[] texts;
        int selectIndex = 0;
        private String lastText;

        public Element(Context context) {
            body = new FrameLayout(context);
            texts = new TextView[2];
            for (int i = 0; i < 2; i++) {
                texts[i] = new TextView(context);
                texts[i].setSingleLine();
                texts[i].setTextColor(textColor);
                texts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2);
                lp.gravity = Gravity.CENTER;
                body.addView(texts[i], lp);
            }
            texts[0].bringToFront();
            body.setTag(this);
            // With selectIndex 0 this hides texts[1]; the first update then flips to texts[1],
            // shows it and hides texts[0].
            getUnselectedTextView().setVisibility(View.GONE);
        }

        public void update(String str, int dir) {
            // Repeated text is ignored so unchanged digits do not animate; otherwise selectIndex
            // flips between 0 and 1.
            if (!TextUtils.equals(lastText, str)) {
                lastText = str;
                selectIndex = (selectIndex + 1) % 2;
                TextView sv = getSelectedTextView();
                TextView usv = getUnselectedTextView();


                sv.setText(str);

                if (sv.getVisibility() != View.VISIBLE) {
                    sv.clearAnimation();
                    sv.setVisibility(View.VISIBLE);
                    body.requestLayout();
                    sv.bringToFront();
                    // Growing (dir > 0) slides the new text in from one full height below,
                    // shrinking slides it in from above, and dir 0 just shows it.
                    if (dir > 0) {
                        TranslateAnimation ain = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
                        ain.setDuration(200);
                        sv.startAnimation(ain);
                    } else if (dir < 0) {
                        TranslateAnimation ain = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
                        ain.setDuration(200);
                        sv.startAnimation(ain);
                    }
                }
                if (usv.getVisibility() == View.VISIBLE) {
                    usv.clearAnimation();
                    // The outgoing text mirrors that motion, up and out when growing and down and
                    // out when shrinking, then is set GONE so only one TextView stays visible.
                    if (dir > 0) {
                        TranslateAnimation aout = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
                        aout.setDuration(200);
                        usv.startAnimation(aout);
                    } else if (dir < 0) {
                        TranslateAnimation aout = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
                        aout.setDuration(200);
                        usv.startAnimation(aout);
                    }
                    usv.setVisibility(View.GONE);
                }
            }
        }

        public TextView getUnselectedTextView() {
            return texts[1 - selectIndex];
        }

        public TextView getSelectedTextView() {
            return texts[selectIndex];
        }

    }


    public NumberCounterView(Context context) {
        this(context, null);
    }

    public NumberCounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        gLp.gravity = Gravity.CENTER;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NumberCounterView);
            // styleable indices: 0 = text size, 1 = text color, 2 = initial number
            textColor = ta.getColor(1, 0xFFFFFFFF);
            textSize = ta.getDimension(0, 10);
            mNumber = ta.getInteger(2, 0);
            ta.recycle();
        }


        // inner makes setNumber skip direction detection, so dir stays 0 and every cell is built
        // from scratch.
        setNumber(mNumber, true, true);
    }

    protected void setNumber(long number, boolean force, boolean inner) {
        // Public calls get dir by comparing with mNumber after negatives are clamped to 0; an
        // equal result only requests layout, e.g. passing -3 while showing 0 changes nothing.
        if (number != mNumber || force) {
            if (number < 0)
                number = 0;
            int dir = 0;
            final Context context = getContext();
            if (!inner) {
                if (number > mNumber) {
                    dir = 1;
                } else if (number < mNumber) {
                    dir = -1;
                } else {
                    requestLayout();
                    return;
                }
            }

            mNumber = number;
            ArrayList<String> strs = new ArrayList<>();
            // Math.log10(0) is negative infinity and casts to Integer.MIN_VALUE, hence the reset
            // to 0. For 12345, n is 4 and the loop yields "1","2",",","3","4","5": a comma follows
            // each digit whose place is a nonzero multiple of 3.
            int n = (int) Math.log10(number);
            if (number == 0)
                n = 0;
            for (int i = n; i >= 0; i--) {
                long r = (long) Math.pow(10, i);
                long v = number / r;
                number = number % r;
                strs.add(String.valueOf(v));
                if (i % 3 == 0 && i != 0) {
                    strs.add(DIVIDER_C);
                }
            }
            // Growing: the extra leading cells are inserted at the front and the others keep their
            // right-aligned places, e.g. 999 to 1,000 gives d = 2, inserts "1" and "," at 0 and 1,
            // then updates cells 2 to 4 to "0".
            if (dir > 0) {
                int d = strs.size() - mNumStrArray.size();
                int i = 0;
                mNumStrArray = strs;
                if (d > 0) {
                    for (; i < d; i++) {
                        insertElement(context, i, mNumStrArray.get(i));
                    }
                }
                for (; i < mNumStrArray.size(); i++) {
                    updateElement(i, mNumStrArray.get(i), dir);
                }
            } else if (dir < 0) {
                int d = mNumStrArray.size() - strs.size();
                int i = 0;
                mNumStrArray = strs;
                if (d > 0) {
                    // drop the surplus leading elements, the rest shift to the front
                    for (; i < d; i++) {
                        removeElement(0);
                    }
                }
                for (i = 0; i < mNumStrArray.size(); i++) {
                    updateElement(i, mNumStrArray.get(i), dir);
                }
            } else {
                // A 1x1 placeholder is added first; each insert at index i lands before it, so the
                // placeholder ends last and cell indices still start at 0.
                removeAllViews();
                View v = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, 1);
                addView(v, lp);
                mNumStrArray = strs;
                int i = 0;
                for (String p : mNumStrArray) {
                    insertElement(context, i, p);
                    i++;
                }
            }
            if (!inner) {
                requestLayout();
            }
        }
    }

    public void setNumber(long number) {
        setNumber(number, false, false);
    }

    private void insertElement(Context context, int index, String str) {
        Element e = new Element(context);
        addView(e.body, index, gLp);
        // Every new cell animates in as if the number grew, even during the initial build.
        e.update(str, 1);
    }

    private void updateElement(int index, String str, int dir) {
        Object tag = getChildAt(index).getTag();
        // Children without an Element tag, such as the placeholder, are skipped.
        if (tag instanceof Element) {
            Element e = (Element) tag;
            e.update(str, dir);
        }
    }

    private void removeElement(int index) {
        removeViewAt(index);
    }
}
