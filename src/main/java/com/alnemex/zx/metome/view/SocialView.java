/*
 * Binds one friend entry to a small layout inflated into this RelativeLayout: the nickname goes
 * into a centred text view, the head image is loaded from a URL or replaced by a default drawable,
 * and an extra icon is shown or hidden by the friend type. Callers pass the entry to setFriendObj,
 * which stores it and then fills both text and image.
 */
package com.alnemex.zx.metome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.MainFriend;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SocialView extends RelativeLayout{

	private View view;
	private TextView state;
	private CircleImageView cimg;
	private Context mContext;
	private GestureDetector gestureScanner;
	private MainFriend.ResultEntity.ValueEntity friendObj;
	private ImageView mimi;
	private String TAG=SocialView.class.getName();
	private String friend_id;
	
	public SocialView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	public SocialView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	public SocialView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	/**
	 * Inflating with this as root attaches the layout's children directly to this view. Every
	 * constructor calls this, so the widget fields are set before any setter runs.
	 */
	private void init() {
		view = LayoutInflater.from(mContext).inflate(R.layout.view_social, this);
		cimg = (CircleImageView) view.findViewById(R.id.user_head);
		state = (TextView) view.findViewById(R.id.user_state);
		mimi = (ImageView) view.findViewById(R.id.mimi);
	}

	/**
	 * A null entry is stored but leaves the current text and image on screen.
	 */
	public void setFriendObj(MainFriend.ResultEntity.ValueEntity friendObj) {
		this.friendObj=friendObj;
		if(friendObj!=null){
			setTextInfo();
			setHeadInfo(this.friendObj.getFriendObj().getTinyHeadImg());
		}
	}

	public MainFriend.ResultEntity.ValueEntity getFriendObj() {
		return friendObj;
	}

	/**
	 * With no URL and no stored entry nothing is changed, so an earlier image stays. Gender code
	 * 20 picks the woman default; any other code picks the man default.
	 */
	public void setHeadInfo(String headImgUrl) {
		if(headImgUrl!=null && !headImgUrl.isEmpty()){
			ImageLoader.getInstance().displayImage(headImgUrl,cimg);
		}else {
			if(friendObj!=null) {
				if (friendObj.getFriendObj().getUser_Gender() == 10) {
					cimg.setImageResource(R.drawable.img_avatarman_default);
				} else if (friendObj.getFriendObj().getUser_Gender() == 20) {
					cimg.setImageResource(R.drawable.img_avatarwoman_default);
				} else {
					cimg.setImageResource(R.drawable.img_avatarman_default);
				}
			}
		}
	}

	/**
	 * True shows the view. False uses INVISIBLE, so the view keeps its place in the layout.
	 */
	public void setHideHead(Boolean falg) {
		if (falg) {
			this.setVisibility(View.VISIBLE);
		} else {
			this.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Needs a non-null friendObj. An empty or missing nickname becomes an empty string.
	 */
	public void setTextInfo() {
		String city = "";
		state.setText(friendObj.getFriendObj().getUser_Nickname()!=null && !friendObj.getFriendObj().getUser_Nickname().isEmpty()?friendObj.getFriendObj().getUser_Nickname():city);
		state.setGravity(Gravity.CENTER);
		if(friendObj.getFriendtype() == 10) {
			mimi.setVisibility(View.VISIBLE);
		} else {
			mimi.setVisibility(View.GONE);
		}

	}

}
