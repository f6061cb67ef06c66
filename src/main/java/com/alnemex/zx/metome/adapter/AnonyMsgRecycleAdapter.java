/*
 * Binds anonymous messages into a RecyclerView, with each row showing a time, a sender name and a
 * text. The data list is typed loosely, but onBindViewHolder casts every entry to MyEliteMsg. Each
 * constructor registers the adapter with EventBusUtil so that onEventMainThread receives
 * AMItemClickedBean events, and release undoes that registration.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.holder.AnonyMsgRecycleVH;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.AMItemClickedBean;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;

import java.util.List;

public class AnonyMsgRecycleAdapter extends RecyclerView.Adapter<AnonyMsgRecycleVH> {

    private static final String TAG = AnonyMsgRecycleAdapter.class.getSimpleName();

    private Context mContext;
    private List<?> mDatasource;

    /**
     * Passed to each holder when the holder is created, so holders made before
     * setOnItemClickListener keep the earlier value.
     */
    private OnRecycleItemClickListener onItemClickListener;

    public AnonyMsgRecycleAdapter(Context ctx) {
        EventBusUtil.register(this);
        mContext = ctx;
    }

    public AnonyMsgRecycleAdapter(Context ctx, List<?> datasource) {
        EventBusUtil.register(this);
        mContext = ctx;
        mDatasource = datasource;
    }

    @Override
    public AnonyMsgRecycleVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_anonymouse_msg, parent, false);
        AnonyMsgRecycleVH viewHolder = new AnonyMsgRecycleVH(view, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AnonyMsgRecycleVH vh, final int position) {
        MyEliteMsg msg = (MyEliteMsg) mDatasource.get(position);
        // Tells the holder which row it currently shows.
        vh.setItemPosition(position);

        // msg_time is multiplied by 1000, so it is treated as seconds. For example, 1500000000
        // becomes 1500000000000 milliseconds before it is formatted.
        vh.tvDateTime.setText(DateUtils.strMillisToFormat3Child1(msg.msg_time * 1000));

        vh.tvName.setText(msg.anony_name);

        //显示文字消息的view
        vh.rlReceivedText.setVisibility(View.VISIBLE);
        //显示图片消息的view
        vh.rlReceivedImage.setVisibility(View.GONE);
        //显示语音消息的view
        vh.llReceivedAudio.setVisibility(View.GONE);

        // Every row is drawn as a text message. The text view is made visible and the image and
        // audio views are hidden on each bind, so a recycled row carries neither of them over.
        String content = msg.content;
        vh.tvReceivedText.setText(content);
    }

    @Override
    public int getItemCount() {
        return mDatasource.size();
    }

    public void setOnItemClickListener(OnRecycleItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Called by the event bus on the main thread for each AMItemClickedBean. It logs the event,
     * then switches on the id of the clicked view.
     */
    public void onEventMainThread(AMItemClickedBean msgs) {
        LogUtil.e(TAG, "[" + TAG + " - onEventMainThread]");
        View view = msgs.getView();
        switch (view.getId()) {

        }
    }

    public void release() {
        EventBusUtil.unregister(this);
    }

}
