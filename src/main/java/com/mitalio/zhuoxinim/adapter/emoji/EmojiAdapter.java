/*
 * Splits the emoji set into ViewPager pages of 21, each page a GridView backed by an
 * EmojiGridAdapter over that page's slice. The page count and every slice are computed from the
 * size of a fresh Emoji, so both depend on it reporting the same total. Grid taps go to the
 * OnEmojiSelected callback given at construction, and a tap on the grid's last cell is reported as
 * a delete.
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
import com.mitalio.zhuoxinim.utilities.emoji.Emoji;
import com.mitalio.zhuoxinim.utilities.emoji.OnEmojiSelected;

public class EmojiAdapter extends PagerAdapter{

    private Context _context;
    private LayoutInflater _inflater;
    private OnEmojiSelected _onEmojiSelected;

    /**
     * Emoji cells per page; both getCount and instantiateItem divide the set by this value.
     */
    private final static int ONE_PAGE_COUNT = 21;

    public EmojiAdapter(Context context, OnEmojiSelected onEmojiSelected) {
        _context = context;
        _inflater = LayoutInflater.from(context);
        _onEmojiSelected = onEmojiSelected;
    }

    @Override
    public int getCount() {
        Emoji emoji = new Emoji();
        // Ceiling division: 45 emoji give (45 - 1 + 21) / 21 = 3 pages, and an empty set gives 20
        // / 21 = 0.
        return (emoji.size() - 1 + ONE_PAGE_COUNT) / ONE_PAGE_COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        Emoji emojiData = new Emoji();
        int emoji_size = emojiData.size();

        ViewPager p_viewPager = (ViewPager) collection;

        // The page covers indices [position * 21, maxIndex); for page 2 of 45 emoji, maxIndex =
        // min(63, 45) = 45, giving 3 cells.
        int maxIndex = Math.min((position + 1) * ONE_PAGE_COUNT, emoji_size);
        Emoji[] emojis = new Emoji[maxIndex - position * ONE_PAGE_COUNT];

        if (emoji_size > (position * ONE_PAGE_COUNT)) {
            int index = 0;
            for (int i = (position * ONE_PAGE_COUNT); i < maxIndex; i++) {
                emojis[index] = emojiData.getEmoji(i);
                index++;
            }
        }

        View view = _inflater.inflate(R.layout.emoji_grid, null);
        GridView gridView = view.findViewById(R.id.emoji_grid);
        gridView.setAdapter(new EmojiGridAdapter(_context, emojis));
        // The view is added here and also returned, so isViewFromObject can match it by identity
        // and destroyItem can remove it.
        p_viewPager.addView(view);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                EmojiGridAdapter adapter = (EmojiGridAdapter)adapterView.getAdapter();
                // The grid adapter's final position acts as the delete key rather than as an emoji
                // to insert.
                if (index == (adapter.getCount() - 1)){
                    _onEmojiSelected.onEmojiDeleted(adapter.getItem(index));
                } else {
                    _onEmojiSelected.onEmojiSelected(adapter.getItem(index));
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        ((ViewPager)collection).removeView((View)view);
    }
}
