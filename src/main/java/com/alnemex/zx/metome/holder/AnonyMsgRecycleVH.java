/*
 * Holds the views of one received-message row and turns taps into callbacks carrying the row's
 * position. The constructor binds the annotated fields through ButterKnife and sends taps on the
 * whole row to an OnRecycleItemClickListener. Taps on the image or audio containers instead post
 * an AMItemClickedBean on the default EventBus. Every path reads position, which the adapter must
 * set with setItemPosition while binding; until then it is 0.
 */
package com.alnemex.zx.metome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alvotor.ui.MaskImageView;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.listener.OnRecycleItemClickListener;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.AMItemClickedBean;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.mitalio.zhuoxinim.views.PlayRecordView;

import de.greenrobot.event.EventBus;

public class AnonyMsgRecycleVH extends RecyclerView.ViewHolder implements View.OnClickListener{
    private static final String TAG = AnonyMsgRecycleVH.class.getSimpleName();

    @InjectView(R.id.civ_avatar)
    public CircleImageView civAvatar;
    @InjectView(R.id.tv_name)
    public TextView tvName;
    @InjectView(R.id.tv_dateTime)
    public TextView tvDateTime;
    @InjectView(R.id.tv_receivedText)
    public TextView tvReceivedText;
    @InjectView(R.id.rl_receivedText)
    public RelativeLayout rlReceivedText;
    @InjectView(R.id.iv_receivedImage)
    public MaskImageView ivReceivedImage;
    @InjectView(R.id.rl_receivedImage)
    public RelativeLayout rlReceivedImage;

    /** 接收的音频 */
    @InjectView(R.id.prv_receivedAudio)
    public PlayRecordView prvReceivedAudio;
    @InjectView(R.id.received_duration)
    public TextView receivedDuration;
    /** 接收的音频布局 */
    @InjectView(R.id.ll_receivedAudio)
    public LinearLayout llReceivedAudio;

    /**
     * This is the row index reported by every click path. It is kept apart from the RecyclerView's
     * own position and changes only through setItemPosition.
     */
    private int position;
    private OnRecycleItemClickListener itemClickListener;

    public AnonyMsgRecycleVH(View view, OnRecycleItemClickListener itemClickListener){
        super(view);
        // Binding must run before the fields are used, and it also attaches the debounced
        // listeners for the image and audio containers.
        ButterKnife.inject(this, view);
        this.itemClickListener = itemClickListener;
        view.setOnClickListener(this);
    }

    public int getItemPosition(){
        return position;
    }

    public void setItemPosition(int position){
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With a null listener, row taps do nothing instead of failing.
        if(null != itemClickListener) {
            itemClickListener.onItemClick(v, position);
        }
    }

    @OnClick(2131559691) public void onClickImage(){
        LogUtil.e(TAG, "[" + TAG + " - onClickImage]");
        // Subscribers receive the clicked container itself, so the view they get tells an image
        // tap from an audio tap.
        EventBus.getDefault().post(new AMItemClickedBean(rlReceivedImage, position));
    }
    @OnClick(2131559693) public void onClickAudio(){
        LogUtil.e(TAG, "[" + TAG + " - onClickAudio]");
        EventBus.getDefault().post(new AMItemClickedBean(llReceivedAudio, position));
    }
}
