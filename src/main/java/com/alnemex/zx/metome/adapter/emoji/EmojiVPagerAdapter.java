/*
 * Splits the emoji set held by Emoji into pages of 21 (7 by 3) and gives each ViewPager page its
 * own GridView. That grid is backed by an EmojiGridAdapter over that page's slice. A tap on a cell
 * is forwarded to the OnEmojiSelected callback given in the constructor.
 */
package com.alnemex.zx.metome.adapter.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.emoji.Baccarat;
import com.alnemex.zx.metome.bean.emoji.Emoji;

public class EmojiVPagerAdapter extends PagerAdapter {

    private OnEmojiSelected mOnEmojiSelected;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * There are 21 cells per page, and each page's slice starts at position times this value.
     */
    private static final int ONE_PAGE_COUNT=7*3;

    public EmojiVPagerAdapter(Context context,OnEmojiSelected onEmojiSelected){
        mContext=context;
        mInflater=LayoutInflater.from(context);
        mOnEmojiSelected=onEmojiSelected;
    }

    public interface OnEmojiSelected{
        void onEmojiDeleted(Baccarat baccarat);
        void onEmojiSelected(Baccarat baccarat);
    }

    @Override
    public int getCount() {
        new Emoji();
        // This is ceiling division by ONE_PAGE_COUNT. For example, 45 emoji give (44+21)/21 = 3
        // pages, and 0 emoji give 20/21 = 0.
        return (Emoji.size()-1+ONE_PAGE_COUNT)/ONE_PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int emoji_size = Emoji.size();
        ViewPager pViewPager= (ViewPager) container;
        // The last page is cut off at the end of the set. With 45 emoji, page 2 gets maxIndex
        // min(63,45) = 45, so temp holds indices 42 to 44, three cells.
        int maxIndex=Math.min((position+1)*ONE_PAGE_COUNT,emoji_size);
        Baccarat[]temp=new Baccarat[maxIndex-position*ONE_PAGE_COUNT];
        int j=0;
        if (emoji_size>position*ONE_PAGE_COUNT){
            for (int i = position*ONE_PAGE_COUNT; i < maxIndex; i++,j++) {
                temp[j]=Emoji.getBaccarat(i);
            }
        }
        View view = mInflater.inflate(R.layout.vp_item_emoji, null);
        GridView gv= (GridView) view.findViewById(R.id.gv_emoji);
        gv.setAdapter(new EmojiGridAdapter(mContext,temp));
        // The inflated page is added to the pager itself and is also returned as the page key.
        // That is why isViewFromObject can compare by identity and destroyItem can remove the same
        // object.
        pViewPager.addView(view);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read from the clicked grid, so the Baccarat passed to either
                // callback comes from this page's slice at the tapped cell.
                EmojiGridAdapter adapter = (EmojiGridAdapter) parent.getAdapter();
                // the last cell of each page is the delete button
                if (position==adapter.getCount()-1){
                    mOnEmojiSelected.onEmojiDeleted(adapter.getItem(position));
                }else {
                    mOnEmojiSelected.onEmojiSelected(adapter.getItem(position));
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object Object) {
        ViewPager pViewPager = ((ViewPager) container);
        pViewPager.removeView((View) Object);
    }
}
