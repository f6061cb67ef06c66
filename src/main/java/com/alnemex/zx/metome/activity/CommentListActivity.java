/*
 * Shows the comments on one OriUgc, passed in as JSON under the extra opus, with an input bar for
 * posting a new comment. initView parses the item, places a CommentsFragment for it and builds a
 * VCInputModel. The input model's send callback posts a DataSendRequest tagged with this
 * activity's hashCode. Only responses carrying that same group id refresh the list or show an
 * error. Back closes the input's action panel before it closes the screen.
 */
package com.alnemex.zx.metome.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.fragment.CommentsFragment;
import com.alnemex.zx.metome.holder.VCInputModel;
import com.alnemex.zx.metome.managers.comment.DataSendRequest;
import com.alnemex.zx.metome.managers.comment.DataSendResponse;
import com.alnemex.zx.metome.managers.comment.DataSendResponseError;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.utils.UMengUtils;
import com.alnemex.zx.metome.view.TitleBarView;

public class CommentListActivity extends BaseActivity {
	@InjectView(R.id.titleView)
	TitleBarView titleView;
	@InjectView(R.id.root)
	View mRoot;

	OriUgc mData;
	private VCInputModel mInputModel;
	private CommentsFragment mCommentsFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);

		initView();
		initTitle();
	}

	@Override
	public void onBackPressed() {
		// hideActionPanel returning true means a panel was closed, which uses up this back press;
		// only when it returns false does the screen close.
		if (!mInputModel.hideActionPanel())
			super.onBackPressed();
	}

	private void initView() {
		Intent intent = getIntent();
		// Without the opus extra nothing is built, and mData, mCommentsFragment and mInputModel
		// stay null.
		if (intent.hasExtra("opus")) {

			String json = intent.getStringExtra("opus");

			OriUgc ugc = JSON.parseObject(json, OriUgc.class);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();

			mData = ugc;

			// The fragment is kept in a field so the response handler can refresh and scroll it
			// later.
			ft.replace(R.id.comment_list_fragment, mCommentsFragment = new CommentsFragment().setSourceUgc(ugc));
			ft.commit();


			mInputModel = new VCInputModel(mRoot, new VCInputModel.Callback() {
				@Override
				public void onSendMessage(String message) {
					// Tagging the request with hashCode lets the response handlers skip replies to
					// requests sent by other screens.
					EventBusUtil.sendEvent(new DataSendRequest(mData.getId(), message).setGroupId(CommentListActivity.this.hashCode()));
				}

				@Override
				public void onShowFeelingPopWindow() {

				}

				@Override
				public void onUpdatePhotoPath(String selectedImg) {

				}

				@Override
				public void onCloseLiveTopic() {

				}

				@Override
				public void onShowTooLongError(int maxLength) {
					ToastUtil.show(CommentListActivity.this, getString(R.string.live_input_error_too_long, maxLength));
				}
			});

			mInputModel.enterAdvanceMode(false);
			mInputModel.showIFellButton(false);
		}
	}

	private void initTitle() {
		titleView.setLeftBoxListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and ends in onPause, so it covers the time the screen is in the
		// foreground.
		UMengUtils.clickPageStart(this, UMengUtils.comment_list);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UMengUtils.clickPageEnd(this, UMengUtils.comment_list);
	}

	public void onEventMainThread(final DataSendResponse event) {
		// After a successful send the list reloads, and the scroll to the top runs in the refresh
		// callback, once the reload has finished.
		if (event.getGroupId() == hashCode() && mCommentsFragment != null) {
			mCommentsFragment.refresh(new Runnable() {
				@Override
				public void run() {
					mCommentsFragment.smoothScrollToTop();
				}
			});
		}
	}

	public void onEventMainThread(final DataSendResponseError event) {
		if (event.getGroupId() == hashCode()) {
			ToastUtil.show(this, event.getError());
		}
	}


	public static class APIs {
		public static void start(Context context, OriUgc ugc) {
			if (ugc != null) {
				Intent it = new Intent();
				it.setClass(context.getApplicationContext(), CommentListActivity.class);
				// The item travels as a JSON string that initView parses back; a null item starts
				// nothing.
				it.putExtra("opus", JSON.toJSONString(ugc));
				context.startActivity(it);
			}
		}
	}
}
