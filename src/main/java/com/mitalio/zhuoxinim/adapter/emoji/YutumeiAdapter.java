/*
 * Splits the built-in YutumeiGif set into ViewPager pages of 8, each page a GridView backed by a
 * YutumeiGridAdapter over that page's slice. The page count and every slice come from the size of
 * a fresh YutumeiGif. Every grid tap is passed to the OnBuildInYutumeiGifSelected callback given
 * at construction, with no cell set aside as a delete key.
 */
package com.mitalio.zhuoxinim.adapter.emoji;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.utilities.emoji.OnBuildInYutumeiGifSelected;
import com.mitalio.zhuoxinim.utilities.emoji.YutumeiGif;

public class YutumeiAdapter extends PagerAdapter{

    private Context _context;
    private LayoutInflater _inflater;
    private OnBuildInYutumeiGifSelected _onYutumeiGifSelected;

    private final static int ONE_PAGE_COUNT = 8;

    public YutumeiAdapter(Context context, OnBuildInYutumeiGifSelected onYutumeiGifSelected) {
        _context = context;
        _inflater = LayoutInflater.from(context);
        _onYutumeiGifSelected = onYutumeiGifSelected;
    }

    @Override
    public int getCount() {
        YutumeiGif emoji = new YutumeiGif();
        // Ceiling division: 20 gifs give (20 - 1 + 8) / 8 = 3 pages, and the last page holds 4.
        return (emoji.size() - 1 + ONE_PAGE_COUNT) / ONE_PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        YutumeiGif emojiData = new YutumeiGif();
        int emoji_size = emojiData.size();

        ViewPager p_viewPager = (ViewPager) collection;

        // The slice is [position * 8, maxIndex); page 2 of 20 gifs gives maxIndex = min(24, 20) =
        // 20, so 4 items.
        int maxIndex = Math.min((position + 1) * ONE_PAGE_COUNT, emoji_size);
        YutumeiGif[] emojis = new YutumeiGif[maxIndex - position * ONE_PAGE_COUNT];

        if (emoji_size > (position * ONE_PAGE_COUNT)) {
            int index = 0;
            for (int i = (position * ONE_PAGE_COUNT); i < maxIndex; i++) {
                emojis[index] = emojiData.getEmoji(i);
                index++;
            }
        }

        View view = _inflater.inflate(R.layout.yutumei_grid, null);
        GridView gridView = view.findViewById(R.id.yutumei_gridview);
        gridView.setAdapter(new YutumeiGridAdapter(_context, emojis));
        // Adding and returning the same view lets isViewFromObject match it by identity and lets
        // destroyItem remove it later.
        p_viewPager.addView(view);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                YutumeiGridAdapter adapter = (YutumeiGridAdapter)adapterView.getAdapter();
                // Every cell, including the last, is reported as a selection.
                _onYutumeiGifSelected.onYutumeiGifSelected(adapter.getItem(index));
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager)collection).removeView((View)view);
    }
}
