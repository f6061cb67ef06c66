/*
 * Binds one chat conversation's message list to a ListView, choosing one of nineteen row layouts
 * per message from its category string and from whether the sender is the logged-in user.
 * getItemViewType and getView share this category-to-type mapping. getView inflates a layout with
 * a matching holder on first use and reads that holder back from the row's tag on reuse. Rows wire
 * taps, long presses and avatar gestures to actions such as preview, download, navigation, copy,
 * delete, resend and a double-tap "make fun" message posted on EventBus. Voice files download on a
 * worker thread, come back through myHandler and play through the shared Player, with
 * playing_msg_view naming the one row marked as playing.
 */
package com.mitalio.zhuoxinim.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmetro.control.callback.OnDownloadGif;
import com.alvotor.adapter.AlvoTorAdapter;
import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.listener.OnMediaPlayerListener;
import com.alvotor.listener.OnProgressListener;
import com.alvotor.media.Player;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alvotor.ui.GifDrawable;
import com.alvotor.ui.GifImageView;
import com.alvotor.ui.MaskImageView;
import com.google.gson.Gson;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.FriendDetailActivity;
import com.alnemex.zx.metome.activity.classification.ClassificationActivity;
import com.alnemex.zx.metome.activity.classification.TempChatRoomActivity;
import com.alnemex.zx.metome.activity.classification.WebClassDetailActivity;
import com.alnemex.zx.metome.bean.FriendListEntity;
import com.alnemex.zx.metome.bean.MakeFun;
import com.alnemex.zx.metome.bean.MakeFunStructs;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.refactorings.core.ToastUtil;
import com.alnemex.zx.metome.refactorings.managers.messages.MessageManager;
import com.alnemex.zx.metome.refactorings.network.utils.GsonUtils;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.CircleImageView;
import com.alnemex.zx.metome.view.transition.ActivityTransitionLauncher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.way.chat.common.tran.bean.SendFileResult;
import com.way.client.utils.StringUtil;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.map.baidu.LocationNavigationActivity;
import com.mitalio.zhuoxinim.activity.talk.DownloadFileActivity;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.entities.FileType;
import com.mitalio.zhuoxinim.entities.SendFile;
import com.mitalio.zhuoxinim.images.FixedSizeImage;
import com.mitalio.zhuoxinim.invokeitems.collect.AddCollectInvokeItem;
import com.mitalio.zhuoxinim.invokeitems.talk.OnAttachedListener;
import com.mitalio.zhuoxinim.invokeitems.talk.UploadMessageAttachment;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;
import com.mitalio.zhuoxinim.talk.TalkUtils;
import com.mitalio.zhuoxinim.utilities.DensityUtils;
import com.mitalio.zhuoxinim.utilities.FileUtils;
import com.mitalio.zhuoxinim.utilities.TimeUtility;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.utilities.emoji.Emoji;
import com.mitalio.zhuoxinim.view.entity.EliteMsgView;
import com.mitalio.zhuoxinim.views.LocationView;
import com.mitalio.zhuoxinim.views.PictureShowActivity;
import com.mitalio.zhuoxinim.views.PlayRecordView;
import com.mitalio.zhuoxinim.widget.MyDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HandlerLeak suppression covers myHandler, an anonymous Handler subclass that keeps a
 * reference to this adapter. Every list mutation in this class ends with notifyDataSetChanged, so
 * the ListView then asks again for getCount, getItemViewType and getView.
 */
@SuppressLint("HandlerLeak")
public class MessageAdapter extends AlvoTorAdapter {

	/**
	 * getView builds one of these per bound row and hands it to a GestureDetector on the avatar.
	 * It keeps that row's message, so a single tap opens the sender's profile and a double tap
	 * sends a "make fun" message. Both actions happen only when the sender is not the logged-in
	 * user.
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {
		MyEliteMsg message = null;

		public GestureListener(MyEliteMsg message) {
			this.message = message;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// from_cust_id is turned into a string before it is compared with the logged-in id. A
			// tap on your own avatar does nothing, but it still returns true, so the tap counts as
			// handled.
			if (("" + message.from_cust_id).equals(ZhuoXinImApplication.getCustId())) {

			} else {
				// The profile screen gets the sender id as a string, plus is_talk set to true.
				Intent intent = new Intent();
				intent.setClass(mContext, FriendDetailActivity.class);
				intent.putExtra("cust_id", "" + message.from_cust_id);
				intent.putExtra("is_talk", true);
				mContext.startActivity(intent);
			}

			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {

			// A double tap on your own avatar is consumed and does nothing.
			if (("" + message.from_cust_id).equals(ZhuoXinImApplication.getCustId())) {
				return true;
			} else {

				// Only a sender found in the local friend table can get a make-fun message. For
				// anyone else the user sees a toast and nothing is posted.
				MySqliteManager dbManager = MySqliteManager.getInstance();
				FriendListEntity.FriendEntity friendEntity = dbManager.queryOneFriendByID("" + message.from_cust_id);
				if (friendEntity != null) {
					MyEliteMsg eliteMsg = new MyEliteMsg();
					// Category "110" is the value that getItemViewType maps to the make-fun row
					// types. A posted message of this kind therefore renders as TALK_SEND_MAKE_FUN
					// or TALK_RECEIVED_MAKE_FUN.
					eliteMsg.category = "110";
					eliteMsg.msg_type = "3";
					MakeFun makeFun = new MakeFun();
					// The voice clip is looked up by the friend's last status. When that status
					// has no entry, the "default" entry is used instead, so the map must contain
					// "default" or the lookup yields null.
					Map<String, MakeFunStructs> map = BaseUtil.readMakeFunStructsInfo();
					if(map.containsKey(friendEntity.getFriend_laststatus())){
						makeFun.setAudio(map.get(friendEntity.getFriend_laststatus()).getVoiceurl());
					}else{
						makeFun.setAudio(map.get("default").getVoiceurl());
					}
					makeFun.setScene(friendEntity.getFriend_laststatus());
					makeFun.setTargetid("" + message.from_cust_id);
					makeFun.setTargetname(message.from_cust_name);
					makeFun.setContent("逗了你一下");
					// The MakeFun object is serialised to JSON in content. getView later parses
					// the same content back into a MakeFun for the make-fun rows, so both ends
					// depend on this field layout.
					eliteMsg.content = GsonUtils.newInstance().toJson(makeFun);
					
					// The message goes only to the default EventBus. This adapter does not add it
					// to _msgList, so it appears in the list only if some other code adds it.
					EventBus.getDefault().post(eliteMsg);
				} else {
					ToastUtil.show(mContext, "非好友无法发送逗一逗");
				}
				return true;
			}

		}
	}

	/**
	 * Type ids 0 to 18 are each used exactly once below, and ListView requires every type to be
	 * below this count. A new row type needs an unused id and a larger count.
	 */
	private final int VIEW_TYPE_COUNT = 19;
	private final int TALK_SYSTEM = 0;
	private final int TALK_RECEIVED_TEXT = 1;
	private final int TALK_RECEIVED_IMAGE = 2;
	private final int TALK_RECEIVED_AUDIO = 3;
	private final int TALK_RECEIVED_LOCATION = 4;
	private final int TALK_RECEIVED_GIF = 5;
	private final int TALK_RECEIVED_FILE = 12;
	private final int TALK_RECEIVED_SHARE_INFO = 14;
	private final int TALK_READ_SHARE_INFO = 16;
	private final int TALK_RECEIVED_MAKE_FUN = 18;
	private final int TALK_SEND_TEXT = 6;
	private final int TALK_SEND_IMAGE = 7;
	private final int TALK_SEND_AUDIO = 8;
	private final int TALK_SEND_LOCATION = 9;
	private final int TALK_SEND_GIF = 10;
	private final int TALK_SEND_FILE = 13;
	private final int TALK_TIME = 11;
	private final int TALK_SEND_SHARE_INFO = 15;
	private final int TALK_SEND_MAKE_FUN = 17;

	private LayoutInflater _mlLayoutInflater;

	/**
	 * This is the row that playRecord last started. playRecord, stopPlayRecord and the Player
	 * completion callback clear its is_playing flag, so at most one row shows as playing.
	 */
	public EliteMsgView playing_msg_view;

	/**
	 * The constructor stores the caller's list itself, so the caller and this adapter change the
	 * same list. Entries with category "-1" are time dividers, not real messages.
	 */
	public ArrayList<EliteMsgView> _msgList = null;

	private ListView mListView = null;

	/**
	 * Used to download voice files in downloadMsg and GIF files in downloadGif.
	 */
	protected FileUtils fileUtils = new FileUtils();

	/**
	 * Holds the screen width minus 180 dp, set in each constructor. getSoundBgWidth spreads this
	 * width over 60 seconds of voice.
	 */
	private int sound_msg_bg_total_width;

	private Emoji mEmoji;

	private long lastClickTime = 0;
	private int lastClickId = 0;
	private boolean isOnTouchClick = false;
	/**
	 * Counts the time dividers: addMessage increments it for each divider it inserts, and delMsg
	 * decrements it for each divider it removes.
	 */
	public int time_msg_count = 0;
	boolean bl = true;

	private Context mContext;
	private EditText mEditText;
	/**
	 * The local message store. This class uses it to delete messages and to save read state, file
	 * paths and send status.
	 */
	private TalkMsgManager takeMsgManager = new TalkMsgManager();
	
	/**
	 * Used only by updateTopMsg, to rewrite the conversation-list preview after a delete.
	 */
	private TopListMsgManager topListMsgManager = new TopListMsgManager();
	/**
	 * Read when a shared-content row is clicked and when a row is touched inside the
	 * classification screens. Both of those paths read its chat group id.
	 */
	private TempGroupInfo selectedTempGroupInfo;
	View ListItemView;

	/**
	 * Screen width in pixels. It caps the width of a received image at half the screen.
	 */
	int w_screen;
	int h_screen;

	/**
	 * This constructor serves temporary group chats. It stores the TempGroupInfo but no EditText,
	 * so hideSoftKeyboard has no input box to work with when it is built this way.
	 */
	public MessageAdapter(Context context, final ListView listView, ArrayList<EliteMsgView> msgList, TempGroupInfo tempGroupInfo) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w_screen = dm.widthPixels;
		h_screen = dm.heightPixels;

		mSendFile = new SendFile();

		mContext = context;
		selectedTempGroupInfo = tempGroupInfo;
		mListView = listView;
		_mlLayoutInflater = LayoutInflater.from(context);
		_msgList = msgList;
		// The listener is set on the shared Player instance. When playback completes, it clears
		// the flag on whichever row this adapter last started and redraws the list; seek and
		// failure events are ignored.
		Player.getInstance().SetOnMediaPlayerListener(new OnMediaPlayerListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSeekComplete(int current, int duration, int width, int height) {

			}

			@Override
			public void onPlayComplete() {
				if (playing_msg_view != null) {
					playing_msg_view.is_playing = false;
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFail(String path) {

			}
		});

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The metrics are refreshed from the activity's default display before the width is
		// computed. The cast means the context passed in must be an Activity.
		sound_msg_bg_total_width = dm.widthPixels - DensityUtils.dp2px(context, 180);

		mEmoji = new Emoji();
	}

	/**
	 * This constructor serves screens that have an input box. It keeps the EditText for
	 * hideSoftKeyboard and leaves selectedTempGroupInfo null until setSelectedTempGroupInfo is
	 * called.
	 */
	public MessageAdapter(Context context, ArrayList<EliteMsgView> msgList, ListView listView, int is_admin, EditText editText) {

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		w_screen = dm.widthPixels;
		h_screen = dm.heightPixels;

		mSendFile = new SendFile();

		mEditText = editText;
		mContext = context;
		mListView = listView;
		_mlLayoutInflater = LayoutInflater.from(context);
		_msgList = msgList;
		Player.getInstance().SetOnMediaPlayerListener(new OnMediaPlayerListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSeekComplete(int current, int duration, int width, int height) {

			}

			@Override
			public void onPlayComplete() {
				if (playing_msg_view != null) {
					playing_msg_view.is_playing = false;
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFail(String path) {

			}

		});

		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Same width rule as the other constructor: the display width minus 180 dp, for example
		// 1080 px minus 540 px when 180 dp converts to 540 px.
		sound_msg_bg_total_width = dm.widthPixels - DensityUtils.dp2px(context, 180);

		mEmoji = new Emoji();
	}

	@Override
	public int getCount() {
		// The count includes time-divider entries, not only messages.
		return _msgList.size();
	}

	@Override
	public EliteMsgView getItem(int position) {

		return _msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an id moves with its row when messages are prepended or
		// removed.
		return position;
	}

	/**
	 * Replaces the group that row clicks and row touches refer to. Rows pick up the new value on
	 * their next event, with no redraw needed.
	 */
	public void setSelectedTempGroupInfo(TempGroupInfo tempGroupInfo){
		selectedTempGroupInfo = tempGroupInfo;
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Shared click handler for voice rows. The clicked view's tag must be the row's EliteMsgView,
	 * which getView sets on the group.
	 */
	View.OnClickListener mAudioClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EliteMsgView eliteMsgView = (EliteMsgView) v.getTag();
			// There is no local file yet, so the handler starts the background download and shows
			// the spinner. Playback then starts from updateListView once the download reports
			// success.
			if (TextUtils.isEmpty(eliteMsgView.msg.file_path)) {
				downloadMsg(eliteMsgView);
				eliteMsgView.is_loading = true;
				notifyDataSetChanged();
			} else {
				// The read flag is written to the database before the file is checked. A message
				// therefore counts as read even when its file has to be downloaded again.
				if (eliteMsgView.msg.have_read != 1) {
					takeMsgManager.updateMsgHaveRead(eliteMsgView.msg._id, "1");
				}
				File file = new File(eliteMsgView.msg.file_path);
				// A stored path whose file no longer exists starts a fresh download. is_loading is
				// not set on this path, so no spinner appears while it runs.
				if (file.exists() == false) {
					downloadMsg(eliteMsgView);
				} else {

					eliteMsgView.msg.have_read = 1;
					eliteMsgView.is_playing = true;
					playRecord(eliteMsgView);

				}
			}
		}
	};

	View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
		// These menu labels are read from application resources once, when the adapter is created.
		// The arrays chosen below decide what each menu index means in onItemClick.
		String[] texts = { ZhuoXinImApplication.getAppContext().getResources().getString(R.string.copy), ZhuoXinImApplication.getAppContext().getResources().getString(R.string.delete) };
		String[] image_texts = { ZhuoXinImApplication.getAppContext().getResources().getString(R.string.delete), "保存到本地" };
		String[] record_texts = { ZhuoXinImApplication.getAppContext().getResources().getString(R.string.delete) };
		String[] other_texts = { ZhuoXinImApplication.getAppContext().getResources().getString(R.string.delete) };

		@Override
		public boolean onLongClick(View v) {

			EliteMsgView eliteMsgView = (EliteMsgView) v.getTag();
			final MyEliteMsg msg = eliteMsgView.msg;
			// Category "10" rows get no menu, but the long press is still consumed.
			if (msg.category.equals("10")) {
			} else {

				MyDialog.Builder dlg = new MyDialog.Builder(mContext);
				// The dialog title is your own user name for your own messages and the sender's
				// name for others. The generic dialog title is used when the name is empty.
				if (("" + msg.from_cust_id).equals(ZhuoXinImApplication.getCustId())) {
					if (!TextUtils.isEmpty(ZhuoXinImApplication.config.getUserName())) {
						dlg.setTitle(ZhuoXinImApplication.config.getUserName());
					} else {
						dlg.setTitle(R.string.dialog_title);
					}
				} else {
					if (!TextUtils.isEmpty(msg.from_cust_name)) {
						dlg.setTitle(msg.from_cust_name);
					} else {
						dlg.setTitle(R.string.dialog_title);
					}
				}

				ListView menus = new ListView(mContext);

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				menus.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.layout_division_view)));
				menus.setDividerHeight(1);
				menus.setLayoutParams(params);
				// Voice, GIF, location and file categories get a delete-only menu. Text ("1") gets
				// copy then delete, images ("2") get delete then save, and anything else gets
				// delete only.
				if (msg.category.equals("4") || msg.category.equals("16") || msg.category.equals("17") || msg.category.equals("6")) {
					menus.setTag(record_texts);
					menus.setAdapter(new ArrayAdapter<String>(mContext, R.layout.custom_contenxt_menu_item, record_texts));
				} else {
					if (msg.category.equals("1")) {
						menus.setTag(texts);
						menus.setAdapter(new ArrayAdapter<String>(mContext, R.layout.custom_contenxt_menu_item, texts));
					} else {
						if (msg.category.equals("2")) {
							menus.setTag(image_texts);
							menus.setAdapter(new ArrayAdapter<String>(mContext, R.layout.custom_contenxt_menu_item, image_texts));
						} else {
							menus.setTag(other_texts);
							menus.setAdapter(new ArrayAdapter<String>(mContext, R.layout.custom_contenxt_menu_item, other_texts));
						}
					}
				}

				dlg.setListView(menus);

				dlg.setMessage("");
				dlg.create().show();

				menus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@SuppressLint("NewApi")
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
						// which is the row index in the chosen menu. For "1", 0 copies and 1
						// deletes; for "2", 0 deletes and 1 saves; for every other category,
						// including "17", 0 deletes.
						switch (which) {
						case 0:
							if (msg.category.equals("4") || msg.category.equals("16") || msg.category.equals("6")) {
								delMsg(msg);
							} else {
								if (msg.category.equals("1")) {
									String content = msg.content;
									String copy_str = msg.content;
									if (!TextUtils.isEmpty(copy_str)) {
										// Below API 11 the older text ClipboardManager is used.
										// From 11 on, the content ClipboardManager receives a
										// ClipData.
										if (Build.VERSION.SDK_INT < 11) {
											ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
											clipboard.setText(copy_str);
										} else {
											android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
											ClipData clip = ClipData.newPlainText("Copied Text", copy_str);
											clipboard.setPrimaryClip(clip);
										}
										ZhuoXinImApplication.showToast(mContext.getResources().getString(R.string.text_copied_to_the_clipboard));
									}
								} else {
									delMsg(msg);
								}
							}

							break;
						case 1:
							if (msg.category.equals("1")) {
								delMsg(msg);
							} else {
								if (msg.category.equals("2")) {
									
									// The file name defaults to the current time in milliseconds
									// plus ".jpg". When the URL has a query, it becomes the last
									// path segment before "?": "a/b/pic.jpg?800x600" gives
									// "pic.jpg".
									String filepath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+mContext.getPackageName()+File.separator+"download"+File.separator;
			     				        String url = System.currentTimeMillis()+".jpg";		     					           
			     				        if(msg.content.contains("?"))
			     				        {
			     				        	String[] sArray=msg.content.split("\\?");
				     				        if(sArray[0].contains("/"))
				     				        {
				     				        	String[] s2Array=sArray[0].split("/");
				     				        	url = s2Array[s2Array.length-1];
				     				        }
			     				        }
										// The existence check looks in the app's download folder
										// and only shows a toast. The download is enqueued either
										// way, into the public DCIM directory under the same name.
										if (fileIsExists(filepath + url)) {
											Toast.makeText(mContext, "已保存到本地", Toast.LENGTH_SHORT).show();
										}

				         					String serviceString= Context.DOWNLOAD_SERVICE;
				         					DownloadManager downloadManager;
				         					downloadManager = (DownloadManager) mContext.getSystemService(serviceString);
				         					Uri uri = Uri.parse(msg.content);
				         					DownloadManager.Request request = new DownloadManager.Request(uri);
				         					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM,url);
				         					// The system DownloadManager does the transfer and
				         					// shows a notification while it runs and after it
				         					// completes, so nothing more happens here.
				         					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				         					downloadManager.enqueue(request);
									
								}
							}
							break;
						default:
							break;
						}
						// The dialog closes after any menu choice, including indices the switch
						// ignores.
						dlg.getDialog().dismiss();
					}
				});
				// The dialog can be dismissed with Back without picking an item.
				dlg.getDialog().setCancelable(true);
			}

			return true;

		}
	};

	/**
	 * Decides the row type from the category and the sender. The getView switches depend on it
	 * returning the same type for the same message every time it is asked.
	 */
	@Override
	public int getItemViewType(int position) {
		int i = -1;
		MyEliteMsg message = _msgList.get(position).msg;
		int category = 0;
		// An empty category counts as 0. That matches no case below and falls through to
		// TALK_SYSTEM; a category string that is not numeric would make valueOf throw.
		if (!TextUtils.isEmpty(message.category)) {
			category = Integer.valueOf(message.category);
		}

		if (category == -1) {
			return TALK_TIME;
		}
		// Category 10 is shown with the received-text layout, matching getView.
		if (category == 10) {
			return TALK_RECEIVED_TEXT;
		}
		if (("" + category).equals("131")) {
			return TALK_READ_SHARE_INFO;
		}

		// Sent and received rows share categories but use different layouts. For your own messages
		// the first switch turns the category into an index and the second turns it into a send
		// type: category "4" gives i = 3, then TALK_SEND_AUDIO (8).
		if (("" + message.from_cust_id).equals(ZhuoXinImApplication.getCustId())) {
			switch ("" + category) {
			case "1":
				i = 0;
				break;
			case "2":
				i = 1;
				break;
			case "16":
				i = 2;
				break;
			case "4":
				i = 3;
				break;
			case "17":
				i = 4;
				break;
			case "6":
				i = 5;
				break;
			case "130":
				i = 6;
				break;
            case "110":
				i = 7;
				break;
			default:
				break;
			}
			switch (i) {
			case 0:
				return TALK_SEND_TEXT;
			case 1:
				return TALK_SEND_IMAGE;
			case 2:
				return TALK_SEND_GIF;
			case 3:
				return TALK_SEND_AUDIO;
			case 4:
				return TALK_SEND_LOCATION;
			case 5:
				return TALK_SEND_FILE;
			case 6:
				return TALK_SEND_SHARE_INFO;
			case 7:
				return TALK_SEND_MAKE_FUN;
			default:
				break;
			}
		} else {
			// Received messages map straight to their types, for example "6" to TALK_RECEIVED_FILE
			// (12). Unknown categories fall through to TALK_SYSTEM.
			switch ("" + category) {
			case "1":
				return TALK_RECEIVED_TEXT;
			case "2":
				return TALK_RECEIVED_IMAGE;
			case "16":
				return TALK_RECEIVED_GIF;
			case "4":
				return TALK_RECEIVED_AUDIO;
			case "6":
				return TALK_RECEIVED_FILE;
			case "130":
				return TALK_RECEIVED_SHARE_INFO;
            case "110":
				return TALK_RECEIVED_MAKE_FUN;
			case "17":
				return TALK_RECEIVED_LOCATION;
			default:
				break;
			}
		}
		return TALK_SYSTEM;
	}


	/**
	 * Rebuilds the conversation-list preview from the newest stored message of this chat. delMsg
	 * calls it after the local delete, so the preview is built from what is left.
	 */
	public void updateTopMsg(MyEliteMsg eliteMsg) {
		MyEliteMsg last = takeMsgManager.queryChatLast(eliteMsg.from_cust_id, eliteMsg.to_cust_id, eliteMsg.chat_id);

		MyEliteTopMsg eliteTopMsg = new MyEliteTopMsg();
		// When no message is left, the preview becomes empty text with category "1", and msg_time
		// is left unset.
		if(last == null)
		{
			eliteTopMsg.content = "";
			eliteTopMsg.category = "1";
		}
		else
		{
			TalkUtils mTalkUtils = new TalkUtils();
			String content = mTalkUtils.getTalkIndexMsgTip(last);
			eliteTopMsg.content = content;
			eliteTopMsg.category = last.category;
			// insert_time holds milliseconds as a string and the preview stores seconds, so
			// "12345678" becomes 12345. A non-numeric value would throw NumberFormatException.
			eliteTopMsg.msg_time = Long.parseLong(last.insert_time) / 1000;
		}

		// A chat_type of 1 is keyed by the other party: to_cust_id for your own messages,
		// from_cust_id otherwise. A chat_type of 2 is keyed by chat_id; any other chat_type leaves
		// the preview unchanged.
		if (eliteMsg.chat_type == 1) {
			if (("" + eliteMsg.from_cust_id).equals(ZhuoXinImApplication.getCustId())) {
				topListMsgManager.updateLast(eliteMsg.to_cust_id, eliteMsg.chat_type, eliteTopMsg);
			} else {
				topListMsgManager.updateLast(eliteMsg.from_cust_id, eliteMsg.chat_type, eliteTopMsg);
			}
		} else {
			if (eliteMsg.chat_type == 2) {
				topListMsgManager.updateLast(eliteMsg.chat_id, eliteMsg.chat_type, eliteTopMsg);
			}
		}
	}

	/**
	 * Finds the first entry whose msg_no equals the message's, deletes it from the store and the
	 * list, and refreshes the preview. A message with no matching entry is not deleted from the
	 * store either.
	 */
	private void delMsg(MyEliteMsg msg) {
		int len = _msgList.size();
		int del_index = 0;
		for (int i = 0; i < len; i++) {
			if (_msgList.get(i).msg.msg_no.equals(msg.msg_no)) {

				takeMsgManager.deleteMsg(msg);

				updateTopMsg(msg);
				_msgList.remove(i);
				del_index = i;
				break;
			}
		}
		// drop the time divider that no longer precedes any message
		if (del_index > 0 && _msgList.get(del_index - 1).msg.category.equals("-1") && (del_index == _msgList.size() || del_index < _msgList.size() && _msgList.get(del_index).msg.category.equals("-1")))
		{
			// Example: with [time, A, time, B], deleting B leaves del_index 3, equal to the new
			// size, with index 2 a divider, so that divider goes. Deleting A leaves index 1 a
			// divider and removes index 0. When nothing matched, del_index stays 0 and no divider
			// is touched.
			_msgList.remove(del_index - 1);
			time_msg_count -- ;
			this.notifyDataSetChanged();
		}
		else
			this.notifyDataSetChanged();

	}

	/**
	 * Used only to format file sizes for file rows.
	 */
	private SendFile mSendFile = null;

	
	/**
	 * Binds one row. It resolves the type, inflates or reuses the layout with its holder, then
	 * sets the shared views through BaseViewHolder before filling the type-specific views in the
	 * final switch.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final EliteMsgView eliteMsgView = getItem(position);
		 

		// The current position is stored on the item so that downloadMsg can report back through
		// myHandler's arg1. The index is only as fresh as the item's last bind.
		eliteMsgView.index = position;
		final MyEliteMsg message = eliteMsgView.msg;
		String avatar_path = "";
		// avatar_path is used only for your own messages. Received avatars are read again from
		// content_json further down.
		if (("" + message.from_cust_id).equals(ZhuoXinImApplication.getCustId())) {
			avatar_path = UserUtil.readUserInfo().getTinyHeadImg();
		}else{			
			if(!message.content_json.isEmpty()){
				try {
					JSONObject jsonObject=new JSONObject(message.content_json);
					if(jsonObject.has("headimageurl")){
						avatar_path=jsonObject.getString("headimageurl");
					}
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
		}
		
		// Both holders start as placeholders. baseHolder is replaced from the row tag once the
		// layout has been inflated or reused.
		BaseViewHolder baseHolder = new BaseViewHolder();
		TimeViewHolder timeHolder = new TimeViewHolder();
		SystemViewHolder systemHolder = null;
		ReadShareViewHolder readShareViewHolder = null;
		ReceivedTextViewHolder receivedTextHolder = null;
		ReceivedImageViewHolder receivedImageHolder = null;
		ReceivedAudioViewHolder receivedAudioHolder = null;
		ReceivedLocationViewHolder receivedLocationHolder = null;
		ReceivedGifViewHolder receivedGifHolder = null;
		ReceivedFileViewHolder receivedFileHolder = null;
		ReceivedShareViewHolder receivedShareViewHolder = null;
		ReceivedDouyidouViewHolder receivedDouyidouViewHolder = null;
		SendDouyidouViewHolder sendDouyidouViewHolder = null;
		SendTextViewHolder sendTextHolder = null;
		SendImageViewHolder sendImageHolder = null;
		SendAudioViewHolder sendAudioHolder = null;
		SendLocationViewHolder sendLocationHolder = null;
		SendGifViewHolder sendGifHolder = null;
		SendFileViewHolder sendFileHolder = null;
		SendShareViewHolder sendShareViewHolder = null;

		int type = getItemViewType(position);
		Classification sharedData = null;
		// Shared content is parsed only for the three share row types. For every other type
		// sharedData stays null, and only the share branches read it.
		if (type == TALK_RECEIVED_SHARE_INFO || type == TALK_SEND_SHARE_INFO|| type == TALK_READ_SHARE_INFO) {
			sharedData = parse2Classification(message.content);
		}
		
		// Category "10" is forced to the received-text layout after the share content has been
		// parsed. getItemViewType reports the same type for that row, so a recycled convertView
		// carries a holder of the matching class.
		if(message.category.equals("10"))
		{
			type = TALK_RECEIVED_TEXT;
		}
		// Inflation happens only for a new row. Each case builds its holder, finds its views and
		// stores the holder as the row tag, which the reuse branch casts back.
		if (convertView == null) {
			switch (type) {
			case TALK_TIME:
				timeHolder = new TimeViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_time, null);
				timeHolder.timeText = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(timeHolder);
				break;
			case TALK_SYSTEM:
				systemHolder = new SystemViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_system, null);
				
				convertView.setTag(systemHolder);
				break;
			case TALK_RECEIVED_TEXT:
				receivedTextHolder = new ReceivedTextViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_received_text, null);
				receivedTextHolder.received_text = (TextView) convertView.findViewById(R.id.received_text);
				receivedTextHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				receivedTextHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);
				receivedTextHolder.rl_delayMsgTag = (RelativeLayout)convertView.findViewById(R.id.rl_delayMsgTag);
                receivedTextHolder.tv_sceneTips = (TextView) convertView.findViewById(R.id.tv_sceneTips);
				receivedTextHolder.group = convertView.findViewById(R.id.group);
				receivedTextHolder.group.setOnLongClickListener(mLongClickListener);
				convertView.setTag(receivedTextHolder);
				break;
			case TALK_RECEIVED_IMAGE:
				receivedImageHolder = new ReceivedImageViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_received_image, null);
				receivedImageHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				receivedImageHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);
                receivedImageHolder.iv_recvImgMask = (ImageView) convertView.findViewById(R.id.iv_recvImgMask);
				receivedImageHolder.received_image = (MaskImageView) convertView.findViewById(R.id.received_image);
				receivedImageHolder.received_image_bg = (RelativeLayout) convertView.findViewById(R.id.received_image_bg);
				receivedImageHolder.rl_delayMsgTag = (RelativeLayout) convertView.findViewById(R.id.rl_delayMsgTag);
                receivedImageHolder.tv_sceneTips = (TextView) convertView.findViewById(R.id.tv_sceneTips);
				receivedImageHolder.group = convertView.findViewById(R.id.received_image_bg);
				// The image tag is set only when the row is inflated, so a recycled row keeps the
				// tag of the message it was first built for.
				receivedImageHolder.received_image.setTag(message.content);
				convertView.setTag(receivedImageHolder);
				break;
			case TALK_RECEIVED_AUDIO:
				receivedAudioHolder = new ReceivedAudioViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_received_audio, null);
				receivedAudioHolder.group = convertView.findViewById(R.id.group);
				receivedAudioHolder.receied_duration = (TextView) convertView.findViewById(R.id.received_duration);
				receivedAudioHolder.received_record = (PlayRecordView) convertView.findViewById(R.id.received_record);
				receivedAudioHolder.received_loading = (ProgressBar) convertView.findViewById(R.id.received_loading);
				receivedAudioHolder.received_read_status = (ImageView) convertView.findViewById(R.id.received_read_status);
				receivedAudioHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				receivedAudioHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);				
				receivedAudioHolder.rl_delayMsgTag = (RelativeLayout)convertView.findViewById(R.id.rl_delayMsgTag);
                receivedAudioHolder.tv_sceneTips = (TextView) convertView.findViewById(R.id.tv_sceneTips);
				receivedAudioHolder.group.setOnLongClickListener(mLongClickListener);
				// This is only the initial spinner state. The bind switch below sets loading and
				// read status again on every call.
				if (eliteMsgView.is_loading) {
					receivedAudioHolder.received_read_status.setVisibility(View.GONE);
					receivedAudioHolder.received_loading.setVisibility(View.VISIBLE);
				} else {
					receivedAudioHolder.received_loading.setVisibility(View.INVISIBLE);
				}
				convertView.setTag(receivedAudioHolder);
				break;
			case TALK_RECEIVED_LOCATION:
				receivedLocationHolder = new ReceivedLocationViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_received_location, null);
				receivedLocationHolder.received_location = (LocationView) convertView.findViewById(R.id.received_location);
				receivedLocationHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				receivedLocationHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);
				receivedLocationHolder.group  = convertView.findViewById(R.id.group);
				receivedLocationHolder.group.setOnLongClickListener(mLongClickListener);
				convertView.setTag(receivedLocationHolder);
				break;
			case TALK_RECEIVED_GIF:
				receivedGifHolder = new ReceivedGifViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_received_gif, null);
				receivedGifHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				receivedGifHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);
				receivedGifHolder.received_gif = (GifImageView) convertView.findViewById(R.id.received_gif);
				receivedGifHolder.received_gif.setOnLongClickListener(mLongClickListener);
				convertView.setTag(receivedGifHolder);
				break;
			case TALK_SEND_MAKE_FUN:
				   sendDouyidouViewHolder =new SendDouyidouViewHolder();
				   convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_send_makefun, null);
				   sendDouyidouViewHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				   sendDouyidouViewHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				   sendDouyidouViewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				   sendDouyidouViewHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);	
				   sendDouyidouViewHolder.btn_play = (ImageView) convertView.findViewById(R.id.btn_play);	
				   sendDouyidouViewHolder.text = (TextView) convertView.findViewById(R.id.text);
		           sendDouyidouViewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
		           sendDouyidouViewHolder.group = convertView.findViewById(R.id.sent_group);
				   convertView.setTag(sendDouyidouViewHolder);
				   break;
			case TALK_RECEIVED_MAKE_FUN:
				   receivedDouyidouViewHolder = new ReceivedDouyidouViewHolder();
				   convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_received_makefun, null);
				   receivedDouyidouViewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				   receivedDouyidouViewHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);
		           receivedDouyidouViewHolder.btn_play = (ImageView) convertView.findViewById(R.id.btn_play);		
				   receivedDouyidouViewHolder.text = (TextView) convertView.findViewById(R.id.text);
				   receivedDouyidouViewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
				   receivedDouyidouViewHolder.group = convertView.findViewById(R.id.group);
				   convertView.setTag(receivedDouyidouViewHolder);
				   break;
			case TALK_SEND_TEXT:
				sendTextHolder = new SendTextViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_send_text, null);
				sendTextHolder.send_text = (TextView) convertView.findViewById(R.id.sent_text);
				sendTextHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				sendTextHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				sendTextHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				sendTextHolder.sent_name = (TextView) convertView.findViewById(R.id.sent_name);
				sendTextHolder.rl_delayMsgTag = (RelativeLayout)convertView.findViewById(R.id.rl_delayMsgTag);
                sendTextHolder.tv_sceneTips = (TextView) convertView.findViewById(R.id.tv_sceneTips);
                sendTextHolder.tv_anonyName = (TextView) convertView.findViewById(R.id.tv_anonyName);
				sendTextHolder.group = convertView.findViewById(R.id.sent_group);
				convertView.setTag(sendTextHolder);
				break;

			case TALK_SEND_IMAGE:
				sendImageHolder = new SendImageViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_send_image, null);
				sendImageHolder.send_image = (MaskImageView) convertView.findViewById(R.id.sent_image);
				sendImageHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				sendImageHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				sendImageHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				sendImageHolder.group = (FrameLayout) convertView.findViewById(R.id.send_image_bg);
				sendImageHolder.send_image_bg = (FrameLayout) convertView.findViewById(R.id.send_image_bg);
				sendImageHolder.sent_name = (TextView) convertView.findViewById(R.id.sent_name);
				sendImageHolder.rl_delayMsgTag = (RelativeLayout)convertView.findViewById(R.id.rl_delayMsgTag);
                sendImageHolder.tv_sceneTips = (TextView) convertView.findViewById(R.id.tv_sceneTips);
                sendImageHolder.tv_anonyName = (TextView) convertView.findViewById(R.id.tv_anonyName);
				if (!TextUtils.isEmpty(message.file_path)) {
					sendImageHolder.send_image.setTag("file://" + message.file_path + ".small");
				} else {
					sendImageHolder.send_image.setTag(message.content);
				}
				convertView.setTag(sendImageHolder);
				break;
			case TALK_SEND_GIF:
				sendGifHolder = new SendGifViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_send_gif, null);
				sendGifHolder.send_gif = (GifImageView) convertView.findViewById(R.id.sent_gif);
				sendGifHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				sendGifHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				sendGifHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				sendGifHolder.sent_name = (TextView) convertView.findViewById(R.id.sent_name);
				sendGifHolder.send_gif.setOnLongClickListener(mLongClickListener);
				convertView.setTag(sendGifHolder);
				break;
			case TALK_SEND_AUDIO:
				sendAudioHolder = new SendAudioViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_send_audio, null);
				sendAudioHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				sendAudioHolder.send_record = (PlayRecordView) convertView.findViewById(R.id.sent_record);
				sendAudioHolder.send_duration = (TextView) convertView.findViewById(R.id.sent_duration);
				sendAudioHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				sendAudioHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				sendAudioHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				sendAudioHolder.sent_name = (TextView) convertView.findViewById(R.id.sent_name);
				sendAudioHolder.rl_delayMsgTag = (RelativeLayout)convertView.findViewById(R.id.rl_delayMsgTag);
                sendAudioHolder.tv_sceneTips = (TextView) convertView.findViewById(R.id.tv_sceneTips);
                sendAudioHolder.tv_anonyName = (TextView) convertView.findViewById(R.id.tv_anonyName);
				sendAudioHolder.group = (RelativeLayout) convertView.findViewById(R.id.sent_group);
				sendAudioHolder.group.setOnLongClickListener(mLongClickListener);
				convertView.setTag(sendAudioHolder);
				break;
			case TALK_SEND_LOCATION:
				sendLocationHolder = new SendLocationViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_send_location, null);
				sendLocationHolder.send_Location = (LocationView)convertView.findViewById(R.id.sent_location);
				sendLocationHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				sendLocationHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				sendLocationHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				sendLocationHolder.sent_name = (TextView) convertView.findViewById(R.id.sent_name);
				sendLocationHolder.group = convertView.findViewById(R.id.sent_group);
				sendLocationHolder.group.setOnLongClickListener(mLongClickListener);
				convertView.setTag(sendLocationHolder);
				break;
			case TALK_RECEIVED_FILE:
				receivedFileHolder = new ReceivedFileViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_received_file, null);
				receivedFileHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				receivedFileHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);
				receivedFileHolder.received_file_image = (ImageView) convertView.findViewById(R.id.received_file_image_view);
				receivedFileHolder.received_file_name = (TextView) convertView.findViewById(R.id.received_file_name_tv);
				receivedFileHolder.received_file_size = (TextView) convertView.findViewById(R.id.received_file_size_tv);
				receivedFileHolder.download_received_file_status = (TextView) convertView.findViewById(R.id.download_status);
				receivedFileHolder.group = convertView.findViewById(R.id.group);
				receivedFileHolder.group.setOnLongClickListener(mLongClickListener);
				convertView.setTag(receivedFileHolder);
				break;
				
			case TALK_SEND_FILE:
				sendFileHolder = new SendFileViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_send_file, null);
				sendFileHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				sendFileHolder.sent_name = (TextView) convertView.findViewById(R.id.sent_name);
				sendFileHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				sendFileHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				sendFileHolder.send_file_image = (ImageView) convertView.findViewById(R.id.send_file_image_view);
				sendFileHolder.send_file_name = (TextView) convertView.findViewById(R.id.send_file_name_tv);
				sendFileHolder.send_file_size = (TextView) convertView.findViewById(R.id.send_file_size_tv);
				sendFileHolder.send_file_status = (TextView) convertView.findViewById(R.id.send_file_status);
				sendFileHolder.group = convertView.findViewById(R.id.sent_group);
				sendFileHolder.group.setOnLongClickListener(mLongClickListener);
				convertView.setTag(sendFileHolder);
				break;

			case TALK_RECEIVED_SHARE_INFO:
				receivedShareViewHolder = new ReceivedShareViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_received_share, null);
				receivedShareViewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				receivedShareViewHolder.received_name = (TextView) convertView.findViewById(R.id.received_name);
				receivedShareViewHolder.group = convertView.findViewById(R.id.group);
				receivedShareViewHolder.share_img = (ImageView) convertView.findViewById(R.id.share_img);
				receivedShareViewHolder.share_title = (TextView) convertView.findViewById(R.id.share_title);
				receivedShareViewHolder.share_tip = (TextView) convertView.findViewById(R.id.share_tip);
				convertView.setTag(receivedShareViewHolder);
				break;
			case TALK_READ_SHARE_INFO:
				
				readShareViewHolder = new ReadShareViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_read_share, null);
				readShareViewHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				readShareViewHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				readShareViewHolder.group = (LinearLayout)convertView.findViewById(R.id.ll_readShared);
				readShareViewHolder.readContentTitle = (TextView) convertView.findViewById(R.id.tv_readContentTitle);
				convertView.setTag(readShareViewHolder);
				break;
			case TALK_SEND_SHARE_INFO:
				sendShareViewHolder = new SendShareViewHolder();
				convertView = _mlLayoutInflater.inflate(R.layout.talk_list_item_send_share, null);
				sendShareViewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.avatar);
				sendShareViewHolder.sent_name = (TextView) convertView.findViewById(R.id.sent_name);
				sendShareViewHolder.send_loading = (ProgressBar) convertView.findViewById(R.id.send_loading);
				sendShareViewHolder.send_status = (ImageView) convertView.findViewById(R.id.send_status);
				sendShareViewHolder.group = convertView.findViewById(R.id.group);
				sendShareViewHolder.share_img = (ImageView) convertView.findViewById(R.id.share_img);
				sendShareViewHolder.share_title = (TextView) convertView.findViewById(R.id.share_title);
				sendShareViewHolder.share_tip = (TextView) convertView.findViewById(R.id.share_tip);
				convertView.setTag(sendShareViewHolder);
				break;
			default:
				break;
			}
		} else {
			// A reused row's tag is cast to the holder class of its type. This works only while
			// getItemViewType reports the same type used here, so the ListView hands back a row of
			// the matching layout.
			switch (type) {
			case TALK_TIME:
				timeHolder = (TimeViewHolder) convertView.getTag();
				break;
			case TALK_SYSTEM:
				systemHolder = (SystemViewHolder) convertView.getTag();
				break;
			case TALK_RECEIVED_TEXT:
				receivedTextHolder = (ReceivedTextViewHolder) convertView.getTag();
				break;
			case TALK_RECEIVED_IMAGE:
				receivedImageHolder = (ReceivedImageViewHolder) convertView.getTag();
				break;
			case TALK_RECEIVED_AUDIO:
				receivedAudioHolder = (ReceivedAudioViewHolder) convertView.getTag();
				break;
			case TALK_RECEIVED_LOCATION:
				receivedLocationHolder = (ReceivedLocationViewHolder) convertView.getTag();
				break;
			case TALK_RECEIVED_GIF:
				receivedGifHolder = (ReceivedGifViewHolder) convertView.getTag();
				break;
			case TALK_SEND_TEXT:
				sendTextHolder = (SendTextViewHolder) convertView.getTag();
				break;
			case TALK_SEND_IMAGE:
				sendImageHolder = (SendImageViewHolder) convertView.getTag();
				break;
			case TALK_SEND_AUDIO:
				sendAudioHolder = (SendAudioViewHolder) convertView.getTag();
				break;
			case TALK_SEND_LOCATION:
				sendLocationHolder = (SendLocationViewHolder) convertView.getTag();
				break;
			case TALK_SEND_GIF:
				sendGifHolder = (SendGifViewHolder) convertView.getTag();
				break;
			case TALK_RECEIVED_FILE:
				receivedFileHolder = (ReceivedFileViewHolder) convertView.getTag();
				break;
			case TALK_SEND_FILE:
				sendFileHolder = (SendFileViewHolder) convertView.getTag();
				break;
			case TALK_RECEIVED_SHARE_INFO:
				receivedShareViewHolder = (ReceivedShareViewHolder) convertView.getTag();
				break;
			case TALK_SEND_SHARE_INFO:
				sendShareViewHolder = (SendShareViewHolder) convertView.getTag();
				break;
			case TALK_READ_SHARE_INFO:
				readShareViewHolder = (ReadShareViewHolder) convertView.getTag();
				break;
			case TALK_SEND_MAKE_FUN:
				sendDouyidouViewHolder = (SendDouyidouViewHolder) convertView.getTag();
				break;
			case TALK_RECEIVED_MAKE_FUN:
				receivedDouyidouViewHolder = (ReceivedDouyidouViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Every holder extends BaseViewHolder, so the shared fields can be read without knowing
		// the type. Fields a layout lacks stay null, and their blocks below are skipped.
		baseHolder = (BaseViewHolder) convertView.getTag();
		// The layout's own background is saved once per holder. Delayed-message styling can then
		// be undone when the row is reused for a normal message.
		if (baseHolder.group != null && !baseHolder.group_bg_saved) {
			baseHolder.group_bg = baseHolder.group.getBackground();
			baseHolder.group_bg_saved = true;
		}
		if (baseHolder.timeText != null) {
			if (message.category.equals("-1")) {
				// msg_time is in seconds, so it is multiplied by 1000 for Date: 60 becomes 60000
				// ms.
				baseHolder.timeText.setText(TimeUtility.generateDateTimeString(new Date(message.msg_time * 1000L)));
			}
		}
		if (baseHolder.send_status != null) {
			// The position is kept on the status icon so the retry handler below can find the
			// entry in _msgList.
			baseHolder.send_status.setTag(position);
			if (message.send_status.equals("")) {
				baseHolder.send_loading.setVisibility(View.VISIBLE);
			} else {
				baseHolder.send_loading.setVisibility(View.INVISIBLE);
			}
		}
		if (baseHolder.avatar != null) {
			if (("" + message.from_cust_id).equals(ZhuoXinImApplication.getCustId())) {
				if (!StringUtil.isEmpty(avatar_path)) {
					ImageLoader.getInstance().displayImage(avatar_path, baseHolder.avatar);
				} else {
					baseHolder.avatar.setImageResource(R.drawable.img_avatarman_default);
				}
			} else {

				
				
				// For a received message the avatar comes from headimageurl in content_json,
				// unless that value is empty or equal to the fixed text checked below. A parse
				// failure leaves whatever image the reused view already had.
				try {
					JSONObject jsonObject;
					jsonObject=new JSONObject(message.content_json);
					if(jsonObject.has("headimageurl") && !jsonObject.getString("headimageurl").equals("") && 
							!jsonObject.getString("headimageurl").equals("无头像")){
						ImageLoader.getInstance().displayImage(jsonObject.getString("headimageurl"), baseHolder.avatar);
					}else{
						baseHolder.avatar.setImageResource(R.drawable.img_avatarman_default);
					}
				} catch (JSONException e) {					
					e.printStackTrace();
				}				
			}
		}
		// A sender name is shown in every layout that has one, including layouts used for your own
		// messages.
		if (baseHolder.received_name != null) {
			baseHolder.received_name.setText(message.from_cust_name);
			baseHolder.received_name.setVisibility(View.VISIBLE);
		}

		if (baseHolder.avatar != null) {
			// A new detector is built on every bind with the current message, so a reused avatar
			// never acts on the sender it showed before. Returning true consumes every touch on
			// the avatar.
			final GestureDetector gestureDectector = new GestureDetector(mContext, new GestureListener(message));
			baseHolder.avatar.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					gestureDectector.onTouchEvent(event);
					return true;
				}
			});
		}

		if (baseHolder.group != null) {
			// The group's tag is the EliteMsgView, which mLongClickListener and
			// mAudioClickListener both read back. Voice rows then replace this click listener with
			// mAudioClickListener in the switch below.
			baseHolder.group.setTag(eliteMsgView);
			baseHolder.group.setOnLongClickListener(mLongClickListener);
			final Classification finalSharedData = sharedData;
			final View finalConvertView = convertView;

			baseHolder.group.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (message.category.equals("2")) {
						String bigpath = "";
						String smallpath = "";

						// A local path is preferred for the full image. With only a remote URL, it
						// serves as both the large and the small path, and an empty URL makes the
						// click do nothing.
						if (!TextUtils.isEmpty(message.file_path)) {
							bigpath = message.file_path;
						} else {
							if (TextUtils.isEmpty(message.content)) {
								return;
							} else {
								bigpath = message.content;
								smallpath = bigpath;
							}
						}
						// A path containing "/s.jpg" is rewritten to the "o.jpg" name before being
						// sent as the full-size path: "img/s.jpg" becomes "img/o.jpg".
						if (!TextUtils.isEmpty(bigpath) && bigpath.indexOf("/s.jpg") > -1) {
							bigpath = bigpath.replace("s.jpg", "o.jpg");
						}
						ArrayList<String> imgs = new ArrayList<String>();
						ArrayList<String> imgs_small = new ArrayList<String>();
						Intent show = new Intent(mContext, PictureShowActivity.class);
						show.putExtra("content", bigpath);
						imgs.add(bigpath);
						if (!TextUtils.isEmpty(smallpath)) {
							imgs_small.add(smallpath);
						}
						show.putStringArrayListExtra("imgList", imgs);
						show.putStringArrayListExtra("imgListSmall", imgs_small);
						mContext.startActivity(show);
					} else {
						if (message.category.equals("17")) {
							// Location rows pass their latitude and longitude strings as mineLat
							// and mineLng.
							Bundle bu = new Bundle();
							bu.putString("mineLat", message.latitude);
							bu.putString("mineLng", message.longitude);
							Utils.startActivity(mContext, LocationNavigationActivity.class, bu);
						} else {
							if (message.category.equals("6")) {
								Intent intent = new Intent();
								Bundle mBundle = new Bundle();
								// File rows pass the whole message as a Parcelable under
								// "eliteMsg".
								mBundle.putParcelable("eliteMsg", message);
								intent.putExtras(mBundle);
								intent.setClass(mContext, DownloadFileActivity.class);
								mContext.startActivity(intent);
							} else {
								if (message.category.equals("131")) {
									// The index is the position of the selected group in the app's
									// temporary-group list, matched by chat group id. With groups
									// [g1, g2, g3] and g2 selected, it is 1; it stays 0 with no
									// selection or no match.
									int selectedTGIndex = 0;
		  							if(selectedTempGroupInfo != null){
		  								List<TempGroupInfo> tgInfos = MyApplication.getInstance().getTempGroups();
		  								for (int i = 0; i < tgInfos.size(); i++) {
											if(selectedTempGroupInfo.getChatgroup().getCg_Id().equals(tgInfos.get(i).getChatgroup().getCg_Id())){
												selectedTGIndex = i;
												break;
											}
										}
		  								
		  							}
									Intent intent = new Intent(mContext, WebClassDetailActivity.class);
									intent.putExtra("classification", finalSharedData);
									intent.putExtra("tempGroupSelectedIndex", selectedTGIndex);
									ActivityTransitionLauncher.with((Activity)mContext).from(finalConvertView).launch(intent);
								} else {
									if (message.category.equals("130")) {
										// Category "130" follows the same index lookup and launch
										// as "131" above.
										int selectedTGIndex = 0;
			  							if(selectedTempGroupInfo != null){
			  								List<TempGroupInfo> tgInfos = MyApplication.getInstance().getTempGroups();
			  								for (int i = 0; i < tgInfos.size(); i++) {
												if(selectedTempGroupInfo.getChatgroup().getCg_Id().equals(tgInfos.get(i).getChatgroup().getCg_Id())){
													selectedTGIndex = i;
													break;
												}
											}
			  								
			  							}
										Intent intent = new Intent(mContext, WebClassDetailActivity.class);
										intent.putExtra("classification", finalSharedData);									
										intent.putExtra("tempGroupSelectedIndex", selectedTGIndex);								
										ActivityTransitionLauncher.with((Activity)mContext).from(finalConvertView).launch(intent);
									}
								}
							}
						}
					}
				}
			});
		}
		if (convertView != null) {
			// On ACTION_DOWN inside the classification screens, any row touch opens the temporary
			// chat room with request code 16; elsewhere it hides the keyboard. Returning true
			// consumes every touch on the row.
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:	
						if(mContext instanceof ClassificationActivity || mContext instanceof WebClassDetailActivity){
							Intent intent = new Intent(mContext, TempChatRoomActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    						Bundle bundle = new Bundle();
    						bundle.putSerializable("tempGroupInfo", selectedTempGroupInfo);
    						bundle.putInt("chatType", 2);
    						// These screens need selectedTempGroupInfo to be set, because its chat
    						// group id is read here.
    						bundle.putString("chat_id", selectedTempGroupInfo.getChatgroup().getCg_Id());
    						
    						intent.putExtras(bundle);								
    						ActivityTransitionLauncher.with((Activity)mContext).from((View)parent).launchForResult(intent, 16);							
						}else{
							hideSoftKeyboard();							
						}
						
						
						break;
					default:
						break;
					}
					return true;
				}

			});
		}

		// The spinner is reset here, and the block after it decides the final state. "n" shows the
		// failure icon, an empty status shows the spinner, and any other status hides both.
		if (baseHolder.send_loading != null) {
			baseHolder.send_loading.setVisibility(View.INVISIBLE);
		}

		if (baseHolder.send_status != null) {

			if (message.send_status.equals("n")) {
				baseHolder.send_status.setVisibility(View.VISIBLE);
			} else {
				baseHolder.send_status.setVisibility(View.GONE);
				if (message.send_status.equals(""))
					baseHolder.send_loading.setVisibility(View.VISIBLE);
			}
			baseHolder.send_status.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The index comes from the position stored on the icon at bind time.
					int index = Integer.parseInt(v.getTag() + "");

					_msgList.get(index).is_loading = true;
					_msgList.get(index).msg.send_status = "";
					// Voice, image and file messages go back through uploadMsg. That method
					// uploads first only when there is no remote URL yet; otherwise it sends
					// directly.
					if (message.category.equals("4") || message.category.equals("2") || message.category.equals("6")) {
						uploadMsg(message);
					} else {
						// A delayed message (msg_property 2) is re-posted as a SendDelayMsgRequest
						// when a user id is present. Categories map "1" to type 0 with the text,
						// "2" to 1 and "4" to 2, and anything else to -1 with empty content.
						if (message.msg_property == 2) {
							if(UserUtil.readUserInfo() == null || StringUtil.isEmpty(UserUtil.readUserInfo().getUser_Id())){
							}else{
								int msgType = -1;
								String msgContent = "";
								switch (message.category) {
								case "1":
									msgType =0;
									msgContent = message.content;
									break;
								case "2":
									msgType =1;
									break;
								case "4":
									msgType =2;
									break;
								default:
									break;
								}
								EventBus.getDefault().post(new MessageManager.SendDelayMsgRequest(Integer.parseInt(UserUtil.readUserInfo().getUser_Id()), message.delay_msg_type, msgType, msgContent, (int)message.to_cust_id, "", "", message.anony_name,message));
							}
						}else{
							// A result of 0 from sendMessage counts as failure. The message goes
							// back to "n" and is saved, so the failure icon shows after the
							// redraw.
							if (ZhuoXinImApplication.getInstance().sendMessage(message) == 0) {
								_msgList.get(index).msg.send_status = "n";
								takeMsgManager.updateMsg(message);
							}
						}
					}

					// Redrawing shows the spinner, because send_status was cleared to "" above.
					notifyDataSetChanged();
				}
			});
		}
		
		// A read-share row from someone else shows neither spinner nor status icon.
		if(message.category.equals("131")){
			if(!("" + message.from_cust_id).equals(ZhuoXinImApplication.getCustId())){
				baseHolder.send_loading.setVisibility(View.GONE);
				baseHolder.send_status.setVisibility(View.GONE);
			}
		}
		
		if (baseHolder.sent_name != null) {
			baseHolder.sent_name.setText(ZhuoXinImApplication.config.getUserName());
		}
		
		switch (type) {
		case TALK_SYSTEM:
			// The view is looked up again on every bind, because the holder never stores it.
			systemHolder.systemText = (TextView) convertView.findViewById(R.id.system_text);
			if(message.content.contains("|:")){
				// Text after "|:" is cut off and a closing quote is added, so 'x "name|:123'
				// becomes 'x "name"'. This also rewrites message.content, so later binds start
				// from the shortened text.
				String[] strings = message.content.split("\\|:");
				message.content = strings[0]+"\"";
			}
			
			systemHolder.systemText.setText(message.content);
			break;
		case TALK_RECEIVED_TEXT:
			// Emoji codes in the text are turned into image spans at rate 2 by Emoji.
			receivedTextHolder.received_text.setText(mEmoji.getSpannedRate(message.content, mContext, 2));
			if(message.msg_property == 2){
				// Delayed messages (msg_property 2) get the delay background and tag. Otherwise
				// the background saved from the layout is restored and the tag is hidden, so a
				// reused row is not left styled.
				baseHolder.group.setBackground(mContext.getResources().getDrawable(R.drawable.bg_delaybox_chat));
				baseHolder.rl_delayMsgTag.setVisibility(View.VISIBLE);
				String scene = mContext.getResources().getString(R.string.delay_msg_list_receive_tips);
				receivedTextHolder.tv_sceneTips.setText(scene);
			}else{
				baseHolder.group.setBackground(baseHolder.group_bg);
				baseHolder.rl_delayMsgTag.setVisibility(View.GONE);
			}
			break;
		case TALK_RECEIVED_IMAGE:
			
			// the image url may carry its size as "?<width>x<height>"
			int size_pos = message.content.lastIndexOf("?");
			boolean is_contain_size = false;
			if(size_pos > -1){
				// For "...?800x600" this gives ["800", "600"]. A query that is not purely digits
				// leaves is_contain_size false and uses the fixed size below.
				String[] size = message.content.substring(size_pos + 1).split("x");
				if(TextUtils.isDigitsOnly(size[0]) && TextUtils.isDigitsOnly(size[1])){
					is_contain_size = true;
					int size_width = Integer.valueOf(size[0]);
					int size_height = Integer.valueOf(size[1]);
					int s_w = size_width;
					int s_h = size_height;
					if(size_width == size_height){
						s_w = size_width;
						s_h = size_height;
					}else{
						// A square image keeps its own size. Otherwise the width is capped at half
						// the screen: with w_screen 1080, 800x600 gives width 540.
						if (w_screen / 2 < size_width) {
							s_w = w_screen / 2;
						} else {
							s_w = size_width;
						}
						// The height keeps the aspect ratio: 540 / (800 / 600) = 405, so the
						// container becomes 540x405.
						s_h = (int)(s_w / (size_width * 1.0 / size_height));
					}
					

					ViewGroup.LayoutParams linearParamsBg = receivedImageHolder.received_image_bg.getLayoutParams();
					linearParamsBg.height = s_h;
					linearParamsBg.width = s_w;
					 
					
					receivedImageHolder.received_image_bg.setLayoutParams(linearParamsBg);
				}
			}
			
			receivedImageHolder.received_image.SetIsCompress(false);
			if(is_contain_size){
  				FixedSizeImage.show(receivedImageHolder.received_image, 500, message.content);
			}else{
				// Without a size in the URL, the container gets a fixed 240x320 px box.
				ViewGroup.LayoutParams linearParamsBg = receivedImageHolder.received_image_bg.getLayoutParams();
				linearParamsBg.height = 320;
				linearParamsBg.width =240;
				receivedImageHolder.received_image_bg.setLayoutParams(linearParamsBg);
				
  				FixedSizeImage.show(receivedImageHolder.received_image, 500, message.content);
			}
            // The mask overlay copies the image's layout params, so it covers the same area.
            receivedImageHolder.iv_recvImgMask.setLayoutParams(receivedImageHolder.received_image.getLayoutParams());
			if(message.msg_property == 2){
				baseHolder.group.setBackground(mContext.getResources().getDrawable(R.drawable.bg_delaybox_chat));
				baseHolder.rl_delayMsgTag.setVisibility(View.VISIBLE);
				String scene = mContext.getResources().getString(R.string.delay_msg_list_receive_tips);
				receivedImageHolder.tv_sceneTips.setText(scene);
			}else{
				baseHolder.group.setBackground(baseHolder.group_bg);
				baseHolder.rl_delayMsgTag.setVisibility(View.GONE);
			}
			break;
		case TALK_RECEIVED_AUDIO:
			// The play animation follows is_playing, which playRecord and the Player callback keep
			// up to date. The boolean argument is true on the received side and false on the sent
			// side.
			if (eliteMsgView.is_playing) {
				receivedAudioHolder.received_record.startPlay(true);
			} else {
				receivedAudioHolder.received_record.stopPlay(true);
			}
			if (eliteMsgView.is_loading) {
				receivedAudioHolder.received_read_status.setVisibility(View.GONE);
				receivedAudioHolder.received_loading.setVisibility(View.VISIBLE);
			} else {
				receivedAudioHolder.received_loading.setVisibility(View.INVISIBLE);
				// A have_read of 0 shows the unread mark. Any other value hides it.
				if (message.have_read == 0) {
					receivedAudioHolder.received_read_status.setVisibility(View.VISIBLE);
				} else {
					receivedAudioHolder.received_read_status.setVisibility(View.GONE);
				}
			}
			receivedAudioHolder.receied_duration.setText(message.durationTime + "''");
			// The bubble width grows with the duration through getSoundBgWidth. LinearLayout
			// params are used, so the group's parent must be a LinearLayout.
			receivedAudioHolder.group.setLayoutParams(new LinearLayout.LayoutParams(getSoundBgWidth(message.durationTime), LinearLayout.LayoutParams.WRAP_CONTENT));
			receivedAudioHolder.group.setOnClickListener(mAudioClickListener);
			if(message.msg_property == 2){
				baseHolder.group.setBackground(mContext.getResources().getDrawable(R.drawable.bg_delaybox_chat));
				baseHolder.rl_delayMsgTag.setVisibility(View.VISIBLE);
				String scene = mContext.getResources().getString(R.string.delay_msg_list_receive_tips);
				receivedAudioHolder.tv_sceneTips.setText(scene);
			}else{
				baseHolder.group.setBackground(baseHolder.group_bg);
				baseHolder.rl_delayMsgTag.setVisibility(View.GONE);
			}
			break;
		case TALK_RECEIVED_LOCATION:
			receivedLocationHolder.received_location.setAddress(message.content);
			break;
		case TALK_RECEIVED_GIF:
			// The GIF view's tag is the EliteMsgView that mLongClickListener reads back.
			receivedGifHolder.received_gif.setTag(eliteMsgView);
			showGif2(receivedGifHolder.received_gif, message.content);
			break;
		case TALK_SEND_TEXT:
			sendTextHolder.send_text.setText(mEmoji.getSpannedRate(message.content, mContext, 2));
			if(message.msg_property == 2){
				baseHolder.group.setBackground(mContext.getResources().getDrawable(R.drawable.bg_delayselfbox_chat));
				baseHolder.rl_delayMsgTag.setVisibility(View.VISIBLE);
				String scene = mContext.getResources().getString(R.string.delay_msg_list_send_tips);
				// The send-side tip is a format string that takes delay_msg_scene, and the
				// anonymous name is shown next to it.
				sendTextHolder.tv_sceneTips.setText(String.format(scene, message.delay_msg_scene));
				sendTextHolder.tv_anonyName.setText(message.anony_name);
			}else{
				baseHolder.group.setBackground(baseHolder.group_bg);
				baseHolder.rl_delayMsgTag.setVisibility(View.GONE);
			}
			break;
		case TALK_SEND_IMAGE:
			sendImageHolder.group.setTag(eliteMsgView);
			sendImageHolder.send_image.SetIsCompress(false);
			// Once the image loads, the listener resizes the frame to the bitmap's pixel size.
			sendImageHolder.send_image.OnProgress(new AnimateFirstDisplayListener(sendImageHolder.send_image_bg));
			if (!TextUtils.isEmpty(message.file_path)) {
				sendImageHolder.send_image.SetUrl("file://" + message.file_path + ".small",false);
			} else {
				sendImageHolder.send_image.SetUrl(message.content);
			}
			if(message.msg_property == 2){
				baseHolder.group.setBackground(mContext.getResources().getDrawable(R.drawable.bg_delayselfbox_chat));
				baseHolder.rl_delayMsgTag.setVisibility(View.VISIBLE);
				String scene = mContext.getResources().getString(R.string.delay_msg_list_send_tips);
				sendImageHolder.tv_sceneTips.setText(String.format(scene, message.delay_msg_scene));
				sendImageHolder.tv_anonyName.setText(message.anony_name);
			}else{
				baseHolder.group.setBackground(baseHolder.group_bg);
				baseHolder.rl_delayMsgTag.setVisibility(View.GONE);
			}
			break;
		case TALK_SEND_GIF:
			sendGifHolder.send_status.setTag(position);
			sendGifHolder.send_gif.setTag(eliteMsgView);
			showGif2(sendGifHolder.send_gif, message.content);
			break;
		case TALK_SEND_AUDIO:
			if (eliteMsgView.is_playing) {
				sendAudioHolder.send_record.startPlay(false);
			} else {
				sendAudioHolder.send_record.stopPlay(false);
			}
			sendAudioHolder.send_duration.setText(message.durationTime + "''");
			sendAudioHolder.group.setLayoutParams(new LinearLayout.LayoutParams(getSoundBgWidth(message.durationTime), LinearLayout.LayoutParams.WRAP_CONTENT));
			sendAudioHolder.group.setOnClickListener(mAudioClickListener);
			if(message.msg_property == 2){
				baseHolder.group.setBackground(mContext.getResources().getDrawable(R.drawable.bg_delayselfbox_chat));
				baseHolder.rl_delayMsgTag.setVisibility(View.VISIBLE);
				String scene = mContext.getResources().getString(R.string.delay_msg_list_send_tips);
				sendAudioHolder.tv_sceneTips.setText(String.format(scene, message.delay_msg_scene));
				sendAudioHolder.tv_anonyName.setText(message.anony_name);
			}else{
				baseHolder.group.setBackground(baseHolder.group_bg);
				baseHolder.rl_delayMsgTag.setVisibility(View.GONE);
			}
			break;
		case TALK_SEND_LOCATION:
			sendLocationHolder.send_Location.setAddress(message.content);
			break;
		case TALK_RECEIVED_FILE:
			// A missing name or size shows the unknown-file text. The status reads downloaded only
			// when a local path is stored.
			if (TextUtils.isEmpty(message.file_name)) {
				receivedFileHolder.received_file_name.setText(mContext.getResources().getString(R.string.the_file_unkown));
			} else {
				receivedFileHolder.received_file_name.setText(message.file_name);
			}
			if (TextUtils.isEmpty(message.file_size)) {
				receivedFileHolder.received_file_size.setText(mContext.getResources().getString(R.string.the_file_unkown));
			} else {
				receivedFileHolder.received_file_size.setText(mSendFile.getFileSize(message.file_size));
			}
			if (TextUtils.isEmpty(message.file_path)) {
				receivedFileHolder.download_received_file_status.setText(mContext.getResources().getString(R.string.not_download_received_file));
			} else {
				receivedFileHolder.download_received_file_status.setText(mContext.getResources().getString(R.string.downloaded_received_file));
			}
			// The icon follows the file type derived from the name. Types not listed keep whatever
			// icon the reused row already had.
			switch (FileType.getFileType(message.file_name)) {
			case FileType.FILE_DOC:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_doc));
				break;
			case FileType.FILE_TXT:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_txt));
				break;
			case FileType.FILE_HTML:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_html));
				break;
			case FileType.FILE_MP3:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_mp3));
				break;
			case FileType.FILE_VIDEO:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_video));
				break;
			case FileType.FILE_PPT:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_ppt));
				break;
			case FileType.FILE_IMAGE:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_image));
				break;
			case FileType.FILE_APK:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_apk));
				break;
			case FileType.FILE_PDF:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_pdf));
				break;
			case FileType.FILE_XLS:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_xls));
				break;
			case FileType.FILE_ZIP:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_zip));
				break;
			case FileType.FILE_NO_FILE:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_no_file_record));
				break;
			case FileType.FILE_UNKNOW:
				receivedFileHolder.received_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_unknow));
				break;
			default:
				break;
			}
			break;

		case TALK_SEND_FILE:
			sendFileHolder.send_file_name.setText(message.file_name);
			sendFileHolder.send_file_size.setText(mSendFile.getFileSize(message.file_size));
			// A sent file counts as uploaded once content holds its URL, which uploadMsg writes
			// after a successful upload.
			if (TextUtils.isEmpty(message.content)) {
				sendFileHolder.send_file_status.setText(mContext.getResources().getString(R.string.not_upload_send_file));
			} else {
				sendFileHolder.send_file_status.setText(mContext.getResources().getString(R.string.uploaded_send_file));
			}

			switch (FileType.getFileType(message.file_name)) {
			case FileType.FILE_DOC:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_doc));
				break;
			case FileType.FILE_TXT:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_txt));
				break;
			case FileType.FILE_HTML:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_html));
				break;
			case FileType.FILE_MP3:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_mp3));
				break;
			case FileType.FILE_VIDEO:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_video));
				break;
			case FileType.FILE_PPT:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_ppt));
				break;
			case FileType.FILE_IMAGE:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_image));
				break;
			case FileType.FILE_APK:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_apk));
				break;
			case FileType.FILE_PDF:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_pdf));
				break;
			case FileType.FILE_XLS:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_xls));
				break;
			case FileType.FILE_ZIP:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_zip));
				break;
			case FileType.FILE_NO_FILE:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_no_file_record));
				break;
			case FileType.FILE_UNKNOW:
				sendFileHolder.send_file_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_file_unknow));
				break;
			default:
				break;
			}
			break;
		case TALK_RECEIVED_SHARE_INFO:
			ImageLoader.getInstance().displayImage(sharedData.getImageurl(), receivedShareViewHolder.share_img);
			receivedShareViewHolder.share_tip.setText(sharedData.getTitle());
			receivedShareViewHolder.share_title.setText(sharedData.getTip());
			break;
		case TALK_READ_SHARE_INFO:
			
			// The read-share line is a format string with the shared title.
			String strFormat = String.format(mContext.getResources().getString(R.string.talk_read_share_content), sharedData.getTitle());
			readShareViewHolder.readContentTitle.setText(strFormat);
			break;
		case TALK_SEND_SHARE_INFO:
			ImageLoader.getInstance().displayImage(sharedData.getImageurl(), sendShareViewHolder.share_img);
			sendShareViewHolder.share_tip.setText(sharedData.getTitle());
			sendShareViewHolder.share_title.setText(sharedData.getTip());
			break;
		case TALK_RECEIVED_MAKE_FUN:
			// The content JSON written for category "110" is parsed back into a MakeFun. Clicking
			// either the bubble or the play button stops any current playback and plays the clip,
			// without changing playing_msg_view.
			final MakeFun makeFun = GsonUtils.newInstance().fromJson(message.content, MakeFun.class);
			receivedDouyidouViewHolder.text.setText("我逗了“"+makeFun.getTargetname()+"”");
			receivedDouyidouViewHolder.text2.setText("“"+makeFun.getTargetname()+"”被“"+message.from_cust_name+"”逗了");
			receivedDouyidouViewHolder.group.setOnClickListener(new View.OnClickListener() {
 				@Override
				public void onClick(View arg0) {
					if(Player.getInstance().GetIsPlaying()){
						Player.getInstance().Stop(); 	
					} 
					Player.getInstance().Play(makeFun.getAudio());
				}
			});
			receivedDouyidouViewHolder.btn_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(Player.getInstance().GetIsPlaying()){
						Player.getInstance().Stop(); 	
					} 
					Player.getInstance().Play(makeFun.getAudio());
				}
			});
			break;
		case TALK_SEND_MAKE_FUN:
			// Same binding as the received side, using the sent layout's views.
			final MakeFun makeFun2 = GsonUtils.newInstance().fromJson(message.content, MakeFun.class);
			sendDouyidouViewHolder.text.setText("我逗了“"+makeFun2.getTargetname()+"”");
			sendDouyidouViewHolder.text2.setText("“"+makeFun2.getTargetname()+"”被“"+message.from_cust_name+"”逗了");
			sendDouyidouViewHolder.group.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(Player.getInstance().GetIsPlaying()){
						Player.getInstance().Stop(); 	
					} 
					Player.getInstance().Play(makeFun2.getAudio());
				}
			});
			sendDouyidouViewHolder.btn_play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if(Player.getInstance().GetIsPlaying()){
						Player.getInstance().Stop(); 	
					} 
					Player.getInstance().Play(makeFun2.getAudio());
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Empty content gives an empty Classification, so the share rows never get null from this
	 * method for empty input. Other content is parsed with Gson.
	 */
	private Classification parse2Classification(String content) {
		Classification classification;
		Gson gson = new Gson();
		if (!StringUtil.isEmpty(content)) {
			classification = gson.fromJson(content, Classification.class);
		} else {
			classification = new Classification();
		}
		return classification;
	}


	/**
	 * Example: if the last entry has msg_time 1000, a message at 1059 is added without a divider,
	 * while one at 1060 first gets a divider stamped 1060. An empty list always starts with a
	 * divider.
	 */
	public void addMessage(EliteMsgView message) {
		// insert a time divider when at least a minute has passed since the last message
		if (_msgList.isEmpty() || (message.msg.msg_time - _msgList.get(_msgList.size() - 1).msg.msg_time >= 60)) {
			EliteMsgView eliteViewTime = new EliteMsgView();
			MyEliteMsg eliteMsgTime = new MyEliteMsg();
			eliteMsgTime.category = "-1";
			eliteMsgTime.msg_time = message.msg.msg_time;
			eliteViewTime.is_playing = false;
			eliteViewTime.is_loading = false;
			eliteViewTime.msg = eliteMsgTime;
			_msgList.add(eliteViewTime);

			time_msg_count++;
		}

		_msgList.add(message);
		this.notifyDataSetChanged();
	}

	/**
	 * The entries are inserted at the front as given. No time dividers are added and
	 * time_msg_count does not change.
	 */
	public void prependMessage(ArrayList<EliteMsgView> messages) {
		_msgList.addAll(0, messages);
		this.notifyDataSetChanged();
	}

	/**
	 * Adds at the end, like addAll, without the divider logic of addMessage.
	 */
	public void appendMessage(ArrayList<EliteMsgView> msgs) {
		_msgList.addAll(getCount(), msgs);
		this.notifyDataSetChanged();
	}

	/**
	 * If the clip that was playing belongs to the same row, it is stopped and nothing new starts,
	 * so a second click acts as stop. Otherwise any old row's flag is cleared, this row's file
	 * plays, and it becomes playing_msg_view.
	 */
	public void playRecord(final EliteMsgView eliteMsgView) {
		if (Player.getInstance().GetIsPlaying()) {
			Player.getInstance().Stop();
			if (playing_msg_view == null || playing_msg_view != eliteMsgView) {
				if (playing_msg_view != null) {
					playing_msg_view.is_playing = false;
				}
			} else {
				playing_msg_view.is_playing = false;
				notifyDataSetChanged();
				return;
			}
		}

		if (playing_msg_view != null) {
			playing_msg_view.is_playing = false;
		}

		// A null argument only clears the old flag and redraws.
		if (eliteMsgView == null) {
			notifyDataSetChanged();
		} else {
			Player.getInstance().Play(eliteMsgView.msg.file_path);
			playing_msg_view = eliteMsgView;
			playing_msg_view.is_playing = true;
			notifyDataSetChanged();
		}
	}

	/**
	 * The path is first tried as an asset name. If the asset opens, the GIF is decoded from
	 * assets; an IOException falls back to downloadGif.
	 */
	private void showGif2(final GifImageView webView, String path) {
		AssetManager am = mContext.getResources().getAssets();
		try {
			InputStream is = am.open(path);
			is.close();
			webView.setImageDrawable(new GifDrawable(am, path));
			
		} catch (IOException e) {
			e.printStackTrace();
			downloadGif(new OnDownloadGif() {
				@Override
				public void OnDownloadSuccess(String face_path) {
					try {
						webView.setImageDrawable(new GifDrawable(face_path));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}, path);
		}
	}

	/**
	 * Runs on a new thread. Only category "4" (voice) is downloaded, as an "amr" file; for any
	 * other category the path stays empty and failure is reported.
	 */
	public void downloadMsg(final EliteMsgView eliteMsgView) {

		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = "";
				if (eliteMsgView.msg.category.equals("4")) {
					path = fileUtils.downloadFile(eliteMsgView.msg.content, "amr", null, null);
				}

				if (!TextUtils.isEmpty(path)) {
					eliteMsgView.msg.file_path = path;
				}
				// The result goes back through myHandler with arg1 set to the row index: what 0
				// means success, after the new path has been saved, and what 1 means failure.
				Message msg = myHandler.obtainMessage();
				msg.arg1 = eliteMsgView.index;
				if (!TextUtils.isEmpty(path)) {
					takeMsgManager.updateMsgFilePath(eliteMsgView.msg._id, eliteMsgView.msg.file_path);
					msg.what = 0;
				} else {
					msg.what = 1;

				}
				myHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Clears the spinner for the row. On success it marks the message read, in the store and in
	 * memory, and starts playback.
	 */
	private void updateListView(int position, boolean down_status) {

		_msgList.get(position).is_loading = false;

		if (down_status) {

			if (_msgList.get(position).msg.have_read != 1) {
				takeMsgManager.updateMsgHaveRead(_msgList.get(position).msg._id, "1");
			}

			_msgList.get(position).msg.have_read = 1;
			_msgList.get(position).is_playing = true;
			playRecord(_msgList.get(position));
		}
		notifyDataSetChanged();
	}

	/**
	 * Created with no Looper argument, so it posts to the thread that built the adapter. Download
	 * results are therefore handled there and not on the worker thread.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = msg.arg1;
			if (msg.what == 0) {
				updateListView(position, true);
			} else if (msg.what == 1) {
				updateListView(position, false);
			}
		}
	};

	/**
	 * Updates only the first entry with this msg_no. It does nothing when no ListView was passed
	 * to the constructor.
	 */
	public void updateListViewSendStatus(String msg_no, String status) {
		if (mListView != null) {
			int len = _msgList.size();
			for (int j = 0; j < len; j++) {
				if (msg_no.equals(_msgList.get(j).msg.msg_no)) {
					_msgList.get(j).msg.send_status = status;
					notifyDataSetChanged();
					break;
				}
			}
		}
	}

	/**
	 * When there is a local file but no remote URL, the file is uploaded first and then sent. When
	 * content already holds a URL, the message is sent directly; with neither, the message is
	 * marked failed.
	 */
	public void uploadMsg(final MyEliteMsg eliteMsg) {

		if (TextUtils.isEmpty(eliteMsg.content) && !TextUtils.isEmpty(eliteMsg.file_path)) {

			byte[] file_bytes = null;
			File file = new File(eliteMsg.file_path);
			try {
				file_bytes = Utils.getBytesFromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
			String[] arrs = null;
			try {

				// The extension is the last dot-separated part: "/a/voice.amr" gives "amr". A path
				// without a dot falls back to the last path segment.
				arrs = eliteMsg.file_path.split("\\.");
				if (arrs.length < 2) {
					arrs = eliteMsg.file_path.split("/");
				}
			} catch (Exception e) {
				arrs[0] = "log";
				arrs[1] = "error";

			}

			new UploadMessageAttachment(file_bytes, arrs[arrs.length - 1], mContext, new OnAttachedListener() {

				@Override
				public void onAttached(SendFileResult sendResult, boolean isFailed) {

					if (!isFailed) {
						// On success, image, voice and file messages store the returned URL in
						// content, and file messages also store the size, before the message is
						// saved and sent.
						if (eliteMsg.category.equals("2") || eliteMsg.category.equals("4") || eliteMsg.category.equals("6")) {
							if (eliteMsg.category.equals("6")) {
								eliteMsg.file_size = sendResult.getFileSize() + "";
							}
							eliteMsg.content = sendResult.getUrlPath();
							takeMsgManager.updateMsg(eliteMsg);
						}

						ZhuoXinImApplication.getInstance().sendMessage(eliteMsg);
					} else {
						// On failure the message is marked "n" and saved, and its row shows the
						// failure icon.
						eliteMsg.send_status = "n";
						takeMsgManager.updateMsg(eliteMsg);
						updateListViewSendStatus(eliteMsg.msg_no, eliteMsg.send_status);
					}
				}
			});
		} else {
			if (!TextUtils.isEmpty(eliteMsg.content)) {
				ZhuoXinImApplication.getInstance().sendMessage(eliteMsg);
			} else {
				eliteMsg.send_status = "n";
				takeMsgManager.updateMsg(eliteMsg);
				updateListViewSendStatus(eliteMsg.msg_no, eliteMsg.send_status);
			}
		}
	}

	/**
	 * Holds the views that most row layouts share, so getView can bind them in one place whatever
	 * the type. group_bg keeps the layout's own background, saved once (group_bg_saved), for
	 * undoing delayed-message styling.
	 */
	class BaseViewHolder {
		protected View group;
		protected ProgressBar send_loading;
		protected ImageView send_status;
		protected TextView received_name;
		protected CircleImageView avatar;
		protected TextView sent_name;
		protected TextView timeText;
		protected RelativeLayout rl_delayMsgTag;
		protected Drawable group_bg;
		protected boolean group_bg_saved;
	}

	class ReadShareViewHolder extends BaseViewHolder {
		private TextView readContentTitle;
	}
	
	class TimeViewHolder extends BaseViewHolder {

	}

	class SystemViewHolder extends BaseViewHolder {
		private TextView systemText;
	}

	class ReceivedTextViewHolder extends BaseViewHolder {
		private TextView received_text;
		private TextView tv_sceneTips;
	}

	class ReceivedImageViewHolder extends BaseViewHolder {
		private RelativeLayout received_image_bg;
		private MaskImageView received_image;
        private ImageView iv_recvImgMask;
		private TextView tv_sceneTips;
	}

	class ReceivedAudioViewHolder extends BaseViewHolder {
		private PlayRecordView received_record;
		private TextView receied_duration;
		private ProgressBar received_loading;
		private ImageView received_read_status;
		private TextView tv_sceneTips;
	}

	class ReceivedLocationViewHolder extends BaseViewHolder {
		private LocationView received_location;
	}

	class ReceivedGifViewHolder extends BaseViewHolder {
		private GifImageView received_gif;
	}

	class SendTextViewHolder extends BaseViewHolder {
		private TextView send_text;
		private TextView tv_anonyName;
		private TextView tv_sceneTips;
	}

	class SendGifViewHolder extends BaseViewHolder {
		private GifImageView send_gif;
	}

	class SendImageViewHolder extends BaseViewHolder {
		private MaskImageView send_image;
		private FrameLayout send_image_bg;
		private TextView tv_anonyName;
		private TextView tv_sceneTips;
	}

	class SendAudioViewHolder extends BaseViewHolder {
		private PlayRecordView send_record;
		private TextView send_duration;
		private TextView tv_anonyName;
		private TextView tv_sceneTips;
	}

	class SendLocationViewHolder extends BaseViewHolder {
		private LocationView  send_Location;
	}

	class ReceivedFileViewHolder extends BaseViewHolder {
		private ImageView received_file_image;
		private TextView received_file_name;
		private TextView received_file_size;
		private TextView download_received_file_status;
	}

	class SendFileViewHolder extends BaseViewHolder {
		private ImageView send_file_image;
		private TextView send_file_name;
		private TextView send_file_size;
		private TextView send_file_status;
	}

	class ReceivedShareViewHolder extends BaseViewHolder {
		private ImageView share_img;
		private TextView share_title;
		private TextView share_tip;

	}

	class SendShareViewHolder extends BaseViewHolder {
		private ImageView share_img;
		private TextView share_title;
		private TextView share_tip;
	}

	/**
	 * Views for a make-fun row: text and text2 take the two lines built from MakeFun, and btn_play
	 * replays the clip.
	 */
	class SendDouyidouViewHolder extends BaseViewHolder {
		private TextView text;
		private TextView text2;
		private ImageView btn_play;
	}

	class ReceivedDouyidouViewHolder extends BaseViewHolder {
		private TextView text;
		private TextView text2;
		private ImageView btn_play;
	}

	/**
	 * Stops playback only if something is playing, and redraws only when a playing row is known.
	 */
	public void stopPlayRecord() {
		if (Player.getInstance().GetIsPlaying()) {
			Player.getInstance().Stop();
			if (playing_msg_view != null) {
				playing_msg_view.is_playing = false;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Each second gets total / 60 pixels, using integer division. With a total of 540 px, a 10 s
	 * clip gives 90 px. If that is under 60 dp (30 dp at a 3x density), the width rises to 60 dp,
	 * which is 180 px.
	 */
	private int getSoundBgWidth(int durationTime) {
		int base_sound_width = 60;
		int diff_sound_width = sound_msg_bg_total_width;
		int sound_width = diff_sound_width / 60 * durationTime;

		if (DensityUtils.px2dp(mContext, sound_width) < base_sound_width) {
			sound_width = DensityUtils.dp2px(mContext, base_sound_width);
		}

		return sound_width;
	}


	/**
	 * Hides the keyboard using the EditText's window token, then sleeps 20 ms on the calling
	 * thread.
	 */
	private void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The download runs on the calling thread. Only on a non-empty result is the listener called,
	 * and then from a new thread; an empty result calls nothing.
	 */
	private void downloadGif(final OnDownloadGif gifListener, String path) {
		final String face_path = fileUtils.downloadFile("动态图路径", "gif", null, null);
		if (!TextUtils.isEmpty(face_path)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					gifListener.OnDownloadSuccess(face_path);
				}
			}).start();
		}
	}

	/**
	 * Text messages are collected as type 5 with their content, images as type 7 with their URL,
	 * and anything else as type 0. The request is queued on the shared HTTP queue.
	 */
	private void collect(MyEliteMsg msg) {
		int type_id = 0;

		String pic_url = "";
		String content = "";
		if (msg.category.equals("1")) {
			type_id = 5;
			content = msg.content;
		} else {
			if (msg.category.equals("2")) {
				pic_url = msg.content;
				type_id = 7;
			}
		}

		AddCollectInvokeItem item = new AddCollectInvokeItem(msg._id, type_id, "", content, pic_url, "", 2, "" + msg.to_cust_id, msg.from_cust_name);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(new HttpTextAsyncTask(item).SetRequestType(0), new OnHttpRequestTextListener() {
			@Override
			public void OnSuccess(HttpInvokeItem item, boolean is_cache, String path) {
				AddCollectInvokeItem.AddCollectInvokeItemResult result = ((AddCollectInvokeItem) item).getOutput();
				if (result != null) {
					// Result code 2000 counts as success. Either way, a dialog text from the
					// server is shown if present, and a local success or failure string otherwise.
					if (result.code == 2000) {
						if (result.message != null) {
							ZhuoXinImApplication.showToast(result.message.dialog);
						} else {
							ZhuoXinImApplication.showToast(R.string.collect_success);
						}
					} else {
						if (result.message != null) {
							ZhuoXinImApplication.showToast(result.message.dialog);
						} else {
							ZhuoXinImApplication.showToast(R.string.collect_failed);
						}
					}
				}
			}

			@Override
			public void OnProgress(long total_bytes, long downloaded_bytes) {
			}

			@Override
			public void OnFail(boolean is_cache, String reason) {
				ZhuoXinImApplication.showToast(R.string.collect_failed);
			}

		});

	}

	/**
	 * On a successful image load, resizes the given container to the bitmap's pixel size, so the
	 * frame fits the image.
	 */
	private class AnimateFirstDisplayListener implements OnProgressListener {

		View _view = null;

		public AnimateFirstDisplayListener(View v) {
			_view = v;
		}

		@Override
		public void OnProgress(long total_bytes, long downloaded_bytes) {

		}

		@Override
		public void OnSuccess(View v) {
			if (_view == null) {
				return;
			}

			if (v instanceof MaskImageView) {
				MaskImageView iv = (MaskImageView) v;

				if (iv != null) {
					if (iv.getDrawable() != null) {
						// The drawable is assumed to be a BitmapDrawable, so any other drawable
						// type would throw ClassCastException here.
						Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();

						if (bitmap != null) {
							ViewGroup.LayoutParams linearParams = _view.getLayoutParams();
							linearParams.height = bitmap.getHeight();
							linearParams.width = bitmap.getWidth();
							_view.setLayoutParams(linearParams);
						}
					}
				}
			}
		}

		@Override
		public void OnFail(String respones) {

		}

	}
	
  /**
   * Returns true only when the path exists. Any exception while checking counts as not existing.
   */
  public  boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
