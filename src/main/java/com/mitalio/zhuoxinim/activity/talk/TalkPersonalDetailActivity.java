/*
 * Settings screen for a one-to-one chat with the user in the "to_id" extra. It shows that user's
 * avatar and name. The avatar opens their profile, and the add button opens PickFriendsActivity
 * with the chat id and chat type "1". Clearing messages first asks for confirmation in a dialog.
 * It then deletes the stored messages, removes and blanks the conversation-list entry, broadcasts
 * two clear actions and shows a toast.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnemex.zx.metome.R;
import com.way.client.utils.DateUtils;
import com.way.client.utils.RoundAngleImageView;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.contacts.UserDetailActivity;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.widget.MyDialog;

import java.text.MessageFormat;

public class TalkPersonalDetailActivity extends Activity {

	private ImageView add_friends;
	private TalkMsgManager takeMsgManager = new TalkMsgManager();
	private TopListMsgManager topListMsgManager = new TopListMsgManager();
	/**
	 * Kept as a String from the intent. delDBmsg parses it with Long.valueOf, so it must be
	 * numeric there.
	 */
	private String chatId;
	private RoundAngleImageView avatar;
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_talk_person_detail_layout);
		chatId = getIntent().getStringExtra("to_id");
		name = getIntent().getStringExtra("name");
		initView();
		initLisenter();
		// Must run after initView, because that is where the avatar field is assigned.
		avatar.SetUrl(Utils.getAvatarUrl(ModuleType.PERSONAL, "" + chatId,
				ImageType.IAMGE_SMALL, "" + DateUtils.getMinute()));
		((TextView) findViewById(R.id.name)).setText(name);
	}

	private void initView() {
		((TextView) findViewById(R.id.title_textview)).setText("聊天设置");
		avatar = (RoundAngleImageView) findViewById(R.id.user_avatar);
		add_friends = (ImageView) findViewById(R.id.add_friends);
	}

	private void initLisenter() {
		findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		add_friends.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("talkId", chatId);
				bundle.putString("chatType", "1");
				Utils.startActivity(TalkPersonalDetailActivity.this,
						PickFriendsActivity.class, bundle);
				// This screen closes, so returning from the friend picker skips it.
				finish();
			}
		});
		avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With an empty or null chat id the profile is not opened.
				if (!TextUtils.isEmpty(chatId)) {
					Intent intent = new Intent();
					intent.putExtra("cust_id", chatId);
					intent.setClass(TalkPersonalDetailActivity.this,
							UserDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		findViewById(R.id.clear_messages).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clearMsgDialog();
					}
				});
	}

	private void clearMsgDialog() {
		MyDialog.Builder alertDialog = new MyDialog.Builder(this);
		alertDialog.setTitle(R.string.dialog_title);
		String content = "";
		// Without a name, the generic confirmation text is used instead of the personalized one.
		if(!TextUtils.isEmpty(name)){
			content = MessageFormat.format(getResources().getString(
					R.string.delete_messages_log_personal_in_talk),
					name);
		}

		if (content != "")
			alertDialog.setMessage(content);
		else
			alertDialog
					.setMessage(getResources().getString(R.string.delete_messages_log_in_talk));
		alertDialog.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The dialog is dismissed before the deletion, which runs synchronously on
						// the UI thread.
						dialog.dismiss();
						delDBmsg();
					}
				});
		alertDialog.setNegativeButton(R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}

	public void delDBmsg() {
		// Deletes the messages between the current user and chatId. Both ids are parsed as Long,
		// and a non-numeric value throws NumberFormatException.
		takeMsgManager.deleteSingleChatMsg(
				Long.valueOf(ZhuoXinImApplication.getCustId()),
				Long.valueOf(chatId));
		// Chat type 1 is the same value this screen passes as chatType "1" to the friend picker.
		topListMsgManager.deleteByMsg(Long.valueOf(chatId), 1);
		topListMsgManager.updateField(Long.valueOf(chatId), 1, "content", "");
		Intent intent = new Intent();
		// Broadcasts these two actions so that receivers registered for them can refresh after the
		// clear.
		intent.setAction("com.mitalio.zhuoxinim.activity.clear.msg");
		sendBroadcast(intent);
		Intent update_top = new Intent(
				"com.mitalio.zhuoxinim.activity.clear.talk_msg");
		sendBroadcast(update_top);
		ZhuoXinImApplication.showToast(getResources().getString(R.string.delete_completed));
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity, so the later finish() has no further
		// effect.
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
