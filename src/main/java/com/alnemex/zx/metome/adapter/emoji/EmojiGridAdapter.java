/*
 * Supplies one page of emoji cells to a GridView from the Baccarat array given to the constructor,
 * which also sets the count and the items. getView inflates gv_item_emoji only when no recycled
 * view is offered and keeps its ImageView in a ViewHolder tag. It then draws either the
 * delete-button drawable directly or a bitmap that Emoji.getEmojiBitmap loads from the entry's
 * resourceId.
 */
package com.alnemex.zx.metome.adapter.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.emoji.Baccarat;
import com.alnemex.zx.metome.bean.emoji.Emoji;

public class EmojiGridAdapter extends BaseAdapter {

    private Baccarat[] mEmojis;
    private LayoutInflater mInflater;

    public EmojiGridAdapter(Context context,Baccarat[] emojis) {
        mEmojis=emojis;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mEmojis.length;
    }

    @Override
    public Baccarat getItem(int position) {
        return mEmojis[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means the grid has no cell to recycle, so a new one is inflated and
        // tagged. Otherwise the cached holder is read back from the tag.
        if (convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.gv_item_emoji,null);
            holder.imageView= (ImageView) convertView.findViewById(R.id.emoji_item);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // Only the entry whose resourceId is the delete-button drawable skips bitmap loading.
        if (mEmojis[position].resourceId!=R.drawable.emoji_delete_button){
            Bitmap bitmap = Emoji.getEmojiBitmap(convertView.getContext(), mEmojis[position].resourceId);
            if (bitmap!=null){
                holder.imageView.setImageBitmap(bitmap);
            }else {
                // Clearing the image when no bitmap comes back stops a recycled cell from still
                // showing its previous emoji.
                holder.imageView.setImageDrawable(null);
            }
        }else {
            holder.imageView.setImageResource(R.drawable.emoji_delete_button);
        }
        return convertView;
    }

    class ViewHolder{
        ImageView imageView;
    }
}
