/*
 * Shared base for the list's view holders: static helpers that touch a view only when the
 * requested text, visibility, selection or image differs from what it already shows, plus per-item
 * state (a position and a width subtrahend) that callers store and read back. The image helpers
 * turn a URL into a crop thumbnail URL sized to the view and remember it in the ImageHolder, so
 * rebinding the same item does not restart a load. setNumber and setWrappedColorText both lead
 * into setColorText, which colours only the part of a string resource that replaces its %s
 * placeholder.
 */
package com.alnemex.zx.metome.holder;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.controller.ControllerListener;
import com.alnemex.zx.metome.MyConstant;
import com.alnemex.zx.metome.bean.vo.ImageHolder;
import com.alnemex.zx.metome.utils.QiNiuUtils;
import com.alnemex.zx.metome.view.PhotoView;

/**
 * 所有holder都要继承此类的holder
 * 
 */
public class VHBase extends RecyclerView.ViewHolder {
    /**
     * Item position as last stored by setItemPosition; nothing here derives it from the adapter.
     */
    protected int position;
    protected float mWidthSubtrahend; //在canScroll 时候，用于RecyclerView 调整item的width 时候用的

    public VHBase(View itemView) {
        super(itemView);
    }

    /**
     * 设置textview 的字符串。 如果设置的字符串和原来的相同，则不会去设置新的字符串
     * @param view
     * @param text
     */
    public static final void setText(TextView view, CharSequence text) {
        // A null view is ignored, and the comparison is by characters, so a styled text and a
        // plain string with the same characters count as equal and the new styling is not applied.
        if (view != null && ! TextUtils.equals(view.getText().toString(), text)) {
            view.setText(text);
        }
    }

    /**
     * 显示与隐藏 布局， 只有在设置的状态改变的情况下 才会显示与隐藏布局
     * @param view
     * @param visibility
     */
    public static final void showView(View view, boolean visibility) {
        if (view != null) {
            // GONE removes the view from layout, while showViewLite hides with INVISIBLE and keeps
            // the space.
            if (visibility) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                if (view.getVisibility() != View.GONE) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 隐藏时使用INVISIBLE，保留布局占位
     * @param visibility
     */
    public static final void showViewLite(View view, boolean visibility) {
        if (view != null) {
            if (visibility) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                if (view.getVisibility() != View.INVISIBLE) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 选中与没选中
     * @param view
     * @param visibility
     */
    public static final void selectView(View view, boolean visibility) {
        // The selected state is written only when it differs; a null view is ignored.
        if (view != null && visibility != view.isSelected()) {
            view.setSelected(visibility);
        }
    }

    /**
     * 读取图片
     * @param holder
     * @param url
     */
    public static final void setImageCenterCrop(ImageHolder holder, String url) {
        PhotoView pv = holder.getView();
        if (pv != null) {
            // The view's current pixel size goes into the thumbnail request, so the same source
            // URL yields a different path if the view is measured differently.
            String newurl = QiNiuUtils.getCropThumbnailUrl(url, pv.getWidth(), pv.getHeight());
            // holder.getPath() holds the last requested URL; an unchanged URL skips the load
            // entirely.
            if (! TextUtils.equals(newurl, holder.getPath())) {
                holder.setPath(newurl);
                // A null URL is loaded as an empty Uri instead of being passed as null.
                pv.setImageURI(newurl != null ? Uri.parse(newurl) : Uri.parse(""));
            }
        }
    }

    /**
     * 读取图片
     * @param holder
     * @param url
     * @param listener
     */
    public static final void setImageCenterCrop(ImageHolder holder, String url, ControllerListener listener) {
        PhotoView pv = holder.getView();
        if (pv != null) {
            String newurl = QiNiuUtils.getCropThumbnailUrl(url, pv.getWidth(), pv.getHeight());
            if (! TextUtils.equals(newurl, holder.getPath())) {
                holder.setPath(newurl);
                // The listener goes to setImageURI with a null caller context and is only
                // registered when the URL changed.
                pv.setImageURI(newurl != null ? Uri.parse(newurl) : Uri.parse(""),null,listener);
            }
        }
    }

    /**
     * 设置用户关注、粉丝、点赞等数量数据,只限于数字
     * @param view
     * @param number
     * @param wrapperId
     */
    public static final void setNumber(TextView view, long number, int wrapperId) {
        if (view != null) {
            // Values above MyConstant.MAX_DISPLAY_VALUE show MyConstant.MAX_DISPLAY_STRING and
            // negatives show 0; passing the view's own current colour keeps the number in the
            // view's text colour.
            setColorText(view,
                    String.valueOf((number > MyConstant.MAX_DISPLAY_VALUE) ? MyConstant.MAX_DISPLAY_STRING : String.valueOf(number < 0 ? 0 : number)),
                    wrapperId, view.getCurrentTextColor());
        }
    }

    /**
     * 对TextView中的wrapper资源中%s替换成text。再被包成「、」设置文字 设置字符串显示颜色
     * @param tv
     * @param text
     * @param textId
     * @param color
     */
    public static final void setWrappedColorText(TextView tv, String text, int textId, int color) {
        // For example "abc" becomes 「abc」 before substitution, so the brackets are coloured too.
        setColorText(tv, "「" + text + "」", textId, color);
    }

    /**
     * 对TextView中的wrapper资源中%s替换成text。 设置字符串显示颜色
     * @param tv
     * @param text
     * @param textId
     * @param color
     */
    public static final void setColorText(TextView tv, String text, int textId, int color) {
        if (null == tv) {
            return;
        }

        Context ctx = tv.getContext();

        // With no resource id the text is its own wrapper, so all of it is coloured.
        String src = "%s";
        if (textId != 0) {
            src = ctx.getString(textId);
        }

        int space = "%s".length();

        // wrapper中%s的位置
        int s = src.indexOf("%s");
        // A resource without %s is shown as it is and text is dropped.
        if (s == -1) {
            tv.setText(src);
            return;
        }

        // 截取无颜色字符串
        String p = src.substring(0, s);
        String n = "";
        // n is the suffix after %s; it stays empty when %s ends the resource.
        if (p.length() + space < src.length()) {
            n = src.substring(s + space, src.length());
        }
        String dir = String.format(src, text);
        SpannableString builder = new SpannableString(dir);

        // color
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        // The end index works out to s plus the inserted text's length. Example: resource "共%s赞"
        // and text "12" give s=1, p="共", n="赞", result "共12赞" of length 4, end = 4+1-1-1 = 3, so
        // only "12" at 1..3 is coloured.
        builder.setSpan(span, s, builder.length() + s - p.length() - n.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText(builder);
    }

    public int getItemPosition() {
        return position;
    }

    public void setItemPosition(int position) {
        this.position = position;
    }
    /**
     * 设置RecyclerView item 设置 宽度拉伸时候减去的数值
     */
    public void setWidthSubtrahend(int mWidthSubtrahend) {
        // The int argument is stored as a float and read back by getWidthSubstrahend.
        this.mWidthSubtrahend = mWidthSubtrahend;
    }
    /**
     * 获得item左右两边去掉的margin
     * @return
     */
    public float getWidthSubstrahend(){
        return mWidthSubtrahend;
    }
}
