/*
 * Runs one chat conversation screen: a single contact when chatType is 1, a group when it is 2. It
 * loads stored messages from the local database a page at a time into a MessageAdapter, and lets
 * the user compose text, emoji, GIF, voice, photo, location and file messages. Every outgoing
 * message passes through sendMessage, which fills in sender and target fields and uploads any
 * attachment. It then starts insertMsgThread, which stores the row and posts what 12 to myHandler;
 * that branch shows the message, updates the conversation summary and sends it. Broadcasts caught
 * by MsgReceiver become myHandler messages, so their list updates run on the main thread. onCreate
 * must run initView before initListener and initData, because both read the views initView looks
 * up.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmetro.control.protocol.TalkOrgType;
import com.alvotor.common.ImageUtil;
import com.alvotor.listener.OnMediaRecoderListener;
import com.alvotor.media.Player;
import com.alvotor.media.Recorder;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.im.GroupInfoActivity;
import com.alnemex.zx.metome.refactorings.core.CoreActivity;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.way.chat.common.tran.bean.SendFileResult;
import com.way.client.utils.DateUtils;
import com.way.model.GroupTalk;
import com.way.model.GroupTalkParticipant;
import com.way.model.PageData;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.NoCameraPowerActivity;
import com.mitalio.zhuoxinim.activity.map.baidu.LocationReportActivity;
import com.mitalio.zhuoxinim.adapter.MessageAdapter;
import com.mitalio.zhuoxinim.adapter.emoji.EmojiAdapter;
import com.mitalio.zhuoxinim.adapter.emoji.YutumeiAdapter;
import com.mitalio.zhuoxinim.callback.OnSendingCompleted;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoItem;
import com.mitalio.zhuoxinim.configuration.ShareData;
import com.mitalio.zhuoxinim.database.FriendDB;
import com.mitalio.zhuoxinim.database.GroupPartManager;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.entities.FriendEntity;
import com.mitalio.zhuoxinim.entities.SendFile;
import com.mitalio.zhuoxinim.invokeitems.talk.OnAttachedListener;
import com.mitalio.zhuoxinim.invokeitems.talk.UploadMessageAttachment;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;
import com.mitalio.zhuoxinim.protocol.MyEliteTopMsg;
import com.mitalio.zhuoxinim.utilities.DensityUtils;
import com.mitalio.zhuoxinim.utilities.FileUtils;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.utilities.emoji.Emoji;
import com.mitalio.zhuoxinim.utilities.emoji.OnBuildInYutumeiGifSelected;
import com.mitalio.zhuoxinim.utilities.emoji.OnEmojiSelected;
import com.mitalio.zhuoxinim.utilities.emoji.YutumeiGif;
import com.mitalio.zhuoxinim.view.entity.EliteMsgView;
import com.mitalio.zhuoxinim.views.PushAnimation;
import com.mitalio.zhuoxinim.widget.BlockingListView;
import com.mitalio.zhuoxinim.widget.MyDialog;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天功能界面
 */
@SuppressLint("DefaultLocale")
public class MessageListCopyActivity extends CoreActivity implements SensorEventListener {
	/**
	 * Five volume images indexed by volume_runable as GetVisualizer() / 5000, clamped to 4, so any
	 * reading of 20000 or more shows the last image.
	 */
	private static final int[] audioRecordVolumeResource = {R.drawable.icon_audio_record_volume1,	R.drawable.icon_audio_record_volume2,
		R.drawable.icon_audio_record_volume3, R.drawable.icon_audio_record_volume4, R.drawable.icon_audio_record_volume5};
	
	// [[ 界面控件
	private View actionView;
	private	View actions, emojis;
	private	View editView;
	private View addMoreBtn;
	private LinearLayout indexGroup;
	private EmojiAdapter emojiAdapter;
	
	private Button sendFile_btn;
	private Button takePhoto, pickImage;

	private ViewPager emojiPager;
	private ViewPager gifPager;
	
	private ImageView audioSwitchButton;
	private ImageView audioRecordVolume;

	private Button showEmojis;
	private ImageView showEmojiPanel;
	private Button showGifs;
	private Button send;
	private Button hasNewFriendButton;
	private TextView titleTextView;
	private TextView unread_msg;
	private ProgressBar loading;

	public MessageAdapter messageAdapter;

	private RelativeLayout recodeAudioLogView;
	private TextView rightTextView;
	private ImageView rightImageView;

	public BlockingListView listView;

	private EditText sendEdit;
	private Button sendAudioButton;
	private Button getLocation;
	private YutumeiAdapter mYutumeiAdapter;
	public MyEliteMsg forwardMessage;

	/**
	 * Pixel sizes converted from 40 dp and 36 dp; getEmojiHeight combines them into the height the
	 * bottom panel opens to.
	 */
	private int emojiItemHeihgt;
	private int buttonHeight;
	private MsgReceiver msgReceiver;
	// ]]
	
	// [[ 常量

	private final int SELECTED_EMOJI = 0, SELECTED_YUTUMEI = 1;
	private final int CHOOSE_TAKE_PHOTO_REQUEST_CODE = 110;
	private final int CHOOSE_IMAGE_REQUEST_CODE = 111;
	private final int CHOOSE_LOCATION_CODE = 112;
	private final int TALK_SETTING = 100;
	private final int QUIT_GROUP_TALK = 101;
	private final int CHECK_MEMBER = 105;
	private final int FILE_SELECT_CODE = 106;
	
	// ]]
	
	// [[ 参数变量
	private ZhuoXinImApplication application;

	/**
	 * Set by takePicture just before the camera is launched and read back in onActivityResult;
	 * being static, it outlives this activity instance within the process.
	 */
	private static String picFileFullName;

	/**
	 * 1 addresses messages by to_cust_id and pages history by both customer ids; 2 addresses them
	 * by chat_id and pages by group id; initData parses it from the "chatType" extra.
	 */
	public int chatType = 0;
	/**
	 * Group member count copied from the group row by getInfo and appended to the title in
	 * onResume.
	 */
	private int has_count = 0;
	private String to_name;
	private String chat_id;
	/**
	 * True when the intent carries a non-empty "stranger_name"; then the title comes from that
	 * extra and initData skips getInfo.
	 */
	private boolean is_stranger = false;
	/**
	 * Copied from the group row; the value 1 lets the new-friend button appear in getInfo and on a
	 * category "25" message.
	 */
	private int is_group_admin = 0;
	/**
	 * True while the bottom panel is closed: hideViewAnimation returns the negation of its
	 * argument, so status = hideViewAnimation(status) flips it, and the back key only collapses
	 * the panel when this is false.
	 */
	private boolean status = true;
	
	private SensorManager _sensorManager = null;
	private Sensor mProximiny = null;
	private AudioManager audioManager = null;
	/**
	 * Last proximity reading, compared with the sensor's maximum range in onSensorChanged.
	 */
	private float f_proximiny;
	
	/**
	 * Filled from DateUtils.getCurrentSeconds in onStart and sendAudio; their difference,
	 * timeTrad, decides whether a recording is too short and becomes the message's durationTime.
	 */
	private long recordStartTime;
	private long recordEndTime;
	private long timeTrad;

	/**
	 * Set by the recorder's onStart and cleared in sendAudio; it gates volume updates, the
	 * over-duration and failure callbacks, and whether lifting the finger sends anything.
	 */
	private boolean recording = false;
	private Handler volumeHandler = new Handler();
	private Handler recordHandler = new Handler();
	/**
	 * Bounds of the voice button in its parent's coordinates, captured on ACTION_DOWN; ACTION_MOVE
	 * shifts the touch point by getLeft/getTop before testing it against this rectangle.
	 */
	private Rect rect;
	/**
	 * Whether the finger is still over the voice button; sendAudio sends only while this is true
	 * and always clears it afterwards.
	 */
	private boolean isInside = false;
	// ]]
	
	// 分页参数定义
	protected int pageSize = 10;
	private PageData mPageData = null;
	private GroupTalkDbManager groupTalkDbManager = new GroupTalkDbManager();
	private TalkMsgManager msgManager = new TalkMsgManager();
	private TopListMsgManager topListMsgManager = new TopListMsgManager();
	public ArrayList<EliteMsgView> elitesArrayList = new ArrayList<>();
	@SuppressWarnings("unused")
	private String currentPhotoPath = "";

	protected FileUtils fileUtils = new FileUtils();

	private GroupPartManager mGroupPartManager = new GroupPartManager();
	private ArrayList<GroupTalkParticipant> mArrayList = new ArrayList<GroupTalkParticipant>();
	/**
	 * Which bottom panel is showing, as the listeners set it: 0 none, 1 emoji pages, 2 the action
	 * buttons.
	 */
	private int last_show = 0;
	/**
	 * True once the user has scrolled away from the last row; incoming messages then raise the
	 * unread badge instead of scrolling to the end.
	 */
	private boolean is_get_history = false;
	private String group_talk_member = "";
	/**
	 * True while a history page is loading; the scroll listener will not start another load until
	 * is_show_pb(false) clears it.
	 */
	private boolean is_freshing = true;
	/**
	 * Cleared when a page comes back shorter than pageSize, meaning no older messages remain.
	 */
	private boolean freshable = true;
	/**
	 * Updated on every scroll to whether the first visible position is 0, i.e. the loading header
	 * is in view.
	 */
	private boolean isScrollTop = false;
	private ArrayList<PhotoItem> select_gl_arr = new ArrayList<PhotoItem>();

	/**
	 * Adds the message to the list and scrolls down in onPreview; the success and failure
	 * callbacks do nothing.
	 */
	OnSendingCompleted sentCallback = new OnSendingCompleted() {
		
		@Override
		public void onSucceeful(MyEliteMsg message) {
			
			//do nothing ...
		}
		
		@Override
		public void onPreview(MyEliteMsg message) {
			
			EliteMsgView elitemsg = new EliteMsgView();
			elitemsg.msg = message;
			messageAdapter.addMessage(elitemsg);
			scrollToEnd();
		}
		
		@Override
		public void onFailed(MyEliteMsg message) {
			
			//do nothing...
		}
	};
	/**
	 * One fixed recording file that every voice message overwrites; sendRecordAudio copies it to a
	 * time-named file before sending, so the next recording cannot clobber a queued one.
	 */
	final String recorderPath = ZhuoXinImApplication.config.root_path + "record.amr";

	/**
	 * Posted 200 ms after ACTION_DOWN, so a tap whose ACTION_UP arrives sooner removes it before
	 * the recorder ever starts; Start receives 60 * 1000 = 60000 as its second argument.
	 */
	Runnable record_runable = new Runnable() {

		@Override
		public void run() {
			Recorder.getInstance()
					.SetOnMediaRecoderListener(new OnMediaRecoderListener() {
						@Override
						public void onStart() {
							// Recording has begun: show the in-button hint, start polling the
							// volume every 200 ms, and stamp the start time used to measure
							// length.
							recodeAudioLogView.setVisibility(View.VISIBLE);
							recodeAudioLogView.findViewById(R.id.out_view)
									.setVisibility(View.GONE);
							recodeAudioLogView.findViewById(R.id.in_view)
									.setVisibility(View.VISIBLE);
							volumeHandler.postDelayed(volume_runable, 200);

							recording = true;
							isInside = true;
							recordStartTime = DateUtils.getCurrentSeconds();
						}

						@SuppressLint("ShowToast")
						@Override
						public void onOverDuration(int maxTimeMills) {
							// The recorder hit its time limit; what was captured is sent at once,
							// and isInside, still true from onStart unless the finger left the
							// button, lets sendAudio go ahead.
							if (recording) {
								ZhuoXinImApplication.showToast(getString(R.string.over_record_duration));
								sendAudioButton.setBackgroundResource(R.drawable.button_selecter_bg_normal);
								sendAudio(recorderPath);
							}
						}

						@SuppressLint("ShowToast")
						@Override
						public void onFail(String except) {
							// Clearing isInside first makes sendAudio stop the recorder and reset
							// the UI without sending, so the empty path is never read.
							if (recording) {
								sendAudioButton.setBackgroundResource(R.drawable.button_selecter_bg_normal);
								isInside = false;
								sendAudio("");
							}
						}

						@Override
						public void onOverMaxFileSize(int maxFileSizeBytes) {
						}

					}).Start(recorderPath, 60 * 1000, 0);
		}
	};

	/**
	 * Reschedules itself every 200 ms even when not recording, so it keeps running until sendAudio
	 * or a new ACTION_DOWN removes it; for example a reading of 12000 gives 12000 / 5000 = 2, the
	 * third image.
	 */
	Runnable volume_runable = new Runnable() {
		public void run() {
			if (recording) {
				int value = Recorder.getInstance().GetVisualizer();
				if (value != 0) {
					int index = value / 5000;
					if (index > 4)
						index = 4;
					audioRecordVolume.setImageResource(audioRecordVolumeResource[index]);
				}
			}
			volumeHandler.postDelayed(this, 200);
		}
	};
	
	/**
	 * Created on the main thread, so every branch below runs there; what selects the action: 12
	 * comes from insertMsgThread, 3, 5, 6, 7 and 11 come from MsgReceiver.
	 */
	@SuppressLint("HandlerLeak")
	public Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {

			if (msg.what == 12) {

				// A row just stored by insertMsgThread: update the conversation summary, show it,
				// and when arg1 is 1 send it; a return of 0 from sendMessage marks it failed ("n")
				// in the database.
				MyEliteMsg mEliteMsg = (MyEliteMsg) msg.obj;
				int is_send = msg.arg1;
				saveOrUpdateTopMsg(mEliteMsg);
				EliteMsgView message = new EliteMsgView();
				message.msg = mEliteMsg;
				messageAdapter.addMessage(message);
				scrollToEnd();
				if(is_send == 1){
					int rc = application.sendMessage(mEliteMsg);
					if(rc == 0){
						mEliteMsg.send_status = "n";
						msgManager.updateMsgSendStatus(mEliteMsg.from_cust_id+"", Long.valueOf(mEliteMsg.msg_no), 
								mEliteMsg.send_status, mEliteMsg.msg_time);
					}	
				}
				
			} else if (msg.what == 3) {
				// Skip a broadcast whose _id matches the last row in the list, which stops the
				// same message being appended twice in a row; only the last row is compared.
				boolean is_show_msg = false;
				MyEliteMsg message = (MyEliteMsg) msg.obj;
				int count = messageAdapter.getCount();
				if(count > 0){
					MyEliteMsg messageLast = messageAdapter._msgList.get(count - 1).msg;
					if(messageLast._id == message._id){
						is_show_msg = true;
					}
				}

				if(is_show_msg == false){
					EliteMsgView eliteMsg = new EliteMsgView();
					eliteMsg.msg = message;
					messageAdapter.addMessage(eliteMsg);
					
					// Category "25" makes admins see the new-friend button and always scrolls to
					// the end, whatever the scroll position.
					if(message.category.equals("25")) {
						if(is_group_admin == 1){
							hasNewFriendButton.setVisibility(View.VISIBLE);
						}
						scrollToEnd();
					} else {
						// Badge rule: the tag holds the true unread count and the text shows it
						// capped at 99. From text "5" the count becomes 6 and shows "6"; from "98"
						// it becomes 99 and shows "99"; once the text reads "99" only the tag
						// grows.
						if (is_get_history == true) {
							try {
								int unread_count = 0;
								if (!TextUtils.isEmpty(unread_msg.getText().toString())) {
									if (unread_msg.getText().equals("99")) {
										if (unread_msg.getTag() != null) {
											unread_count = (Integer) unread_msg.getTag();
										}
										unread_count += 1;

										unread_msg.setTag(unread_count);
										unread_msg.setVisibility(View.VISIBLE);
										return;
									} else {
										unread_count = Integer.valueOf(unread_msg.getText().toString()) + 1;
									}
								} else {
									unread_count = 1;
								}
								unread_msg.setTag(unread_count);
								if (unread_count < 99) {
									unread_msg.setText(unread_count + "");
								} else {
									unread_msg.setText("99");
								}
								unread_msg.setVisibility(View.VISIBLE);
							} catch(Exception e) {
								unread_msg.setVisibility(View.GONE);
								unread_msg.setText("");
							}
							
						} else {
							scrollToEnd();
						}
					}
				}

			} else if(msg.what == 4){
				// Point the list row with the same msg_no at the new file path, then store the
				// path by _id; the list is not redrawn here.
				MyEliteMsg message = (MyEliteMsg)msg.obj;
				int len = messageAdapter._msgList.size();
				for(int i = 0;i < len;i++){
					if(messageAdapter._msgList.get(i).msg.msg_no.equals(message.msg_no)){
						messageAdapter._msgList.get(i).msg.file_path = message.file_path;
						break;
					}
				}

				msgManager.updateMsgFilePath(message._id,message.file_path);
			}else if(msg.what == 5){

				SendStatusCls mSendStatusCls = (SendStatusCls) msg.obj;
				
				updateMsgStatus(mSendStatusCls.msg_no,mSendStatusCls.status_code);
			} else if(msg.what == 6) {
				sendEdit.setText(sendEdit.getText().toString() + "@" + msg.obj + " ");
				sendEdit.requestFocus();
				sendEdit.setSelection(sendEdit.getText().toString().length());
				showSoftKeyboard();
			} else if (msg.what == 7) {
				// Reload after the history was cleared: elitesArrayList is refilled by
				// getDBmsgAndRefresh with the fetched page, and a fresh adapter is built over it.
				elitesArrayList.clear();
				getDBmsgAndRefresh();
				messageAdapter = new MessageAdapter(context, elitesArrayList, listView, is_group_admin, sendEdit);
				listView.setAdapter(messageAdapter);
				if (elitesArrayList.size() > 0) {
					scrollToEnd();
				}

			} else if(msg.what == 10){

				// Resets the send-status label of the row whose msg_no is in obj.
				messageAdapter.updateListViewSendStatus(msg.obj.toString(),"");
			}else if(msg.what == 11){

				// Same path update as what 4 but with a redraw and no database write; it returns
				// early when no adapter exists yet.
				if(messageAdapter == null) return;
				MyEliteMsg message = (MyEliteMsg)msg.obj;
				int len = messageAdapter._msgList.size();
				for(int i = 0;i < len;i++){
					if(messageAdapter._msgList.get(i).msg.msg_no.equals(message.msg_no)){
						messageAdapter._msgList.get(i).msg.file_path = message.file_path;
						break;
					}
				}

				messageAdapter.notifyDataSetChanged();
			}
		}

	};

	// listener
	OnEmojiSelected emojiSelectedListener = new OnEmojiSelected() {

		@Override
		public void onEmojiSelected(Emoji mEmoji) {
			// Inserts "[text] " at the cursor. With "abcd" and the cursor at 2, choosing "smile"
			// gives "ab[smile] cd" and the cursor moves to 2 + 8 = 10; Math.min keeps it inside
			// the text if afterTextChanged cut it to 2000 characters.
			int index;
			if (!TextUtils.isEmpty(mEmoji.text)) {

				index = sendEdit.getSelectionStart();
				String text = sendEdit.getText().toString();
				String text_start = text.substring(0, index);
				String text_end = text.substring(index, text.length());
				String text_emoji = "[" + mEmoji.text + "] ";
				sendEdit.setFocusable(true);
				sendEdit.setFocusableInTouchMode(true);
				sendEdit.requestFocus();
				sendEdit.setText(text_start + text_emoji + text_end);
				sendEdit.setSelection(Math.min(text_emoji.length() + index, sendEdit.length()));
			}

		}

		@Override
		public void onEmojiDeleted(Emoji mEmoji) {
			// Removal of a whole bracketed token or a single character is decided by DeleteEmoji.
			DeleteEmoji(mEmoji.text);
		}
	};

	OnBuildInYutumeiGifSelected buildInYutumeiGifSelectedListener = new OnBuildInYutumeiGifSelected() {

		@Override
		public void onYutumeiGifSelected(YutumeiGif mYutumeiGif) {

			// A built-in GIF becomes a category "16" message whose content is the file name
			// getGifName derives from the image's resource entry name; an empty name sends
			// nothing.
			MyEliteMsg eliteMsg = new MyEliteMsg();
			
			eliteMsg.category = "16";

			String pngName = getResources().getResourceEntryName(mYutumeiGif.resourceId);
			String gifName = getGifName(pngName);
			
			if(!TextUtils.isEmpty(gifName)){
				eliteMsg.content = gifName;
				sendMessage(eliteMsg,null);
			}
			
			
		}
	};

	/**
	 * 过滤输入中的表情符号
	 */
	InputFilter emojiFilter = new InputFilter() {

		// A match anywhere in the inserted text rejects the whole insertion: returning "" replaces
		// it with nothing, and null keeps it as typed, so pasting "ab" followed by an emoji drops
		// "ab" too.
		Pattern emoji = Pattern
				.compile(
						// U+1F000-U+1F3FF
						"[\ud83c\udc00-\ud83c\udfff]|"
								// U+1F400-U+1F7FF
								+ "[\ud83d\udc00-\ud83d\udfff]|"
								// U+2600-U+27FF
								+ "[\u2600-\u27ff]",
						Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			Matcher emojiMatcher = emoji.matcher(source);
			if (emojiMatcher.find()) {
				return "";
			}
			return null;
		}
	};

	/**
	 * 将message添加到数据库,更新top消息列表
	 */
	class insertMsgThread extends Thread {

		MyEliteMsg mEliteMsg;
		boolean mIsSend;
		public insertMsgThread(MyEliteMsg msg, boolean is_send) {
			mEliteMsg = msg;
			mIsSend = is_send;
		}

		public void run() {

			int retryCount = 5;
			while (retryCount > 0) {
				mEliteMsg._id = msgManager.insertMsg(mEliteMsg,true);
				if (mEliteMsg._id > 0) {
					
					int sendFlag = 1;
					Message m = myHandler.obtainMessage();
					m.what = 12;
					m.arg1 = !mIsSend ? 0 : sendFlag;
					m.obj = mEliteMsg;
					myHandler.sendMessage(m);
					break;
				} else {
					
					retryCount--;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	
	/**
	 * Retries updateMsg the same way, at most 5 times 100 ms apart, until it reports at least one
	 * changed row; nothing is posted back.
	 */
	class updateMsgThread extends Thread {

		MyEliteMsg mEliteMsg;
		
		public updateMsgThread(MyEliteMsg msg) {
			mEliteMsg = msg;
		}

		public void run() {

			int retryCount = 5;
			while (retryCount > 0) {
				
				int count = msgManager.updateMsg(mEliteMsg);
				
				if (count > 0) {
					
					break;
				} else {
					
					retryCount--;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must precede initListener and initData, which use the fields it fills.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_message_list);
		ZhuoXinImApplication.mApplication.addActivity(this);
		
		initView();
		
		Button sendShare = (Button)findViewById(R.id.sendShare);
		sendShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// FIXME just for test 
				MyEliteMsg eliteMsg = new MyEliteMsg();
				eliteMsg.file_name = "测试分享TITLE";
				eliteMsg.file_path = "测试分享IMAGE";
				eliteMsg.file_size = "测试分享SUMMARY";
				eliteMsg.category = "130";
				
				sendMessage(eliteMsg, null);
			}
		});
		
		initListener();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back with the bottom panel open closes it and returns without calling super, so the
		// activity stays; with it closed the activity finishes.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (!status) {
				showEmojiPanel
						.setBackgroundResource(R.drawable.emoji);
				last_show = 0;
				status = hideViewAnimation(status);
				return false;
			} else {
				finishActivity();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * finish activity
	 */
	public void finishActivity() {
		// Stops any voice message still playing so audio does not continue after the screen
		// closes.
		hideSoftKeyboard();
		// 停止正在播放的音频
		Player.getInstance().Stop();
		finish();
	}

	// [[ 初始化控件/监听/数据
	/**
	 * init all view
	 * 
	 * @return this
	 */
	@SuppressLint("InflateParams")
	public Object initView() {

		unread_msg = (TextView) findViewById(R.id.unread_msg);
		hasNewFriendButton = (Button) findViewById(R.id.has_new_friend);
		group_talk_member = getResources().getString(R.string.group_talk_memeber);
		
		titleTextView = (TextView) findViewById(R.id.title_textview);
		rightTextView = (TextView) findViewById(R.id.title_right_tv);
		rightImageView = (ImageView) findViewById(R.id.title_right_all_iv);
		rightImageView.setVisibility(View.VISIBLE);
		if(chatType == 1){
			rightImageView.setImageResource(R.drawable.btn_groupprofile_chat);
		}else {
			rightImageView.setImageResource(R.drawable.btn_groupprofile_chat);
		}
		
		listView = (BlockingListView) findViewById(R.id.listView);
		emojiItemHeihgt = DensityUtils.dp2px(this, 40);
		buttonHeight = DensityUtils.dp2px(this, 36);
		// 底部菜单
		sendEdit = (EditText) findViewById(R.id.editText);
		audioSwitchButton = (ImageView) findViewById(R.id.audio_switch_btn);
		send = (Button) findViewById(R.id.send_btn);
		sendAudioButton = (Button) findViewById(R.id.sendAudio);
		editView = findViewById(R.id.edit_view);
		addMoreBtn = findViewById(R.id.addMoreBtn);
		actionView = findViewById(R.id.action_views);

		// 底部更多
		emojiPager = (ViewPager) findViewById(R.id.emoji_list);
		gifPager = (ViewPager) findViewById(R.id.gif_list);
		showEmojis = (Button) findViewById(R.id.emoji_switch);
		showGifs = (Button) findViewById(R.id.gif_switch);
		takePhoto = (Button) findViewById(R.id.action_take_photo);
		pickImage = (Button) findViewById(R.id.action_pick_image);
		showEmojiPanel = (ImageView) findViewById(R.id.action_show_emoji_panel);
		getLocation = (Button) findViewById(R.id.action_location);
		sendFile_btn = (Button) findViewById(R.id.action_file);
		actions = findViewById(R.id.actions);
		emojis = findViewById(R.id.emojis);
		indexGroup = (LinearLayout) findViewById(R.id.points_view);

		// 按住录音显示
		audioRecordVolume = (ImageView) findViewById(R.id.audio_record_volume);
		recodeAudioLogView = (RelativeLayout) findViewById(R.id.recode_view);
		recodeAudioLogView.setVisibility(View.GONE);
		
		actions.setVisibility(View.VISIBLE);
		emojis.setVisibility(View.GONE);
		
		// 监听距离传感器变化
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The proximity sensor fetched here is registered in onResume; its readings switch the
		// audio mode in onSensorChanged.
		_sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mProximiny = _sensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		// The header takes list position 0, which getDBmsgAndRefresh and scrollToEnd allow for; it
		// is added before initData calls setAdapter, which older platform versions require for
		// header views.
		LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.activity_loading_progressbar, null);
		loading = (ProgressBar) headerLayout.findViewById(R.id.loading);
		listView.addHeaderView(headerLayout);
		sendEdit.setFilters(new InputFilter[] { emojiFilter });
		return this;
	}
	
	public Object initListener() {
		
		if(chatType == 1){
			rightImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					 showMsg("Go to UserInfo");
				}
			});
		} else {
			rightImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (chatType == 1) {
						showMsg("Go to UserInfo");
						return;
					}
					Intent intent = new Intent(MessageListCopyActivity.this, GroupInfoActivity.class);
					startActivity(intent);
				}
			});
		}
		
		// Zeroes the stored new-friend count before opening the request list, then hides the
		// button.
		hasNewFriendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				groupTalkDbManager.updateSingle(
						Long.valueOf(chat_id),
						"new_friends_count", "0");
				
				Intent intent = new Intent();
				intent.putExtra("chat_id", Integer.valueOf(chat_id));
				intent.setClass(MessageListCopyActivity.this, TalkApplyFriendsListActivity.class);
				startActivity(intent);
				hasNewFriendButton.setVisibility(View.GONE);
			}
		});
		
		// Opens the detail screen for result TALK_SETTING; onActivityResult finishes this screen
		// when it answers with QUIT_GROUP_TALK.
		findViewById(R.id.title_right_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Bundle bu = new Bundle();
				bu.putString("to_id", chat_id);
				bu.putString("chatType", chatType + "");
				if(chatType == 1){
					bu.putString("name", to_name);
					Utils.startActivityForResult(MessageListCopyActivity.this,TalkPersonalDetailActivity.class, bu, TALK_SETTING);
				} else {
					Utils.startActivityForResult(MessageListCopyActivity.this,TalkDetailActivity.class, bu, TALK_SETTING);
				}
				
			}
		});

		findViewById(R.id.back_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				finishActivity();
			}
		});

		// Toggles voice mode: hiding the editor also collapses the panel to zero height without
		// animation and sets status to true to match.
		audioSwitchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				last_show = 0;
				if(sendAudioButton.getVisibility() == View.GONE) {
					editView.setVisibility(View.GONE);
					sendAudioButton.setVisibility(View.VISIBLE);
					audioSwitchButton.setImageResource(R.drawable.talk_detail_keyboard_btn);
					hideSoftKeyboard();
					status = true;
					actionView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0));
				} else {
					editView.setVisibility(View.VISIBLE);
					sendAudioButton.setVisibility(View.GONE);
					audioSwitchButton.setImageResource(R.drawable.talk_detail_audio_btn);
					sendEdit.setFocusable(true);
					sendEdit.setFocusableInTouchMode(true);
					sendEdit.requestFocus();
					showSoftKeyboard();
				}
				showEmojiPanel.setBackgroundResource(R.drawable.emoji);
			}
		});
		
		// Panel transitions: from none it opens the actions (2), from actions it closes (0), and
		// from the emoji pages it swaps content without animating (2).
		addMoreBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				pickImage.setVisibility(View.VISIBLE);
				takePhoto.setVisibility(View.VISIBLE);
				getLocation.setVisibility(View.VISIBLE);
				actions.setVisibility(View.VISIBLE);
				emojis.setVisibility(View.GONE);
				sendAudioButton.setVisibility(View.GONE);
				editView.setVisibility(View.VISIBLE);
				if(last_show == 0){
					status = hideViewAnimation(status);
					last_show = 2;
				} else if(last_show == 2) {
					status = hideViewAnimation(status);
					last_show = 0;
				} else if (last_show == 1) {
					actions.setVisibility(View.VISIBLE);
					emojis.setVisibility(View.GONE);
					showEmojiPanel.setBackgroundResource(R.drawable.emoji);
					last_show = 2;
				}
				audioSwitchButton.setImageResource(R.drawable.talk_detail_audio_btn);
				sendEdit.setFocusable(true);
				sendEdit.setFocusableInTouchMode(true);
				sendEdit.requestFocus();
			}
		});
		
		// Send Camera Picture
		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Opening and releasing the camera probes whether it can be used; any exception
				// sends the user to the no-permission screen and finishes this one.
				try {
					Camera cn = Camera.open();
					cn.release();
					takePicture();
				} catch (Exception e) {
					Intent intent = new Intent(MessageListCopyActivity.this, NoCameraPowerActivity.class);
					startActivity(intent);
					finish();
				}
				
			}

		});

		// Send Picture
		pickImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent getImage = new Intent(MessageListCopyActivity.this, PhotoActivity.class);
				getImage.putExtra("max_select_count", 1);
				// Limits the picker to one photo; onActivityResult still loops over whatever list
				// comes back.
				startActivityForResult(getImage, CHOOSE_IMAGE_REQUEST_CODE);
				
			}

		});

		// send listener
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The editor is cleared before sending so the watcher swaps the send button back
				// for the add-more button.
				String sendTextString = sendEdit.getText().toString();
				if(!TextUtils.isEmpty(sendTextString) && !TextUtils.isEmpty(sendTextString)) {
					sendEdit.setText("");
					MyEliteMsg eliteMsg = new MyEliteMsg();
					eliteMsg.content = sendTextString;
					eliteMsg.category = "1";

					sendMessage(eliteMsg, null);
					addMoreBtn.setVisibility(View.VISIBLE);
					send.setVisibility(View.GONE);
				}
			}

		});

		// ==============send Emoji relate listener============
		showEmojiPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				hideSoftKeyboard();

				sendEdit.setFocusable(true);
				sendEdit.setFocusableInTouchMode(true);
				sendEdit.requestFocus();
				editView.setVisibility(View.VISIBLE);
				sendAudioButton.setVisibility(View.GONE);
				audioSwitchButton.setImageResource(R.drawable.talk_detail_audio_btn);
				if(last_show == 0){
					status = hideViewAnimation(status);
					pickImage.setVisibility(View.GONE);
					takePhoto.setVisibility(View.GONE);
					getLocation.setVisibility(View.GONE);
					actions.setVisibility(View.GONE);
					emojis.setVisibility(View.VISIBLE);
					last_show = 1;
				} else if (last_show == 1) {
					status = hideViewAnimation(status);
					pickImage.setVisibility(View.GONE);
					takePhoto.setVisibility(View.GONE);
					getLocation.setVisibility(View.GONE);
					actions.setVisibility(View.GONE);
					emojis.setVisibility(View.VISIBLE);
					showEmojiPanel.setBackgroundResource(R.drawable.emoji);
					last_show = 0;
				} else if(last_show == 2){
					pickImage.setVisibility(View.GONE);
					takePhoto.setVisibility(View.GONE);
					getLocation.setVisibility(View.GONE);
					actions.setVisibility(View.GONE);
					emojis.setVisibility(View.VISIBLE);
					last_show = 1;
				}
			}
		});

		getLocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MessageListCopyActivity.this, LocationReportActivity.class),CHOOSE_LOCATION_CODE);
			}
		});
		//发送本地文档
		sendFile_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MessageListCopyActivity.this, ChooseSendFileActivity.class);
				startActivityForResult(intent, FILE_SELECT_CODE);
			}
		});

		// =====================Yutumei======================

		showEmojis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setEmoji(SELECTED_EMOJI);
			}
		});

		showGifs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				setEmoji(SELECTED_YUTUMEI);
			}
		});

		// ----------send Yutumei-listenner-------------
		emojiAdapter = new EmojiAdapter(this, emojiSelectedListener);
		emojiPager.setAdapter(emojiAdapter);
		emojiPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {

				showIndexMark(position, SELECTED_EMOJI);
			}
		});
		setEmoji(SELECTED_EMOJI);// default

		// ------send built-in Yutumei-listenner----------
		mYutumeiAdapter = new YutumeiAdapter(this, buildInYutumeiGifSelectedListener);
		gifPager.setAdapter(mYutumeiAdapter);
		gifPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageSelected(int position) {

				showIndexMark(position, SELECTED_YUTUMEI);
			}
		});

		// ==================audio===============================
		sendAudioButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
	 		public boolean onTouch(View v, MotionEvent event) {

				// Pressing cancels any pending start or volume polling from an earlier press, then
				// schedules a new recording 200 ms out.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
					sendAudioButton.setBackgroundResource(R.drawable.button_selecter_bg_normal);
					
					volumeHandler.removeCallbacks(volume_runable);
					recordHandler.removeCallbacks(record_runable);
					recordHandler.postDelayed(record_runable, 200);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {

					// While the recording overlay shows, moving the finger outside rect switches
					// to the release-to-cancel view and clears isInside, so lifting there discards
					// the recording.
					if(recodeAudioLogView.getVisibility() == View.VISIBLE) {
						if (!rect.contains((v.getLeft() + (int) event.getX()),
								(v.getTop() + (int) event.getY()))) {

							isInside = false;
							recodeAudioLogView.findViewById(R.id.out_view).setVisibility(View.VISIBLE);
							recodeAudioLogView.findViewById(R.id.in_view).setVisibility(View.GONE);
							sendAudioButton.setBackgroundResource(R.drawable.button_selecter_bg_normal);
						} else {
							isInside = true;
							recodeAudioLogView.findViewById(R.id.out_view).setVisibility(View.GONE);
							recodeAudioLogView.findViewById(R.id.in_view).setVisibility(View.VISIBLE);
							sendAudioButton.setBackgroundResource(R.drawable.button_selecter_bg_normal);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					volumeHandler.removeCallbacks(volume_runable);
					recordHandler.removeCallbacks(record_runable);
					
					// The button stays disabled until sendAudio or sendRecordAudio re-enables it,
					// which blocks a new recording while one is still being sent.
					sendAudioButton.setEnabled(false);
					sendAudioButton.setBackgroundResource(R.drawable.button_selecter_bg_normal);
					if(recording) {
						sendAudio(recorderPath);
					} else {
						sendAudioButton.setEnabled(true);
					}
				}
				return false;
			}
		});

		sendEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touching the editor collapses the panel instantly to zero height instead of
				// animating, and marks it closed.
				last_show = 0;
				showEmojiPanel.setBackgroundResource(R.drawable.emoji);
				actionView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0));
				scrollToEnd();
				status = true;
				return false;
			}
		});

		/**
		 * 文本改变监听
		 */
		sendEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence json, int start,
					int before, int count) {

				// Shows the send button only when the text holds more than whitespace; otherwise
				// the add-more button comes back.
				if (TextUtils.isEmpty(json) || TextUtils.isEmpty(sendEdit.getText().toString().trim())) {
				
					send.setVisibility(View.GONE);
					addMoreBtn.setVisibility(View.VISIBLE);
				} else {
					if (count > 0) {
						if (sendEdit.getText().toString().trim().length() > 0) {
							send.setVisibility(View.VISIBLE);
							addMoreBtn.setVisibility(View.GONE);
						} else {
							send.setVisibility(View.GONE);
							addMoreBtn.setVisibility(View.VISIBLE);
						}

						if (chatType == 2) {
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Cuts the text back to 2000 characters; the setText call fires the watcher again,
				// and the second pass leaves the text alone because it is no longer over the
				// limit.
				if (sendEdit.getText().toString().length() > 2000) {
					ZhuoXinImApplication.showToast("最大长度不能2000字");
					sendEdit.setText(sendEdit.getText().toString().substring(0, 2000));
				}
			}
		});


		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView, int arg1) {
				// Leaving the last row switches incoming messages to the unread badge; reaching it
				// again clears the badge and resumes auto-scroll.
				if(listView.getLastVisiblePosition() < listView.getCount() - 1) {
					is_get_history = true;
				}
				if (unread_msg != null) {
					if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
						is_get_history = false;
						if (unread_msg.getVisibility() == View.VISIBLE) {
							unread_msg.setVisibility(View.GONE);
							unread_msg.setText("");
						}
					}
				}
				// History loads only when scrolling stops with the header in view, no load is
				// running and older rows remain; is_show_pb(true) sets is_freshing at once, so
				// repeated stops within the 500 ms delay do not queue a second load.
				if(arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isScrollTop) {
					if (!is_freshing && freshable) {
						is_show_pb(true);
						new Handler().postDelayed(new Runnable() {
			                public void run() {
			                	getDBmsgAndRefresh();
			                }
						}, 500);
					}
				}
			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

				// Counts the badge down as unread rows come into view: with 30 positions and a tag
				// of 3, seeing position 27 lowers the tag to 2; the text follows the same 99 cap
				// and hides at 0.
				if (!TextUtils.isEmpty(unread_msg.getText().toString()) && unread_msg.getTag() != null) {
					int count = (Integer) unread_msg.getTag();
					if (listView.getLastVisiblePosition() == (listView.getCount() - count)) {

						count = count - 1;
						unread_msg.setTag(count);
						if (count > 99) {
							unread_msg.setText("99");
						} else if(count < 1) {
							unread_msg.setVisibility(View.GONE);
							unread_msg.setText("");
						} else {
							unread_msg.setText(count + "");
						}
					}
				}

				if (arg1 == 0) {
					isScrollTop = true;
				} else {
					isScrollTop = false;
				}
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				
				showEmojiPanel.setBackgroundResource(R.drawable.emoji);
				last_show = 0;
				if(!status) {
					status = hideViewAnimation(false);
				}
				return false;
			}
		});
		
		unread_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				scrollToEnd();
			}
		});
		
		return this;
	}
	/**
	 * 发送录音消息
	 * @param recorderPath 录音生成的文件
	 */
	private void sendAudio(String recorderPath) {
		volumeHandler.removeCallbacks(volume_runable);
		recordHandler.removeCallbacks(record_runable);
		
		recordEndTime = DateUtils.getCurrentSeconds();
		timeTrad = recordEndTime - recordStartTime;
		recodeAudioLogView.setVisibility(View.GONE);
		Recorder.getInstance().Stop();
		recording = false;
		if (isInside) {
			if(timeTrad <= 1){
				ZhuoXinImApplication.showToast(getResources().getString(R.string.record_too_short));
				sendAudioButton.setEnabled(true);
			} else {
				sendRecordAudio(recorderPath);
			}
		} else {
			sendAudioButton.setEnabled(true);
		}
		isInside = false;
	}

	/**
	 * Also called from onNewIntent on a reused instance, so it resets all conversation state
	 * first; a missing or non-numeric "chatType" extra makes Integer.valueOf throw.
	 */
	public void initData() {
		
		// init value
		is_freshing = true;
		freshable = true;
		chatType = 0;
		is_stranger = false;
		is_group_admin = 0;
		status = true;
		chat_id = null;
		last_show = 0;
		is_get_history = false;
		group_talk_member = "";
		isScrollTop = false;
		
		rightTextView.setText("设置");
		elitesArrayList.clear();
		if(unread_msg != null) {
			unread_msg.setText("");
			unread_msg.setVisibility(View.GONE);
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		chatType = Integer.valueOf(bundle.getString("chatType"));
		chat_id = bundle.getString("chat_id");

		if (!TextUtils.isEmpty(bundle.getString("stranger_name"))) {
			is_stranger = true;
			to_name = bundle.getString("stranger_name");
		}
		// Participants are needed only for groups, where getAtArray resolves mentions.
		if (chatType == 2) {
			mArrayList = mGroupPartManager.queryAll(Long.valueOf(chat_id));
		}

		if (!is_stranger) {
			getInfo();
		}
		
		titleTextView.setText(to_name);
		int width = DensityUtils.dp2px(this, 200);
		titleTextView.setWidth(width);
		titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleTextView.setGravity(Gravity.CENTER);
		// A forwarded message waits for the user to confirm it in this conversation before it is
		// sent.
		if(bundle.getParcelable("forwardMsg") != null){
			forwardMessage = (MyEliteMsg)bundle.getParcelable("forwardMsg");
			showForwardDialog();
		}
		// The adapter is built before the first page loads because getDBmsgAndRefresh reads its
		// counts to compute the offset.
		messageAdapter = new MessageAdapter(context, elitesArrayList,listView, is_group_admin,sendEdit);
		listView.setAdapter(messageAdapter);
		getDBmsgAndRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 注册传感器
		_sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
		application = ZhuoXinImApplication.getInstance();

		if (chatType == 2) {
			getInfo();
			titleTextView.setText(to_name + "(" + has_count + ")");
		}
		ShareData.getInstance().setChatId(chat_id);
		// The receiver is registered once per instance and removed only in onDestroy, so
		// broadcasts keep arriving while the screen is paused.
		if (msgReceiver == null) {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.mitalio.zhuoxinim.message.recive");
			intentFilter.addAction("com.mitalio.zhuoxinim.message.status");
			intentFilter.addAction("com.mitalio.zhuoxinim.at.action");
			intentFilter.addAction("com.mitalio.zhuoxinim.activity.clear.msg");
			intentFilter.addAction("com.mitalio.zhuoxinim.message.update.download.file.status");
			intentFilter
					.addAction("com.mitalio.zhuoxinim.talk.send.status.action");
			intentFilter
					.addAction("com.mitalio.zhuoxinim.talk.message.update.sending.msg.status");
			msgReceiver = new MsgReceiver();
			// From API level 33 the not-exported flag limits delivery to this app's own
			// broadcasts.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(msgReceiver, intentFilter);
			}
		}
		ShareData.getInstance().setCurPage(ZhuoXinImApplication.PAGE.PAGE_TALK_DETAIL);
	}

	@Override
	protected void onPause() {
		_sensorManager.unregisterListener(this);
		if(messageAdapter != null){
			messageAdapter.stopPlayRecord();
		}
		// Clears the summary-list entry for this chat on leaving; Long.valueOf needs chat_id to be
		// numeric.
		topListMsgManager.clearByMsg(Long.valueOf(chat_id), chatType);
		ShareData.getInstance().setCurPage(ZhuoXinImApplication.PAGE.PAGE_NULL);
		super.onPause();
	}
	
	public void getDBmsgAndRefresh(){
		
		// Separator rows the adapter inserts for times are counted in time_msg_count and removed
		// from the offset, so only real messages are skipped in the query.
		int offset = messageAdapter.getCount() - messageAdapter.time_msg_count;	
		final int firstVisPos = listView.getFirstVisiblePosition();
		
		// Remembers the top offset of a visible row so the view does not jump once older rows are
		// prepended above it.
		View firstVisView ;
		if(offset == 0){
			firstVisView = listView.getChildAt(0);
		} else {
			firstVisView = listView.getChildAt(1);
		}
		
		int top = ((firstVisView == null) ? 0 : firstVisView.getTop());
		
		// The list is held in blocking mode until the posted runnable has restored the position.
		listView.setBlockLayoutChildren(true);

		if (chatType == 2) {
			mPageData = msgManager.queryMsg(pageSize, offset, 0L, 0L, Long.valueOf(chat_id));
		} else if (chatType == 1) {
			mPageData = msgManager.queryMsg(pageSize, offset, Long.valueOf(ZhuoXinImApplication.getCustId()), Long.valueOf(chat_id), 0L);
		}
		
	    //分页加载完成后，总消息数加上新加载的page对应的消息数
		messageAdapter.time_msg_count += mPageData.time_msg_count;
		
		if (null != mPageData) {
			elitesArrayList = mPageData.getList();
		}
		
		final int itemsAddedBeforeFirstVisible = elitesArrayList.size();
		
		// A short page means the oldest message has been reached.
		if (itemsAddedBeforeFirstVisible < pageSize) {

			freshable = false;
		}
		
		messageAdapter.prependMessage(elitesArrayList);
		
		final int savedTop = top;
		// Runs after the prepend has been queued: selecting firstVisPos + added + 1 puts back the
		// row that was child 1. With position 0 first visible and 10 rows added, position 11 is
		// restored at its old top, then loading ends.
		listView.post(new Runnable() {
			public void run() {
				listView.setSelectionFromTop(firstVisPos
						+ itemsAddedBeforeFirstVisible + 1, savedTop);
				listView.setBlockLayoutChildren(false);
				is_freshing = false;
				is_show_pb(false);
			}
		});
		
	}

	/**
	 * 显示转发消息对话
	 */
	public void showForwardDialog() {
		MyDialog.Builder alertDialog = new MyDialog.Builder(this);// 获取构建器
		alertDialog.setTitle(R.string.dialog_title);// 设置标题
		alertDialog.setMessage(getResources().getString(R.string.confirm_to_send_in_this_group));// 设置内容
		alertDialog.setPositiveButton(R.string.sure,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								
								MyEliteMsg eliteMsg = new MyEliteMsg();
								
								 byte[] file_bytes = null;
								eliteMsg.durationTime = forwardMessage.durationTime;
								eliteMsg.category = forwardMessage.category;
								eliteMsg.content = forwardMessage.content;
								eliteMsg.file_path = forwardMessage.file_path;
								eliteMsg.latitude = forwardMessage.latitude;
								eliteMsg.longitude = forwardMessage.longitude;
								eliteMsg.file_name = forwardMessage.file_name;
								eliteMsg.file_size = forwardMessage.file_size;
								
								if( TextUtils.isEmpty(eliteMsg.content) && !TextUtils.isEmpty(eliteMsg.file_path)  ) {
									File file = new File(eliteMsg.file_path);
									try {
										file_bytes = Utils.getBytesFromFile(file);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								sendMessage(eliteMsg,file_bytes);
							}
						});

		alertDialog.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
		alertDialog.create().show();
		// Made non-cancelable so the user must pick one of the two buttons.
		alertDialog.getDialog().setCancelable(false);

	}
	
	public String getAtArray(String textString){
		
		String AtArr = "";
		ArrayList<String> groupMember_cust_id_List = new ArrayList<String>();
		int len = mArrayList.size();
		for (int i = 0; i < len; i++) {

			String str = "@" + mArrayList.get(i).name;
			int index = textString.indexOf(str);
			if (index >= 0) {
				groupMember_cust_id_List.add(mArrayList.get(i).cust_id+"");
			}
		}

		len = groupMember_cust_id_List.size();
		for (int i = 0; i < len; i++) {
			if (i == 0) {
				AtArr = groupMember_cust_id_List.get(i);
			} else {
				AtArr = AtArr + "," + groupMember_cust_id_List.get(i);
			}
		}
		
		return AtArr;
	}
	
	
	// 展开或收起底部面板
	private boolean hideViewAnimation(boolean hide) {
		if (hide) {
			PushAnimation animation = new PushAnimation(actionView,1, getEmojiHeight());
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {

					scrollToEnd();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			actionView.startAnimation(animation);
			hideSoftKeyboard();
		} else
			actionView.startAnimation(new PushAnimation(actionView,
					getEmojiHeight(), 0));
		
		return !hide;
	}

	private int getEmojiHeight() {
		// Four emoji rows, the tab buttons and 37 more pixels; at a density of 2 that is 80 * 4 +
		// 72 + 37 = 429.
		return emojiItemHeihgt * 4 + buttonHeight + 37;
	}

	private void switchEmojiGif(int emojiType) {
		switch (emojiType) {
		case SELECTED_EMOJI:
			emojiPager.setVisibility(View.VISIBLE);
			gifPager.setVisibility(View.GONE);
			break;
		case SELECTED_YUTUMEI:
			gifPager.setVisibility(View.VISIBLE);
			emojiPager.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	// [[ OnActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results are handled here; QUIT_GROUP_TALK is checked further down because
		// it comes as its own result code.
		if ((resultCode == RESULT_OK)) {
			Bitmap bm = null;
			if (requestCode == CHOOSE_IMAGE_REQUEST_CODE) {

				select_gl_arr = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
				if(select_gl_arr.size() > 0) {

					for(int i = 0;i < select_gl_arr.size();i++ ) {

						// Each chosen image is saved twice under an md5-of-path name: a 240x240
						// ".small" copy and a 720x720 copy whose bytes are uploaded; a null result
						// returns at once and drops any remaining images.
						String path = select_gl_arr.get(i).getPath();
						String big_pic_filename = fileUtils.getAlbumDir()+"/" + Utils.md5(path) + ".jpg";
						Bitmap compressBitmapSmall = ImageUtil.CompressImageSameRadioScale(path, 90, 240,240);
						fileUtils.compressPicAndSaveReturnBytes(compressBitmapSmall, big_pic_filename+".small", Bitmap.CompressFormat.JPEG, 80);
						if (compressBitmapSmall != null && !compressBitmapSmall.isRecycled()) {
							compressBitmapSmall.recycle();
						}
						bm = ImageUtil.CompressImageSameRadioScale(path, 80, 720,720);
						byte[] bytes = fileUtils.compressPicAndSaveReturnBytes(bm, big_pic_filename,
								Bitmap.CompressFormat.JPEG, 80);
						
						if (bytes == null) {
							return;
						}
						MyEliteMsg eliteMsg = new MyEliteMsg();
						eliteMsg.category = "2";
						eliteMsg.file_path = big_pic_filename;
						sendMessage(eliteMsg, bytes);
					}
				}
			} else if (requestCode == CHOOSE_TAKE_PHOTO_REQUEST_CODE) {
				try {

					// The upload uses the full file at picFileFullName, and the 240x240 ".small"
					// copy is written after sendMessage has been called.
					bm = ImageUtil.CompressImage(currentPhotoPath, 720, 720);
					File file = new File(picFileFullName);
					byte[] bytes = fileUtils.getBytesFromFile(file);
					if (bytes == null) {
						
						return;
					}

					MyEliteMsg eliteMsg = new MyEliteMsg();
					eliteMsg.category = "2";
					eliteMsg.file_path = picFileFullName;
					sendMessage(eliteMsg, bytes);
					Bitmap compressBitmapSmall = ImageUtil.CompressImage(picFileFullName, 240, 240);
					fileUtils.compressPicAndSaveReturnBytes(compressBitmapSmall, picFileFullName+".small", Bitmap.CompressFormat.JPEG, 80);
					if (compressBitmapSmall != null && !compressBitmapSmall.isRecycled()) {
						compressBitmapSmall.recycle();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == CHOOSE_LOCATION_CODE) {
				
				// A location arrives as doubles plus an address; the coordinates travel as strings
				// and the address as the content.
				Bundle bu = data.getExtras();
				double locationlng = bu.getDouble("locationlng");
				double locationlat = bu.getDouble("locationlat");
				String address = bu.getString("addr");
				MyEliteMsg eliteMsg = new MyEliteMsg();
				eliteMsg.category = "17";
				eliteMsg.longitude = locationlng+"";
				eliteMsg.latitude = locationlat+""; 
				eliteMsg.content = address;
				sendMessage(eliteMsg, null);
			}  else if(requestCode == CHECK_MEMBER) {

				// The picked member name returned as the intent's data is appended after the
				// existing text, followed by a space.
				String name = data.getData().toString();
				name = sendEdit.getText().toString() + name + " ";
				sendEdit.setText(name);
				sendEdit.setSelection(name.length());
				showSoftKeyboard();
				
			} else if (requestCode == FILE_SELECT_CODE) {
				// A chosen document is read into memory in full and sent as category "6" with
				// file_size set to its byte count; a missing or unreadable file sends nothing.
				SendFile mSendFile = data.getParcelableExtra("send_file");
				if (mSendFile == null) {
					return;
				}
				
				File file = new File(mSendFile.filePath);
				byte[] bytes = null;
				try {
					bytes = Utils.getBytesFromFile(file);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (bytes == null) {
					return;
				}
				MyEliteMsg eliteMsg = new MyEliteMsg();
				eliteMsg.file_name = mSendFile.fileName;
				eliteMsg.file_path = mSendFile.filePath;
				eliteMsg.file_size = bytes.length + "";
				eliteMsg.category = "6";
				sendMessage(eliteMsg, bytes);
			}
			
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
		}
		if (requestCode == TALK_SETTING && resultCode == QUIT_GROUP_TALK) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// [[ send message
	private void sendMessage(MyEliteMsg eliteMsg, byte[] bytes) {
		
		// Fills in sender and target: one-to-one chats set to_cust_id and leave chat_id at 0,
		// groups do the reverse.
		send.setEnabled(true);
		eliteMsg.from_cust_name = ZhuoXinImApplication.config.getUserName();
		eliteMsg.from_cust_id = Long.parseLong(ZhuoXinImApplication.getCustId());
		eliteMsg.chat_type = chatType;
		eliteMsg.msg_type = "3";
		eliteMsg.send_status = "";
		if (chatType == 1) {
			
			eliteMsg.chat_id = 0L;
			eliteMsg.to_cust_id = Long.valueOf(chat_id);
		} else {
			
			eliteMsg.chat_id = Long.valueOf(chat_id);
			eliteMsg.to_cust_id = 0L;
		}
		
		boolean is_send = false;

		// Non-empty content means the attachment was already uploaded (a forward), so it is sent
		// directly; otherwise uploadMsg uploads it and sends from its callback, and is_send stays
		// false. Categories not listed are stored and shown but not sent.
		switch (eliteMsg.category) {
		
		case "1":
			
			// Mentioned member ids are carried in file_path of text messages.
			if (!"".equals(getAtArray(eliteMsg.content))){		
				eliteMsg.file_path = getAtArray(eliteMsg.content);
			}
			is_send = true;
			break;
		case "6":
			
			if (!"".equals(eliteMsg.content)){
				is_send = true;
			} else {
				uploadMsg(eliteMsg,bytes);
			}
			break;
		case "2":
			
			if (!"".equals(eliteMsg.content)){
				is_send = true;
			} else {
				uploadMsg(eliteMsg, bytes);
			}
			break;
		case "4":

			if (!"".equals(eliteMsg.content)){
				is_send = true;
			} else {
				uploadMsg(eliteMsg, bytes);
			}
			break;
		case "17":
			
			is_send = true;
			break;
		case "16":
			
			is_send = true;
			break;
		}
		
		new insertMsgThread(eliteMsg, is_send).start();
	}

	/**
	 * 添加/更新top消息列表到数据库
	 * @param eliteMsg 发送的消息
	 */
	public void saveOrUpdateTopMsg(MyEliteMsg eliteMsg) {
		MyEliteTopMsg eliteTopMsg = new MyEliteTopMsg();

		eliteTopMsg.chat_type = chatType;
		eliteTopMsg.from_cust_id = Long.valueOf(chat_id);
		eliteTopMsg.content = eliteMsg.content;
		eliteTopMsg.category = eliteMsg.category;
		eliteTopMsg.msgcount = 0;
		if(chatType == 2){

			GroupTalk groupTalk = groupTalkDbManager.getSingleCircle(Long.valueOf(chat_id));
			if(groupTalk != null){

				eliteTopMsg.from_name = groupTalk.name;
			} else {
				eliteTopMsg.from_name = to_name;
			}
		} else {
			
			eliteTopMsg.from_name = to_name;
		}
		
		String category_name = ZhuoXinImApplication.GetMsgContentTypeName(eliteMsg.category);
		if(!eliteMsg.category.equals("1") ){
			if (!category_name.equals("")){
				eliteTopMsg.content = category_name;	
			}
		} 
		
		topListMsgManager.saveOrUpdate(eliteTopMsg);
	}

	/**
	 * 上传文件
	 * @param eliteMsg 包含文件信息的内容实体
	 */
	public void uploadMsg(final MyEliteMsg eliteMsg,byte[] bytes) {
		
		if (!TextUtils.isEmpty(eliteMsg.file_path)){
			
			String[] arrs = null;        
			try {
				arrs = eliteMsg.file_path.split("\\.");
				if(arrs.length < 2){
					arrs = eliteMsg.file_path.split("/");
				}
			} catch (Exception e1) {
				arrs[0] = "log";
				arrs[1] = "error";
			}
			
			new UploadMessageAttachment(bytes, arrs[arrs.length - 1], this, new OnAttachedListener() {
				
				@Override
				public void onAttached( SendFileResult sendResult, boolean  isFailed) {
					
					if(!isFailed) {
						// 上传完成后更新消息的下载地址
						if (eliteMsg.category.equals("2")
								|| eliteMsg.category.equals("4") 
								|| eliteMsg.category.equals("6")) {
							
							// Scales image dimensions into a 240 box: 960x480 gives w 240, rs 4, h
							// 120; 100x300 gives h 240, rs 1.25, w 80; any square becomes 240x240;
							// the size is appended to the URL as "?WxH".
							if(eliteMsg.category.equals("2")) {
								
								int w = 0;
								int h = 0;
								int ws = Integer.valueOf(sendResult.getWidth());
								int hs = Integer.valueOf(sendResult.getHeight());
								if(sendResult.getWidth().equals(sendResult.getHeight())){
									w = 240;
									h = 240;
								} else if(ws > hs) {
									if(ws >= 240){
										w = 240;
										float rs = (float)ws/240;
										h = (int)(hs/rs);
									} else {
										w = ws;
										h = hs;
									}
								} else if(hs > ws){
									if(hs > 240){
										h = 240;
										float rs = (float)hs/240;
										w = (int)(ws/rs);
									} else {
										w = ws;
										h = hs;
									}
								}
								
								eliteMsg.content = sendResult.getUrlPath()+"?"+w+"x"+h;
							} else {
								
								eliteMsg.content = sendResult.getUrlPath();
							}
							
							new updateMsgThread(eliteMsg).start();
						}
						// Sent only after a successful upload; on failure the row is stored and
						// shown as "n".
						application.sendMessage(eliteMsg);
					} else {
						
						eliteMsg.send_status = "n";
						new updateMsgThread(eliteMsg).start();
						messageAdapter.updateListViewSendStatus(eliteMsg.msg_no,eliteMsg.send_status);
					}
				}
			});
		}
	}

	/**
	 * 选择转给人选择的回调函数
	 * @param message:需要转发的消息
	 */
	public void startForwardMessagePickFriend(MyEliteMsg message){
		
		Bundle bundle = new Bundle();
		bundle.putParcelable("forwardMsg", message);
		Utils.startActivity(MessageListCopyActivity.this, PickTalkActivity.class, bundle);
	}
	
	private void sendRecordAudio(String recoderPath) {
		
		File file = new File(recoderPath);
		byte[] bytes = null;
		try {
			bytes = Utils.getBytesFromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Copies the shared recording to a time-named .amr file so the message keeps its own copy;
		// durationTime is capped at 60.
		File file2 = FileUtils.getFileByTime("amr");
		Utils.copyFile(recoderPath, file2.getAbsolutePath());

		MyEliteMsg eliteMsg = new MyEliteMsg();
		eliteMsg.category = "4";
		eliteMsg.file_path = file2.getAbsolutePath();
		if (timeTrad > 60)
			timeTrad = 60;
		eliteMsg.durationTime = (int) timeTrad;

		sendMessage(eliteMsg, bytes);
		sendAudioButton.setEnabled(true);

	}
	
	
	/**
	 * Redraws the page dots: one per page of the chosen adapter, with the current page highlighted
	 * and fixed pixel margins.
	 */
	private void showIndexMark(int index, int type) {
		
		int max = 0;
		switch (type) {
		case SELECTED_EMOJI:
			max = emojiAdapter.getCount();
			break;
		case SELECTED_YUTUMEI:
			max = mYutumeiAdapter.getCount();
			break;
		default:
			break;
		}
		indexGroup.removeAllViews();
		for (int i = 0; i < max; i++) {
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2,
					-2);
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			lp.topMargin = 5;
			lp.bottomMargin = 5;
			if (index == i)
				image.setImageResource(R.drawable.point_selected);
			else
				image.setImageResource(R.drawable.point);
			image.setLayoutParams(lp);
			indexGroup.addView(image);
		}
	}
	
	//[[  传感器
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// A reading equal to the sensor's maximum range puts audio in normal mode; any closer
		// reading switches to in-call mode.
		f_proximiny = event.values[0];
		if (f_proximiny == mProximiny.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	// 更新消息发送状态
	public void updateMsgStatus(String msgNo,int status_code) {

		
		String send_status = "";

		// Only 200 counts as sent ("y"); any other code, including the 0 used for no network,
		// marks the row "n", and 403 and 404 also show a toast.
		if(status_code == 200)
			send_status = "y";
		else
			send_status = "n";
		
		messageAdapter.updateListViewSendStatus(msgNo,send_status);
		if (status_code == 403) {

			ZhuoXinImApplication.showToast(getString(R.string.chat_tip_no_friend));
		} else if (status_code == 404) {

			ZhuoXinImApplication.showToast(getString(R.string.chat_tip_not_in_group));
		}
		
	}

	public void getInfo() {

		// For groups it also replaces chat_id with the group's id, sets the admin flag and member
		// count, and builds a title from the member-count string when the group has no name.
		if (chatType == 1) {

			FriendEntity entity = FriendDB.getFriend(chat_id);
			if (entity != null) {

				to_name =  entity.custName;
			}
		} else if (chatType == 2) {
			GroupTalk groupTalk = groupTalkDbManager.getSingleCircle(Long.valueOf(chat_id));
			if (groupTalk != null){

				is_group_admin = groupTalk.is_admin;
				to_name = groupTalk.name;
				has_count = groupTalk.has_count;
				chat_id = groupTalk.group_id+"";
				if (TextUtils.isEmpty(to_name)){
					to_name = MessageFormat.format(group_talk_member, groupTalk.has_count);
				} else if (groupTalk.org_type_id == TalkOrgType.GROUP_TALK){
				}

				if (is_group_admin == 1 && groupTalk.new_friends_count > 0) {
					hasNewFriendButton.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void scrollToEnd() {

		// Resets the badge and history mode before scrolling.
		is_get_history = false;
		unread_msg.setText("");
		unread_msg.setVisibility(View.GONE);
		final int len = messageAdapter.getCount();
		if (len > 0){
			// Delayed 500 ms so newly added rows are laid out first; len equals the last position
			// because the header occupies position 0.
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					 listView.setSelection(len);
				}
			}, 500);
		}
	}

	/**
	 * Also drives is_freshing, so showing the spinner blocks further history loads until it is
	 * hidden.
	 */
	public void is_show_pb(boolean has_more) {
		is_freshing = has_more;
		if (has_more == false) {
			loading.setVisibility(View.GONE);
		} else {
			loading.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	 @Override
	 protected void onDestroy() {
	 
		 // Stops playback and unregisters the receiver that onResume registered.
		 if(messageAdapter != null){
			 messageAdapter.stopPlayRecord();
		 }
		 ZhuoXinImApplication.mApplication.removeActivity(this);
	     if(msgReceiver != null){
	    	 unregisterReceiver(msgReceiver);
	     }
	     super.onDestroy();
	 }

	/**
	 * Converts each broadcast into a myHandler message so list and view updates happen on the main
	 * thread.
	 */
	public class MsgReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("com.mitalio.zhuoxinim.message.recive")) {
				Bundle bundle = intent.getExtras();
				MyEliteMsg message = (MyEliteMsg) bundle.getParcelable("message");
				
				Message m = myHandler.obtainMessage();
				m.obj = message;
				m.what = 3;
				myHandler.sendMessage(m);
				
				
			}else if (action.equals("com.mitalio.zhuoxinim.talk.send.status.action")) {

				
				String msg_no = intent.getStringExtra("msg_no");
				int status_code = intent.getIntExtra("status_code",0);
				long msg_time = intent.getLongExtra("msg_time",0);
				
				// A status code of 0 means the send could not reach the network; the row is still
				// marked failed by the what 5 branch.
				if (status_code == 0) {
					
					ZhuoXinImApplication.showToast(getResources().getString(
							R.string.no_network));
				}
				
				SendStatusCls mSendStatus = new SendStatusCls();
				mSendStatus.msg_no = msg_no;
				mSendStatus.msg_time = msg_time;
				mSendStatus.status_code = status_code;
				
				Message m = myHandler.obtainMessage();
				m.obj = mSendStatus;
				m.what = 5;
				myHandler.sendMessage(m);
				
			} else if(action.equals("com.mitalio.zhuoxinim.at.action")){

				String name = intent.getStringExtra("name");
				Message msg = myHandler.obtainMessage();
				msg.what = 6;
				msg.obj = name;
				myHandler.sendMessage(msg);
			} else if(action.equals("com.mitalio.zhuoxinim.activity.clear.msg")){

				Message msg = myHandler.obtainMessage();
				msg.what = 7;
				myHandler.sendMessage(msg);
			} else if(action.equals("com.mitalio.zhuoxinim.talk.message.update.sending.msg.status")){

				// Each entry is "msg_no,msg_time"; every one is reported with status 0, which
				// updateMsgStatus turns into "n".
				Bundle bundle = intent.getExtras();
				ArrayList<String> msgNoList = bundle.getStringArrayList("update_sending_msg_status");
				int len = msgNoList.size();
				for(int i = 0;i < len;i++){
					String msg = msgNoList.get(i);
					String[] str = msg.split(",");
					SendStatusCls sc = new SendStatusCls();
					sc.msg_no = str[0];
					sc.msg_time = Long.valueOf(str[1]);
					sc.status_code = 0;
					Message m = myHandler.obtainMessage();
					m.obj = sc;
					m.what = 5;
					myHandler.sendMessage(m);
				}
			} else if(action.equals("com.mitalio.zhuoxinim.message.update.download.file.status")){
				
				Bundle bundle = intent.getExtras();
				MyEliteMsg message = (MyEliteMsg) bundle.get("msg");
				
				Message m = myHandler.obtainMessage();
				m.what = 11;
				m.obj = message;
				myHandler.sendMessage(m);
				
			}
		}
	}
	
	class SendStatusCls {
		
		public String msg_no;
		public long msg_time;
		public int status_code;
	}

	/**
	 * Waits 100 ms on a Timer thread before asking for the keyboard, giving the focus change time
	 * to take effect.
	 */
	private void showSoftKeyboard(){

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {

				InputMethodManager m = (InputMethodManager) sendEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				m.showSoftInput(sendEdit, InputMethodManager.SHOW_FORCED);
			}
		}, 100);

	}
	/**
	 * Sleeps 20 ms on the calling thread after hiding the keyboard.
	 */
	private void hideSoftKeyboard() {

		
		InputMethodManager imm = (InputMethodManager) getSystemService(MessageListCopyActivity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sendEdit.getWindowToken(), 0);
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent){

		// A reused instance gets the new intent stored so initData reads the new conversation's
		// extras.
		super.onNewIntent(intent);
		setIntent(intent);
		initData();
	}
	

	/**
	 * Keeps the first two "_"-separated parts and adds ".gif": "abc_12_s" gives "abc_12.gif"; a
	 * name with no "_" throws inside the try and yields "".
	 */
	private String getGifName(String pngName) {

		String s = "";
		try {

			String[] str = pngName.split("_");
			String gif_name = str[0] + "_" + str[1];
			s =  gif_name + ".gif";
		}catch(Exception e){

		}
		return s;
	}

	/**
	 * Switches the visible pager, highlights its tab and redraws the page dots for its current
	 * page.
	 */
	private void setEmoji(int index) {

		switch(index) {

			case SELECTED_EMOJI:
				switchEmojiGif(SELECTED_EMOJI);
				showEmojis.setTextColor(getResources().getColor(R.color.selected_text));
				showEmojis.setBackgroundColor(getResources().getColor(R.color.selected_bg));
				showGifs.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				showGifs.setTextColor(getResources().getColor(R.color.default_text));
				showIndexMark(emojiPager.getCurrentItem(), SELECTED_EMOJI);
				break;
			case SELECTED_YUTUMEI:
				switchEmojiGif(SELECTED_YUTUMEI);
				showGifs.setBackgroundColor(getResources().getColor(R.color.selected_bg));
				showGifs.setTextColor(getResources().getColor(R.color.selected_text));
				showEmojis.setTextColor(getResources().getColor(R.color.default_text));
				showEmojis.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				showIndexMark(gifPager.getCurrentItem(), SELECTED_YUTUMEI);
				break;

		}
	}

	/**
	 * When the character before the cursor is "]" and the last "[name" after the previous "] "
	 * precedes it, the whole token is removed: "hi[smile]" with the cursor at 9 becomes "hi" with
	 * the cursor at 2; otherwise one character is deleted, and at position 0 nothing happens.
	 */
	private void DeleteEmoji(String emoji_name) {
		if (sendEdit != null) {
			int start = sendEdit.getSelectionStart();
			String content = sendEdit.getText().toString();

			if (TextUtils.isEmpty(content) || start == 0)
				return;

			String startContent = content.substring(0, start);
			String endContent = content.substring(start, content.length());
			String lastContent = content.substring(start - 1, start);

			int last = startContent.lastIndexOf("[" + emoji_name);
			int lastChar = startContent.substring(0,startContent.length() - 1).lastIndexOf("] ");
			if ("]".equals(lastContent) && last > lastChar && last != -1) {
				sendEdit.setText(startContent.substring(0, last) + endContent);
				CharSequence info = sendEdit.getText();
				if (info instanceof Spannable) {
					Spannable spanText = (Spannable) info;
					Selection.setSelection(spanText, last);
				}
			} else {
				sendEdit.setText(startContent.substring(0, start - 1) + endContent);
				CharSequence info = sendEdit.getText();
				if (info instanceof Spannable) {
					Spannable spanText = (Spannable) info;
					Selection.setSelection(spanText, start - 1);
				}
			}
		}
	}
	
	private void takePicture() {
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File appDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!appDir.exists())
				appDir.mkdirs();
			File file = new File(appDir, System.currentTimeMillis() + ".jpg");
			picFileFullName = file.getAbsolutePath();
			i.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.outputUri(this, file));
			i.putExtra("android.intent.extra.videoQuality", 1);
			startActivityForResult(i, CHOOSE_TAKE_PHOTO_REQUEST_CODE);
		}
	}
	
}
