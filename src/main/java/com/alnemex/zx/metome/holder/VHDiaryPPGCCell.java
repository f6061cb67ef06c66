/*
 * Holder for PPGC diary rows; the title may hold HTML, which setTitle turns into plain text before
 * display.
 */
package com.alnemex.zx.metome.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.R;

/**
 * PPGC类型的个人日记条目holder
 */
public class VHDiaryPPGCCell extends VHDiary {

    private TextView mText;

    public VHDiaryPPGCCell(View view, Object anchor) {
        super(view, anchor);
        try {
            mText = (TextView)view.findViewById(R.id.text);
        } catch (ClassCastException e) {
            mText = null;
        }
    }
    public void setTitle(String title){
        String src = title;

        //去除包含的html标签
        if(!TextUtils.isEmpty(src)){
            // Html.fromHtml drops the markup and the result is flattened to a plain string; null
            // or empty titles pass through unchanged.
            src = Html.fromHtml(src).toString();
        }

        setText(mText,src);
    }
}
