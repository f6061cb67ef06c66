/*
 * Runs one chat screen for either a one-to-one conversation (chatType 1) or a group (chatType 2).
 * It pages stored messages from the local database into a list and shows incoming traffic, and it
 * lets the user compose text, emoji, GIF, image, photo, location, file and hold-to-talk voice
 * messages. Every outgoing message goes through sendMessage, which fills in sender and target
 * fields, starts an upload for attachments whose content is the empty string, and hands the
 * message to insertMsgThread. That thread stores the message and posts what 12 to myHandler, which
 * shows and transmits it; broadcasts caught by MsgReceiver and EventBus results are also turned
 * into myHandler messages, so list changes run on the main thread. The visibility of
 * rl_delayMsgTips serves as the delay-message mode flag read by listeners, the insert thread and
 * the handler, while status and last_show track whether the bottom panel is open and what it
 * holds.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvotor.common.ImageUtil;
import com.alvotor.listener.OnMediaRecoderListener;
import com.alvotor.media.Player;
import com.alvotor.media.Recorder;
import com.google.gson.Gson;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.FriendDetailActivity;
import com.alnemex.zx.metome.activity.im.GroupInfoActivity;
import com.alnemex.zx.metome.bean.Group;
import com.alnemex.zx.metome.bean.GroupDetail;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.refactorings.activities.delaymsg.InitDelayMsgActivity;
import com.alnemex.zx.metome.refactorings.managers.messages.MessageManager;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.InitDelayMsgBean;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.CameraUtil;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.MyToast;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.utils.VibratorUtil;
import com.way.chat.common.tran.bean.SendFileResult;
import com.way.client.utils.DateUtils;
import com.way.client.utils.StringUtil;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SensorEventListener so proximity readings, registered in onResume and unregistered in
 * onPause, can switch the audio mode while voice messages play.
 */
public class MessageListActivity extends Activity implements SensorEventListener {
    private static final String TAG = MessageListActivity.class.getSimpleName();

    /**
     * Tab index for the static emoji pager; SELECTED_YUTUMEI below is the GIF tab with value 1,
     * and setEmoji, switchEmojiGif and showIndexMark all switch on these two values.
     */
    private final int SELECTED_EMOJI = 0x0;

    private final int SELECTED_YUTUMEI = SELECTED_EMOJI + 1;

    /**
     * Request code for the camera capture started in takePicture; onActivityResult tells results
     * apart by these codes, so they must stay distinct from each other and from FILE_SELECT_CODE,
     * TALK_SETTING and CHECK_MEMBER.
     */
    private final int CHOOSE_TAKE_PHOTO_REQUEST_CODE = 110;

    /**
     * Request code for PhotoActivity; the returned "gl_arr" list is compressed and sent as
     * category "2" messages.
     */
    private final int CHOOSE_IMAGE_REQUEST_CODE = 111;

    /**
     * Request code for LocationReportActivity; its longitude, latitude and address extras become a
     * category "17" message.
     */
    private final int CHOOSE_LOCATION_CODE = 112;

    /**
     * Tags the profile and group-settings screens; a result from them equal to QUIT_GROUP_TALK
     * makes this screen pass that code up and finish.
     */
    private final int TALK_SETTING = 100;

    /**
     * Compared against the resultCode, not the requestCode, of a TALK_SETTING result, which is why
     * that check in onActivityResult sits outside the RESULT_OK block.
     */
    private final int QUIT_GROUP_TALK = 101;

    /**
     * Results carrying this request code append the returned member name to the input box and
     * reopen the keyboard.
     */
    private final int CHECK_MEMBER = 105;

    /**
     * 1 for a one-to-one chat, 2 for a group; parsed from the "chatType" extra in initData and
     * read by the load, send and title paths to choose ids and lookups.
     */
    public int chatType = 0;
    /**
     * Group member count, filled by getInfo and shown in the title as "name(count)" on each resume
     * of a group chat.
     */
    private int has_count = 0;
    /**
     * Set when the intent carries a non-empty "stranger_name"; initData then keeps that name and
     * skips getInfo.
     */
    private boolean is_stranger = false;
    /**
     * 1 when the current user is the group's creator per getInfo, otherwise 0; passed to
     * MessageAdapter and used to decide whether the new-friend button appears for category "25"
     * messages.
     */
    private int is_group_admin = 0;
    private View rightBtn;
    private TextView title;
    private TextView rightTextView;
    private ImageView rightImageView;
    public BlockingListView listView;
    private LinearLayout indexGroup;
    private TextView send;
    /**
     * Badge for messages that arrive while the user is scrolled up; its text is capped at "99"
     * while its tag holds the real count as an Integer.
     */
    private TextView unread_msg;
    /**
     * Progress bar inside the list header built in initView; is_show_pb toggles it together with
     * is_freshing.
     */
    private ProgressBar loading;
    /*************** 延时消息 start ********************************************************/
    private View rl_rightDelayMsgOpe;
    /**
     * Label of the delay-message switch in the title bar, flipped between the open and close texts
     * as delay mode changes.
     */
    private TextView tv_rightDelayMsgOpe;
    private RelativeLayout rl_delayMsgTips;
    private TextView tv_delayMsgTips;
    /*************** 延时消息 end ********************************************************/
    private Button pickImage;
    private View addMoreBtn;
    private Button takePhoto;
    private Button getLocation;
    private Button showEmojis;
    private Button showGifs;
    private View actionView;
    private View actions;
    private ViewPager emojiPager;
    private ViewPager gifPager;
    public MessageAdapter messageAdapter;
    private ZhuoXinImApplication application;
    private String chat_id;
    /**
     * True while a history page load is pending; the scroll listener only starts a load when it is
     * false, and getDBmsgAndRefresh's posted runnable clears it. It starts true so nothing loads
     * before the first page is in place.
     */
    private boolean is_freshing = true;
    /**
     * Cleared once a page returns fewer than pageSize rows, which stops any further top-of-list
     * loading for this conversation.
     */
    private boolean freshable = true;
    /**
     * True while the bottom panel (actionView) is collapsed, false while it is open;
     * hideViewAnimation returns the new value and callers store it back here.
     */
    private boolean status = true;
    /**
     * Last proximity reading, compared with the sensor's maximum range to choose the audio mode.
     */
    private float f_proximiny;
    private EmojiAdapter emojiAdapter;
    private YutumeiAdapter mYutumeiAdapter;
    private final int FILE_SELECT_CODE = 106;
    /**
     * Name shown in the title and written to the conversation list; it comes from the stranger
     * extra, the friend table or one of the group tables.
     */
    private String to_name;

    private View emojis;
    /**
     * Rows requested per history page; a page shorter than this marks the end of history.
     */
    protected int pageSize = 10;
    /**
     * Last page returned by msgManager.queryMsg; its time_msg_count is added to the adapter's
     * count so later offsets skip the time rows.
     */
    PageData mPageData = null;

    /**
     * Group-talk table access, used to reset the new-friend count, as a fallback source of group
     * name and count, and for the conversation-list name.
     */
    private GroupTalkDbManager groupTalkDbManager = new GroupTalkDbManager();
    /**
     * 消息管理类
     */
    private TalkMsgManager msgManager = new TalkMsgManager();
    /**
     * Conversation-list store; saveOrUpdateTopMsg writes this chat's latest entry and onPause
     * calls clearByMsg for it.
     */
    private TopListMsgManager topListMsgManager = new TopListMsgManager();

    /**
     * 聊天信息集合
     */
    public ArrayList<EliteMsgView> elitesArrayList = new ArrayList<EliteMsgView>();

    /**
     * Derived from the "friendRelation" extra, where any value below 5 means not a friend; in
     * one-to-one chats it decides between the delay-message controls and the profile button.
     */
    private boolean isFriend = true;

    /**
     * 判断是否为语音模式
     */
    private boolean isAudioOpen = true;
    /**
     * 转发信息保存到forwardMessage变量中
     */
    public MyEliteMsg forwardMessage;

    /**
     * 40 dp in pixels, the emoji row height used by getEmojiHeight to size the open panel.
     */
    private int emojiItemHeihgt;

    /**
     * 36 dp in pixels, the tab-button height added to four emoji rows in getEmojiHeight.
     */
    private int buttonHeight;

    /**
     * Emoji toggle; its background is reset to btn_emoji_chat whenever another control closes or
     * swaps the panel so the icon matches last_show.
     */
    private ImageView showEmojiPanel;
    /**
     * Opens ChooseSendFileActivity; the chosen file comes back under FILE_SELECT_CODE and is sent
     * as category "6".
     */
    private Button getSendFile;

    /**
     * Created and registered the first time onResume runs and unregistered in onDestroy; the null
     * check keeps later resumes from registering a second receiver.
     */
    private MsgReceiver msgReceiver;

    private String currentPhotoPath = "";

    /**
     * Supplies the album directory and the compress-and-save helpers used when sending picked or
     * captured images.
     */
    protected FileUtils fileUtils = new FileUtils();

    private EditText sendEdit;
    /**
     * Text input row; it is swapped with sendAudioLayout and sendAudioButton when switching
     * between typing and voice.
     */
    private View editView;

    /**
     * 按住说话布局
     **/
    private RelativeLayout sendAudioLayout;

    /**
     * Toggles isAudioOpen and the voice layout visibility when tapped.
     */
    private ImageView sendAudioIsVisible;

    /**
     * Switches the input row between voice and text mode, refused while delay mode is on.
     */
    private ImageView audioSwitchButton;

    /**
     * Hold-to-talk button; its touch listener schedules recording on press and sends or discards
     * on release.
     */
    private Button sendAudioButton;

    /**
     * Overlay shown during recording; its in_view and out_view children show whether the finger is
     * still over the button, which decides whether release sends.
     */
    private RelativeLayout recodeAudioLogView;

    /**
     * Reads group members by group id for the @-mention lookup in getAtArray.
     */
    private GroupPartManager mGroupPartManager = new GroupPartManager();
    /**
     * 群成员集合数据
     **/
    private ArrayList<GroupTalkParticipant> mArrayList = new ArrayList<GroupTalkParticipant>();

    /**
     * Five volume images; volume_runable maps the recorder level to an index 0 to 4 into this
     * array.
     */
    private final static int[] audioRecordVolumeResource = new int[]{
            R.drawable.icon_audio_record_volume1, R.drawable.icon_audio_record_volume2,
            R.drawable.icon_audio_record_volume3, R.drawable.icon_audio_record_volume4,
            R.drawable.icon_audio_record_volume5};
    /**
     * Shows the current recording level using an image from audioRecordVolumeResource.
     */
    private ImageView audioRecordVolume;
    /**
     * Which content the bottom panel shows: 0 nothing, 1 emoji grid, 2 action buttons; together
     * with status it decides whether a tap opens, closes or only swaps the panel.
     */
    private int last_show = 0;
    /**
     * True when the last visible row is not the list's last item; incoming messages then count
     * into the unread badge instead of scrolling. scrollToEnd and reaching the bottom clear it.
     */
    private boolean is_get_history = false;

    /**
     * MessageFormat pattern read from resources; getInfo fills it with has_count when a group has
     * no name.
     */
    private String group_talk_member = "";

    /**
     * 延时消息的数据结构
     */
    private InitDelayMsgBean delayMsgBean;

	/**
	 * Set by onScroll whenever the first visible position is 0, which is the loading header; read
	 * on scroll idle to decide whether to load older history.
	 */
	private boolean isScrollTop = false;

    /**
     * Photo selection returned by PhotoActivity; onActivityResult sends each entry as an image
     * message.
     */
    private ArrayList<PhotoItem> select_gl_arr = new ArrayList<PhotoItem>();

    /**
     * Shown when a category "25" message arrives and the user is admin; tapping it resets the
     * stored count and opens the application list.
     */
    private Button hasNewFriendButton;

    /**
     * 分享的分类
     */
    private Classification sharedClass;

    /**
     * Default proximity sensor; SensorManager.getDefaultSensor gives null on devices that have
     * none.
     */
    private Sensor mProximiny = null;

    /**
     * Profile button in the title bar, hidden for friends in one-to-one chats and shown for
     * strangers and groups with a matching icon.
     */
    private View title_right_all_layout;

    /**
     * 消息发送状态回调
     */
    OnSendingCompleted sentCallback = new OnSendingCompleted() {

        // No work is done on success here.
        @Override
        public void onSucceeful(MyEliteMsg mEliteMsg) {}

        // Wraps the message for the adapter, appends it and scrolls so the new row is visible.
        @Override
        public void onPreview(MyEliteMsg mEliteMsg) {
            EliteMsgView eliteMsg = new EliteMsgView();
            eliteMsg.msg = mEliteMsg;
            messageAdapter.addMessage(eliteMsg);
            scrollToEnd();
        }

        // No work is done on failure here.
        @Override
        public void onFailed(MyEliteMsg mEliteMsg) {}
    };
    /**
     * Registers this activity for proximity events in onResume and unregisters it in onPause.
     */
    private SensorManager _sensorManager = null;// 传感器管理类;

    /**
     * Handles the back key: an open panel is closed first, otherwise the screen is finished; other
     * keys go straight to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Panel open: back only collapses it and resets the emoji icon; super is not
                // called, so the activity stays, and ret remains false.
                if (status == false) {
                    showEmojiPanel.setBackgroundResource(R.drawable.btn_emoji_chat);
                    last_show = 0;
                    status = hideViewAnimation(status);
                    break;
                }
                // Panel closed: clean up and finish, then fall through to default so super also
                // handles the key.
                finishActivity();
                // 关闭后仍交给默认处理
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Hides the keyboard and stops any voice playback through Player before finishing, so audio
     * does not keep playing after the screen closes.
     */
    public void finishActivity() {
        hideSoftKeyboard();
        Player.getInstance().Stop();
        finish();
    }

    /**
     * Also sets is_freshing, so showing the bar blocks new history loads and hiding it allows them
     * again.
     */
    public void is_show_pb(boolean is_show) {
        is_freshing = is_show;
        if (is_show == false) {
            loading.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds all views and builds the list header; it must run before initListener and initData,
     * since both use these fields and the header must be added before the adapter is set in
     * initData.
     */
    public Object initView() {
        unread_msg = (TextView) findViewById(R.id.unread_msg);
        hasNewFriendButton = (Button) findViewById(R.id.has_new_friend);
        group_talk_member = getResources().getString(R.string.group_talk_memeber);
        title = (TextView) findViewById(R.id.title_textview);
        rightBtn = findViewById(R.id.title_right_layout);
        rightTextView = (TextView) findViewById(R.id.title_right_tv);
        /*************** 延时消息 start ********************************************************/
        rl_rightDelayMsgOpe = findViewById(R.id.rl_rightDelayMsgOpe);
        tv_rightDelayMsgOpe = (TextView) findViewById(R.id.tv_rightDelayMsgOpe);
        /*************** 延时消息 end ********************************************************/
        title_right_all_layout = findViewById(R.id.title_right_all_layout);
        rightImageView = (ImageView) findViewById(R.id.title_right_all_iv);
        rl_delayMsgTips = (RelativeLayout) findViewById(R.id.rl_delayMsgTips);
        tv_delayMsgTips = (TextView) findViewById(R.id.tv_delayMsgTips);
        listView = (BlockingListView) findViewById(R.id.listView);
        // Converts the panel sizes from dp to pixels once, for getEmojiHeight.
        emojiItemHeihgt = DensityUtils.dp2px(this, 40);
        buttonHeight = DensityUtils.dp2px(this, 36);
        sendEdit = (EditText) findViewById(R.id.editText);
        send = (TextView) findViewById(R.id.send_btn);
        audioSwitchButton = (ImageView) findViewById(R.id.audio_switch_btn);
        sendAudioIsVisible = (ImageView) findViewById(R.id.sendAudioIsVisible);
        sendAudioLayout = (RelativeLayout) findViewById(R.id.sendAudioLayout);
        sendAudioButton = (Button) findViewById(R.id.sendAudio);
        editView = findViewById(R.id.edit_view);
        addMoreBtn = findViewById(R.id.addMoreBtn);
        actionView = findViewById(R.id.action_views);
        emojiPager = (ViewPager) findViewById(R.id.emoji_list);
        gifPager = (ViewPager) findViewById(R.id.gif_list);
        showEmojis = (Button) findViewById(R.id.emoji_switch);
        showGifs = (Button) findViewById(R.id.gif_switch);
        takePhoto = (Button) findViewById(R.id.action_take_photo);
        pickImage = (Button) findViewById(R.id.action_pick_image);
        showEmojiPanel = (ImageView) findViewById(R.id.action_show_emoji_panel);
        getLocation = (Button) findViewById(R.id.action_location);
        getSendFile = (Button) findViewById(R.id.action_file);
        actions = findViewById(R.id.actions);
        emojis = findViewById(R.id.emojis);
        indexGroup = (LinearLayout) findViewById(R.id.points_view);
        audioRecordVolume = (ImageView) findViewById(R.id.audio_record_volume);
        recodeAudioLogView = (RelativeLayout) findViewById(R.id.recode_view);
        // Starting state: recording overlay hidden, action buttons showing in the panel and the
        // emoji grid hidden; the panel itself starts collapsed because status starts true.
        recodeAudioLogView.setVisibility(View.GONE);
        actions.setVisibility(View.VISIBLE);
        emojis.setVisibility(View.GONE);

        // Audio manager whose mode onSensorChanged switches between normal and in-call.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        /**************************** 距离传感器 ****************************/
        _sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);
        mProximiny = _sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        /**************************** 增加header start	****************************/
        LinearLayout headerLayout = (LinearLayout) LayoutInflater.from(MessageListActivity.this)
                .inflate(R.layout.activity_loading_progressbar, null);
        loading = (ProgressBar) headerLayout.findViewById(R.id.loading);
        // The header takes list position 0, so message rows start at position 1; scroll checks and
        // the restore in getDBmsgAndRefresh work with this shifted numbering.
        listView.addHeaderView(headerLayout);
        /**************************** 增加header end	****************************/
        return this;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * A reading equal to the sensor's maximum range means nothing is near, so normal mode is used;
     * any smaller value selects MODE_IN_CALL. With a 5.0 maximum, 5.0 gives normal and 0.0 gives
     * in-call.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        f_proximiny = event.values[0];
        Log.v("tag", "--> " + f_proximiny + " | " + mProximiny.getMaximumRange());
        if (f_proximiny == mProximiny.getMaximumRange()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    /**
     * Attaches every click, touch, text and scroll handler and builds the emoji and GIF pager
     * adapters; it runs after initView because all the views it touches come from there.
     */
    public Object initListener() {

        /*************** 延时消息 start ********************************************************/
        rl_rightDelayMsgOpe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the tips hidden, the delay-message setup screen is opened for this peer;
                // with them shown, hiding the tips turns delay mode off, because every delay check
                // reads this visibility.
                if (rl_delayMsgTips.getVisibility() == View.GONE) {
                    Intent intent = new Intent(MessageListActivity.this, InitDelayMsgActivity.class);
                    intent.putExtra("chatType", "1");
                    intent.putExtra("chat_id", chat_id);
                    intent.putExtra("stranger_name", to_name);
                    startActivity(intent);
                } else {
                    tv_rightDelayMsgOpe.setText(R.string.delay_msg_open_text);
                    rl_delayMsgTips.setVisibility(View.GONE);
                }
            }
        });
        /*************** 延时消息 end ********************************************************/
        title_right_all_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // One-to-one chats open the friend profile and close this screen; groups open
                // group info for a result so a quit can come back through TALK_SETTING.
                if (chatType == 1) {
                    Intent intent = new Intent(MessageListActivity.this, FriendDetailActivity.class);
                    intent.putExtra("cust_id", "" + chat_id);
                    MessageListActivity.this.startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(MessageListActivity.this, GroupInfoActivity.class);
                    intent.putExtra("groupid", "" + chat_id);
                    startActivityForResult(intent, TALK_SETTING);
                }
            }
        });

        hasNewFriendButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clears the stored new-friend count for this group before opening the list;
                // chat_id must parse as a number for both conversions here.
                groupTalkDbManager.updateSingle(Long.valueOf(chat_id), "new_friends_count", "0");
                Intent intent = new Intent();
                intent.putExtra("chat_id", Integer.valueOf(chat_id));
                intent.setClass(MessageListActivity.this, TalkApplyFriendsListActivity.class);
                startActivity(intent);
                hasNewFriendButton.setVisibility(View.GONE);
            }
        });

        rightBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Passes the chat id and type as strings; only one-to-one chats add the name, and
                // both screens return through TALK_SETTING.
                Bundle bu = new Bundle();
                bu.putString("to_id", chat_id);
                bu.putString("chatType", "" + chatType);
                if (chatType == 1) {
                    bu.putString("name", to_name);
                    Utils.startActivityForResult(MessageListActivity.this, TalkPersonalDetailActivity.class, bu,
                            TALK_SETTING);
                } else {
                    Utils.startActivityForResult(MessageListActivity.this, TalkDetailActivity.class, bu, TALK_SETTING);
                }
            }
        });

        findViewById(R.id.back_layout).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finishActivity();
            }
        });

        sendAudioIsVisible.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips between voice and keyboard icons and shows or hides the hold-to-talk
                // layout, keeping isAudioOpen in step.
                if (isAudioOpen) {
                    sendAudioIsVisible.setImageResource(R.drawable.btn_openkeyboard_chat);
                    sendAudioLayout.setVisibility(View.GONE);
                    audioSwitchButton.setImageResource(R.drawable.btn_voice_chat);
                    isAudioOpen = false;
                } else {
                    sendAudioIsVisible.setImageResource(R.drawable.btn_closekeyboard_chat);
                    sendAudioLayout.setVisibility(View.VISIBLE);
                    audioSwitchButton.setImageResource(R.drawable.btn_keyboard_chat);
                    isAudioOpen = true;
                }

            }
        });

        audioSwitchButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Voice is refused in delay mode; otherwise the input row toggles between voice
                // and text.
                if (rl_delayMsgTips.getVisibility() == View.VISIBLE) {
                    MyToast.show(MessageListActivity.this, "延时消息模式不支持发送语音！");
                } else {
                    last_show = 0;
                    // Entering voice mode collapses actionView by setting its height to 0 directly
                    // and sets status true, so later toggles see the panel as closed without an
                    // animation.
                    if (sendAudioLayout.getVisibility() == View.GONE) {
                        sendAudioIsVisible.setVisibility(View.VISIBLE);
                        isAudioOpen = true;
                        editView.setVisibility(View.GONE);
                        sendAudioLayout.setVisibility(View.VISIBLE);
                        sendAudioButton.setVisibility(View.VISIBLE);
                        audioSwitchButton.setImageResource(R.drawable.btn_keyboard_chat);
                        hideSoftKeyboard();
                        status = true;
                        actionView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0));
                    } else {
                        // Leaving voice mode shows the text row, focuses it and opens the
                        // keyboard.
                        sendAudioIsVisible.setVisibility(View.GONE);
                        isAudioOpen = false;
                        sendAudioLayout.setVisibility(View.GONE);
                        actions.setVisibility(View.GONE);
                        editView.setVisibility(View.VISIBLE);
                        sendAudioButton.setVisibility(View.GONE);
                        audioSwitchButton.setImageResource(R.drawable.btn_voice_chat);
                        sendEdit.setFocusable(true);
                        sendEdit.setFocusableInTouchMode(true);
                        sendEdit.requestFocus();
                        showSoftKeyboard();
                    }

                    showEmojiPanel.setBackgroundResource(R.drawable.btn_emoji_chat);
                }
            }
        });

        addMoreBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the panel; delay mode refuses
                // attachments.
                hideSoftKeyboard();

                if (rl_delayMsgTips.getVisibility() == View.VISIBLE) {
                    MyToast.show(MessageListActivity.this, "延时消息模式不支持发送图片！");
                } else {
                    if (sendAudioLayout.getVisibility() == View.VISIBLE) {
                        sendAudioIsVisible.setVisibility(View.GONE);
                        isAudioOpen = false;
                        sendAudioLayout.setVisibility(View.GONE);
                    }
                    actions.setVisibility(View.VISIBLE);
                    pickImage.setVisibility(View.VISIBLE);
                    takePhoto.setVisibility(View.VISIBLE);
                    getLocation.setVisibility(View.VISIBLE);
                    getSendFile.setVisibility(View.VISIBLE);
                    sendAudioIsVisible.setVisibility(View.GONE);
                    emojis.setVisibility(View.GONE);
                    sendAudioButton.setVisibility(View.GONE);
                    editView.setVisibility(View.VISIBLE);

                    // From nothing shown, open the panel with actions; from actions, close it;
                    // from emoji, swap to actions without animating since the panel is already
                    // open.
                    if (last_show == 0) {
                        status = hideViewAnimation(status);
                        last_show = 2;
                    } else if (last_show == 2) {
                        status = hideViewAnimation(status);
                        last_show = 0;
                    } else if (last_show == 1) {
                        actions.setVisibility(View.VISIBLE);
                        emojis.setVisibility(View.GONE);
                        showEmojiPanel.setBackgroundResource(R.drawable.btn_emoji_chat);
                        last_show = 2;
                    }

                    audioSwitchButton.setImageResource(R.drawable.btn_voice_chat);
                    sendEdit.setFocusable(true);
                    sendEdit.setFocusableInTouchMode(true);
                    sendEdit.requestFocus();
                }

            }
        });

        takePhoto.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opening and immediately releasing the camera checks that it is usable;
                // Camera.open throws when it is unavailable, which leads to the no-permission
                // screen and closes this one.
                try {
                    Camera camera = Camera.open();
                    camera.release();
                    takePicture();
                } catch (Exception e) {
                    Intent intent = new Intent(MessageListActivity.this, NoCameraPowerActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        pickImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Asks PhotoActivity for at most one image, though onActivityResult loops over
                // whatever list comes back.
                Intent getImage = new Intent(MessageListActivity.this, PhotoActivity.class);
                getImage.putExtra("max_select_count", 1);
                startActivityForResult(getImage, CHOOSE_IMAGE_REQUEST_CODE);
            }
        });

        send.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text is ignored; otherwise the box is cleared and the text goes out as
                // category "1", then the send button gives way to the add-more button.
                String sendTextString = sendEdit.getText().toString();
                if (TextUtils.isEmpty(sendTextString) || TextUtils.isEmpty(sendTextString)) {
                    return;
                }
                sendEdit.setText("");
                MyEliteMsg eliteMsg = new MyEliteMsg();
                eliteMsg.content = sendTextString;
                eliteMsg.category = "1";
                sendMessage(eliteMsg, null);
                addMoreBtn.setVisibility(View.VISIBLE);
                send.setVisibility(View.GONE);
            }
        });

        showEmojiPanel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                hideSoftKeyboard();
                sendEdit.setFocusable(true);
                sendEdit.setFocusableInTouchMode(true);
                sendEdit.requestFocus();
                editView.setVisibility(View.VISIBLE);
                sendAudioButton.setVisibility(View.GONE);
                audioSwitchButton.setImageResource(R.drawable.btn_voice_chat);

                // From nothing shown, open the panel on the emoji grid; from emoji, close it; from
                // actions, swap the content to emoji without animating.
                if (last_show == 0) {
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
                    showEmojiPanel.setBackgroundResource(R.drawable.btn_emoji_chat);
                    last_show = 0;
                } else if (last_show == 2) {
                    pickImage.setVisibility(View.GONE);
                    takePhoto.setVisibility(View.GONE);
                    getLocation.setVisibility(View.GONE);
                    actions.setVisibility(View.GONE);
                    emojis.setVisibility(View.VISIBLE);
                    last_show = 1;
                }
            }
        });

        getLocation.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MessageListActivity.this, LocationReportActivity.class),
                        CHOOSE_LOCATION_CODE);
            }
        });

        getSendFile.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MessageListActivity.this, ChooseSendFileActivity.class);
                startActivityForResult(intent, FILE_SELECT_CODE);
            }
        });

        /**
         * 表情设置
         */
        showEmojis.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setEmoji(SELECTED_EMOJI);
            }
        });

        /**
         * 动态表情设置
         */
        showGifs.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (rl_delayMsgTips.getVisibility() == View.VISIBLE) {
                    MyToast.show(MessageListActivity.this, "延时消息模式不支持动态表情！");
                } else {
                    setEmoji(SELECTED_YUTUMEI);
                }
            }
        });

        /**
         * 表情适配器
         */
        emojiAdapter = new EmojiAdapter(MessageListActivity.this, new OnEmojiSelected() {

            @Override
            public void onEmojiSelected(Emoji emoji) {
                // Inserts "[text] " at the cursor and moves the cursor past it; with the cursor at
                // 3 and text "smile", the 8-character token is placed at 3 and the cursor goes to
                // 11, capped by the box length.
                if (!TextUtils.isEmpty(emoji.text)) {
                    int index = sendEdit.getSelectionStart();
                    String text = sendEdit.getText().toString();
                    String startString = text.substring(0, index);
                    String endString = text.substring(index, text.length());
                    String emojiText = "[" + emoji.text + "] ";
                    sendEdit.setFocusable(true);
                    sendEdit.setFocusableInTouchMode(true);
                    sendEdit.requestFocus();
                    sendEdit.setText(startString + emojiText + endString);
                    sendEdit.setSelection(Math.min(index + emojiText.length(), sendEdit.length()));
                }

            }

            @Override
            public void onEmojiDeleted(Emoji emoji) {
                // Deletes either a whole emoji token or one character before the cursor, as
                // decided in DeleteEmoji.
                DeleteEmoji(emoji.text);
            }
        });
        emojiPager.setAdapter(emojiAdapter);

        /**
         * 表情翻页监听
         */
        emojiPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                showIndexMark(index, SELECTED_EMOJI);
            }
        });

        // Starts on the static emoji tab; emojiAdapter must already exist because showIndexMark
        // reads its page count.
        setEmoji(SELECTED_EMOJI);

        /**
         * 动态表情适配器
         */
        mYutumeiAdapter = new YutumeiAdapter(MessageListActivity.this, new OnBuildInYutumeiGifSelected() {

            @Override
            public void onYutumeiGifSelected(YutumeiGif mYutumeiGif) {

                // A chosen GIF is sent as category "16" with a name derived from its resource
                // entry name; when no name can be derived nothing is sent.
                MyEliteMsg eliteMsg = new MyEliteMsg();
                eliteMsg.category = "16";

                String entryname = MessageListActivity.this.getResources().getResourceEntryName(mYutumeiGif.resourceId);
                String name = getGifName(entryname);
                if (!TextUtils.isEmpty(name)) {
                    eliteMsg.content = name;
                    sendMessage(eliteMsg, null);
                }
            }
        });

        /**
         * 动态表情
         */
        gifPager.setAdapter(mYutumeiAdapter);

        /**
         * 动态表情选择监听
         */
        gifPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                showIndexMark(index, SELECTED_YUTUMEI);
            }
        });

        // Press schedules recording, move tracks whether the finger is still over the button, and
        // release sends or discards; the recorder callbacks in record_runable drive the rest.
        sendAudioButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Bounds are in parent coordinates, so the move check adds the view's left and
                    // top to the event's local x and y to compare in the same space.
                    rect = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    volumeHandler.removeCallbacks(volume_runable);
                    recordHandler.removeCallbacks(record_runable);
                    // Recording starts only after 200 ms; a release before then removes the
                    // runnable, so a quick tap never records.
                    recordHandler.postDelayed(record_runable, 200);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    if (recodeAudioLogView.getVisibility() == View.VISIBLE) {
                        if (rect.contains(view.getLeft() + (int) motionEvent.getX(), view.getTop() + (int) motionEvent.getY())) {
                            isInside = true;
                            recodeAudioLogView.findViewById(R.id.out_view).setVisibility(View.GONE);
                            recodeAudioLogView.findViewById(R.id.in_view).setVisibility(View.VISIBLE);
                        } else {
                            isInside = false;
                            recodeAudioLogView.findViewById(R.id.out_view).setVisibility(View.VISIBLE);
                            recodeAudioLogView.findViewById(R.id.in_view).setVisibility(View.GONE);
                        }
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    volumeHandler.removeCallbacks(volume_runable);
                    recordHandler.removeCallbacks(record_runable);
                    // The button stays disabled until sendAudio's outcome re-enables it, either
                    // after sending, a too-short clip or a release outside, so a second press
                    // can't overlap.
                    sendAudioButton.setEnabled(false);
                    if (recording) {
                        sendAudio(recorderPath);
                    } else {
                        sendAudioButton.setEnabled(true);
                    }

                }
                // Returning false leaves the button's normal press handling in place.
                return false;
            }
        });

        // Touching the input collapses the panel directly by setting height 0, marks it closed and
        // scrolls to the latest message.
        sendEdit.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                last_show = 0;
                showEmojiPanel.setBackgroundResource(R.drawable.btn_emoji_chat);
                actionView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 0));
                scrollToEnd();
                status = true;
                return false;
            }
        });

        sendEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so the send button stays hidden and
                // add-more stays visible.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(sendEdit.getText().toString().trim())) {
                    send.setVisibility(View.GONE);
                    addMoreBtn.setVisibility(View.VISIBLE);
                } else if (count > 0) {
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

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 2000 characters is cut back to 2000; the setText fires this
                // watcher again, and the second pass finds exactly 2000 and stops.
                if (sendEdit.getText().toString().length() > 2000) {
                    ZhuoXinImApplication.showToast("最大长度不能2000字");
                    sendEdit.setText(sendEdit.getText().toString().substring(0, 2000));

                }
            }
        });

        listView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any position short of the last row means the user is reading history, so new
                // arrivals go into the badge.
                if (listView.getLastVisiblePosition() < listView.getCount() - 1) {
                    is_get_history = true;
                }
                if (unread_msg != null && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    is_get_history = false;
                    if (unread_msg.getVisibility() == View.VISIBLE) {
                        unread_msg.setVisibility(View.GONE);
                        unread_msg.setText("");
                    }
                }
                // 已经滚动到顶部且可以加载更早的记录
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && isScrollTop && is_freshing == false
                        && freshable) {
                    // Marks loading before the delayed call so further idle events, which check
                    // is_freshing, don't queue another load; the 500 ms delay keeps the header bar
                    // on screen briefly.
                    is_show_pb(true);
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            getDBmsgAndRefresh();
                        }
                    }, 500);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The badge counts down as rows come into view: with 5 unread and 50 rows,
                // reaching last position 45 drops the tag to 4. At 0 the badge hides; above 99 the
                // text stays "99".
                if (TextUtils.isEmpty(unread_msg.getText().toString()) == false && unread_msg.getTag() != null) {
                    int count = (Integer) unread_msg.getTag();
                    if (listView.getLastVisiblePosition() == listView.getCount() - count) {
                        count--;
                        unread_msg.setTag(count);

                        if (count > 99) {
                            unread_msg.setText("99");
                        } else if (count < 1) {
                            unread_msg.setVisibility(View.GONE);
                            unread_msg.setText("");
                        } else {
                            unread_msg.setText("" + count);
                        }
                    }
                }
                // Position 0 is the loading header, so seeing it means the top of loaded history
                // is on screen.
                if (firstVisibleItem == 0) {
                    isScrollTop = true;
                } else {
                    isScrollTop = false;
                }
            }
        });
        // 触摸列表时隐藏键盘
        listView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                showEmojiPanel.setBackgroundResource(R.drawable.btn_emoji_chat);
                last_show = 0;
                // An open panel is collapsed with its animation when the list is touched.
                if (status == false) {
                    status = hideViewAnimation(false);
                }
                return false;
            }
        });

        unread_msg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Jumps to the newest message, which also clears and hides the badge.
                scrollToEnd();
            }
        });
        return this;
    }

    /**
     * Resets every per-conversation field and reads the extras again, so onNewIntent can reuse
     * this activity for another chat; it then builds a fresh adapter and loads the first page.
     */
    public void initData() {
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
        if (unread_msg != null) {
            unread_msg.setText("");
            unread_msg.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // A shared classification is kept here and sent on the next onResume as a category "130"
        // message.
        if (bundle != null && bundle.containsKey("classification")) {
            sharedClass = (Classification) bundle.get("classification");
        }

        /** 参数延时消息数据结构 */
        delayMsgBean = null;
        isFriend = true;
        if (bundle != null && bundle.containsKey("delayMsgBean")) {
            // A delay-message bean in the extras starts the chat in delay mode, provided the peer
            // turns out to be a friend.
            delayMsgBean = (InitDelayMsgBean) bundle.getSerializable("delayMsgBean");
        }
        // An empty relation closes the screen; otherwise any value below 5, such as "3", marks a
        // non-friend, while "5" and above mark a friend.
        if (bundle != null && bundle.containsKey("friendRelation")) {
            String relation = bundle.getString("friendRelation");
            if (StringUtil.isEmpty(relation)) {
                finish();
                return;
            }
            if (Integer.parseInt(relation) < 5) {
                isFriend = false;
            } else {
                isFriend = true;
            }
        }
        // The type comes as a string extra; this and the later reads of chat_id assume the extras
        // bundle is present.
        chatType = Integer.parseInt(bundle.getString("chatType"));
        // Friends get the delay-message switch with tips shown when a bean was passed; non-friends
        // and groups get the profile button with the matching icon and no delay controls.
        if (chatType == 1) {
            title_right_all_layout.setVisibility(View.GONE);
            if (isFriend) {
                // 延时消息 打开/关闭
                rl_rightDelayMsgOpe.setVisibility(View.VISIBLE);
                if (delayMsgBean != null) {
                    tv_rightDelayMsgOpe.setText(R.string.delay_msg_close_text);
                    rl_delayMsgTips.setVisibility(View.VISIBLE);
                    String tips = getString(R.string.delay_msg_init_receive_tips);
                    tv_delayMsgTips.setText(String.format(tips, delayMsgBean.getScene()));
                } else {
                    tv_rightDelayMsgOpe.setText(R.string.delay_msg_open_text);
                    rl_delayMsgTips.setVisibility(View.GONE);
                }
            } else {
                rl_rightDelayMsgOpe.setVisibility(View.GONE);
                rl_delayMsgTips.setVisibility(View.GONE);
                title_right_all_layout.setVisibility(View.VISIBLE);
                rightImageView.setImageResource(R.drawable.btn_friendprofile_chat);
            }
        } else {
            rl_rightDelayMsgOpe.setVisibility(View.GONE);
            rl_delayMsgTips.setVisibility(View.GONE);
            title_right_all_layout.setVisibility(View.VISIBLE);
            rightImageView.setImageResource(R.drawable.btn_groupprofile_chat);
        }
        /** 参数用户id */
        chat_id = bundle.getString("chat_id");
        /** 参数陌生人名称 */
        if (!TextUtils.isEmpty(bundle.getString("stranger_name"))) {
            is_stranger = true;
            to_name = bundle.getString("stranger_name");
        }

        // Group members are loaded for @-mention resolution, and the group's name, when stored,
        // becomes the title.
        if (chatType == 2) {
            // 群Id获取群集合
            mArrayList = mGroupPartManager.queryAll(Long.valueOf(chat_id));
            Group group = MySqliteManager.getInstance().queryOneGroup(chat_id);
            if (group != null) {
                to_name = group.getCg_Name();
            }
        }

        // Stranger chats keep the passed name; otherwise getInfo may replace to_name from the
        // local tables.
        if (!is_stranger) {
            getInfo();
        }

        // The title is fixed at 200 dp, kept on one line and ellipsized at the end so long names
        // don't push the header buttons.
        title.setText(to_name);
        int width = DensityUtils.dp2px(this, 200);
        title.setWidth(width);
        title.setSingleLine(true);
        title.setEllipsize(TruncateAt.valueOf("END"));
        title.setGravity(Gravity.CENTER);

        // A forwarded message in the extras triggers the confirmation dialog before it is sent
        // here.
        if (bundle.getParcelable("forwardMsg") != null) {
            forwardMessage = bundle.getParcelable("forwardMsg");
            showForwardDialog();
        }

        // A new adapter replaces any from an earlier conversation; it is built after getInfo so it
        // receives the final is_group_admin.
        messageAdapter = new MessageAdapter(MessageListActivity.this, elitesArrayList, listView, is_group_admin,
                sendEdit);
        listView.setAdapter(messageAdapter);

        // Loads the first page; with an empty adapter the offset is 0.
        getDBmsgAndRefresh();
    }

    /**
     * Registers for EventBus events, then sets up views, listeners and data in that order, since
     * each step uses fields set by the one before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EventBusUtil.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ZhuoXinImApplication.mApplication.addActivity(this);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onPause() {
        // Stops proximity updates and any voice playback while the screen is not in front.
        _sensorManager.unregisterListener(this);
        if (messageAdapter != null) {
            messageAdapter.stopPlayRecord();
        }
        // Clearing the shared classification means it is sent once, on the first resume after it
        // arrived.
        if (sharedClass != null) {
            sharedClass = null;
        }

        // Calls clearByMsg on this chat's conversation-list entry and sets the current page to
        // none, which onResume sets back to the talk detail page.
        topListMsgManager.clearByMsg(Long.valueOf(chat_id), chatType);
        ShareData.getInstance().setCurPage(ZhuoXinImApplication.PAGE.PAGE_NULL);
        super.onPause();
    }

    /**
     * 收到消息事件时振动并发送
     *
     * @param event
     */
    public void onEventMainThread(MyEliteMsg event) {
        // Runs on the main thread per EventBus's onEventMainThread convention; the event is sent
        // as a message from this user, since sendMessage overwrites the sender and target fields
        // with this chat's.
        LogUtil.e("onEventMainThread", "onEventMainThread");

        long[] vib = {0, 300, 50, 300, 50, 300};
        VibratorUtil.Vibrate(getApplicationContext(), vib, false);

        sendMessage(event, null);
    }

    /**
     * Re-registers the proximity sensor, refreshes the group title, records this chat as current
     * and registers the broadcast receiver once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        _sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);

        application = ZhuoXinImApplication.getInstance();
        // Groups re-read name and member count on each resume so changes made in the settings
        // screen show as "name(count)".
        if (chatType == 2) {
            getInfo();
            title.setText(to_name + "(" + has_count + ")");
        }

        /** 设置当前浏览的聊天id */
        ShareData.getInstance().setChatId(chat_id);
        // The filter lists every action MsgReceiver handles; an action missing here would never
        // reach it.
        IntentFilter intentFilter = null;
        if (msgReceiver == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.mitalio.zhuoxinim.message.recive");
            intentFilter.addAction("com.mitalio.zhuoxinim.message.status");
            intentFilter.addAction("com.mitalio.zhuoxinim.at.action");
            intentFilter.addAction("com.mitalio.zhuoxinim.activity.clear.msg");
            intentFilter.addAction("com.mitalio.zhuoxinim.message.update.download.file.status");
            intentFilter.addAction("com.mitalio.zhuoxinim.talk.send.status.action");
            intentFilter.addAction("com.mitalio.zhuoxinim.talk.message.update.sending.msg.status");
            intentFilter.addAction("com.mitalio.zhuoxinim.ACTION_UPDATE_GROUP_INFO");
            msgReceiver = new MsgReceiver();
            // From API 33 a runtime receiver must declare its export status; RECEIVER_NOT_EXPORTED
            // limits delivery to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(msgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(msgReceiver, intentFilter);
            }
        }

        /** 设置当前显示界面在聊天详细 */
        ShareData.getInstance().setCurPage(ZhuoXinImApplication.PAGE.PAGE_TALK_DETAIL);
        // The shared classification is serialised to JSON with Gson and sent as category "130".
        if (sharedClass != null) {
            MyEliteMsg eliteMsg = new MyEliteMsg();
            eliteMsg.content = new Gson().toJson(sharedClass).toString();
            eliteMsg.category = "130";
            sendMessage(eliteMsg, null);
        }
    }

    /**
     * 防止刷新引起跳闪问题
     */
    public void getDBmsgAndRefresh() {
        // Counts loaded message rows excluding the time rows the adapter inserts; with 23 adapter
        // rows of which 3 are time rows, the offset is 20 and the query skips those 20.
        int offset = messageAdapter.getCount() - messageAdapter.time_msg_count;
        // 获取当前listview显示的第一row坐标
        int firstVisPos = listView.getFirstVisiblePosition();
        // 还没有已加载的消息时取第一个子View，否则取第二个作为参考
        View firstVisView;
        if (offset == 0) {
            firstVisView = listView.getChildAt(0);
        } else {
            firstVisView = listView.getChildAt(1);
        }
        // 获取当前第一row距离顶部的距离
        int top = (firstVisView == null) ? 0 : firstVisView.getTop();
        // 锁住当前的View，防止重绘
        listView.setBlockLayoutChildren(true);
        // 查询历史消息
        if (chatType == 2) {
            // Groups query by chat id with both user ids 0; one-to-one chats query by the current
            // user's id and the peer's id with chat id 0.
            mPageData = msgManager.queryMsg(pageSize, offset, 0, 0, Long.valueOf(chat_id));
        } else if (chatType == 1) {
            mPageData = msgManager.queryMsg(pageSize, offset, Long.valueOf(ZhuoXinImApplication.getCustId()),
                    Long.valueOf(chat_id), 0);
        }
        // Accumulates the time rows of this page so the next offset keeps excluding them.
        messageAdapter.time_msg_count += mPageData.time_msg_count;
        if (mPageData != null) {
            elitesArrayList = mPageData.getList();
        }

        // 假如刷新的记录没有达到分页的limit就说明没有更多了
        if (elitesArrayList.size() < pageSize) {
            // A short page, such as 7 rows when pageSize is 10, means no older history remains.
            freshable = false;
        }

        // 新增到顶部的消息数量
        final int itemsAddedBeforeFirstVisible = elitesArrayList.size();

        // Older rows are added above the current ones while layout is blocked, so the list does
        // not jump before the position is restored.
        messageAdapter.prependMessage(elitesArrayList);

        final int savedTop = top;

        // Runs after the list processes the new rows: with first visible position 0, 10 rows added
        // and top 0, it selects position 11 at offset 0, then unblocks layout and clears the
        // loading flag so another top load can start.
        listView.post(new Runnable() {

            @Override
            public void run() {
                // 恢复到加载前第一条可见消息的位置
                listView.setSelectionFromTop(firstVisPos + itemsAddedBeforeFirstVisible + 1, savedTop);
                listView.setBlockLayoutChildren(false);
                is_freshing = false;
                is_show_pb(false);
            }
        });
    }

    /**
     * 消息处理
     */
    public Handler myHandler = new Handler() {

        // Dispatches on what: 12 shows and sends a stored outgoing message, 3 shows an incoming
        // one, 4 and 11 update a file path, 5 applies a send status, 6 inserts an @ mention, 7
        // clears and reloads, 10 resets a status and 1001 refreshes the group title.
        public void handleMessage(Message msg) {
            if (msg.what == 12) {
                MyEliteMsg mEliteMsg = (MyEliteMsg) msg.obj;
                int is_send = msg.arg1;
                // The conversation list is updated before the row is shown, for both sent and
                // stored-only messages.
                saveOrUpdateTopMsg(mEliteMsg);
                EliteMsgView message = new EliteMsgView();
                message.msg = mEliteMsg;
                messageAdapter.addMessage(message);
                scrollToEnd();
                // arg1 is 1 when sendMessage decided the message can go out now; uploads wait and
                // send from their callback.
                if (is_send == 1) {
                    if (rl_delayMsgTips.getVisibility() == View.VISIBLE) {// 延时消息
                        // In delay mode text ("1") maps to level 0 and carries its content, image
                        // ("2") to 1 and voice ("4") to 2, all without content; other categories
                        // get -1 and empty content. The request is posted only when a user id is
                        // stored.
                        int msgLevel = -1;
                        String msgContent = "";
                        switch (mEliteMsg.category) {
                            case "1":
                                msgLevel = 0;
                                msgContent = mEliteMsg.content;
                                break;
                            case "2":
                                msgLevel = 1;
                                break;
                            case "4":
                                msgLevel = 2;
                                break;
                            default:
                                break;
                        }
                        if (UserUtil.readUserInfo() != null && !StringUtil.isEmpty(UserUtil.readUserInfo().getUser_Id())) {
                            EventBus.getDefault().post(
                                    new MessageManager.SendDelayMsgRequest(Integer.parseInt(UserUtil.readUserInfo().getUser_Id()),
                                            mEliteMsg.delay_msg_type, msgLevel, msgContent, (int) mEliteMsg.to_cust_id,
                                            "", "", mEliteMsg.anony_name, mEliteMsg));
                        }
                    } else {
                        // A return of 0 from the application's send marks the message failed ("n")
                        // and stores that status, keyed by sender id and the message number parsed
                        // as a long.
                        if (application.sendMessage(mEliteMsg) == 0) {// 普通信息
                            mEliteMsg.send_status = "n";
                            msgManager.updateMsgSendStatus(mEliteMsg.from_cust_id + "", Long.valueOf(mEliteMsg.msg_no),
                                    mEliteMsg.send_status, mEliteMsg.msg_time);
                        }
                    }
                }
            } else if (msg.what == 3) {
                // An incoming message whose _id equals the last row's is already shown and is
                // skipped.
                MyEliteMsg message = (MyEliteMsg) msg.obj;
                int count = messageAdapter.getCount();
                boolean is_show_msg = false;
                if (count > 0) {
                    MyEliteMsg messageLast = messageAdapter._msgList.get(count - 1).msg;
                    if (messageLast._id == message._id) {
                        is_show_msg = true;
                    }
                }
                if (is_show_msg == false) {
                    EliteMsgView eliteMsg = new EliteMsgView();
                    eliteMsg.msg = message;
                    messageAdapter.addMessage(eliteMsg);

                    // Category "25" only shows the new-friend button for the group admin, and it
                    // always scrolls to the end.
                    if (message.category.equals("25")) {// 好友申请 只有管理员群能接收并显示
                        if (is_group_admin == 1) {
                            hasNewFriendButton.setVisibility(View.VISIBLE);
                        }
                        scrollToEnd();
                    } else if (is_get_history) {
                        try {
                            int unread_count = 0;
                            if (!TextUtils.isEmpty(unread_msg.getText().toString())) {
                                // Once the text reads "99" only the tag grows, and the return
                                // skips the rest of this handler call.
                                if (unread_msg.getText().equals("99")) {
                                    if (unread_msg.getTag() != null) {
                                        unread_count = (Integer) unread_msg.getTag();
                                    }
                                    unread_count++;
                                    unread_msg.setTag(unread_count);
                                    unread_msg.setVisibility(View.VISIBLE);
                                    return;
                                }
                                unread_count = Integer.valueOf(unread_msg.getText().toString());
                                unread_count += 1;
                            } else {
                                unread_count = 1;
                            }

                            unread_msg.setTag(unread_count);

                            if (unread_count < 99) {
                                unread_msg.setText("" + unread_count);
                            } else {
                                unread_msg.setText("99");
                            }
                            unread_msg.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            unread_msg.setVisibility(View.GONE);
                            unread_msg.setText("");
                        }

                    } else {
                        scrollToEnd();
                    }

                }
            } else if (msg.what == 4) {
                // The first row with the same msg_no gets the new file path, and the database row
                // is updated by _id; the list is not redrawn here.
                MyEliteMsg message = (MyEliteMsg) msg.obj;
                int len = messageAdapter._msgList.size();
                for (int i = 0; i < len; i++) {
                    if (messageAdapter._msgList.get(i).msg.msg_no.equals(message.msg_no)) {
                        messageAdapter._msgList.get(i).msg.file_path = message.file_path;
                        break;
                    }
                }
                msgManager.updateMsgFilePath(message._id, message.file_path);
            } else if (msg.what == 5) {
                SendStatusCls mSendStatusCls = (SendStatusCls) msg.obj;
                updateMsgStatus(mSendStatusCls.msg_no, mSendStatusCls.status_code);
            } else if (msg.what == 6) {
                // Appends "@name " to the input, moves the cursor to the end and opens the
                // keyboard.
                sendEdit.setText(sendEdit.getText().toString() + "@" + msg.obj + " ");
                sendEdit.requestFocus();
                sendEdit.setSelection(sendEdit.getText().toString().length());
                showSoftKeyboard();
            } else if (msg.what == 7) {
                // Clears the list and reloads the first page, then rebuilds the adapter on
                // elitesArrayList, which at this point holds the page just loaded.
                elitesArrayList.clear();
                getDBmsgAndRefresh();
                messageAdapter = new MessageAdapter(MessageListActivity.this, elitesArrayList, listView,
                        is_group_admin, sendEdit);
                listView.setAdapter(messageAdapter);
                if (elitesArrayList.size() > 0) {
                    scrollToEnd();
                }
            } else if (msg.what == 10) {
                // Sets the given message number's status to empty in the list.
                messageAdapter.updateListViewSendStatus(msg.obj.toString(), "");
            } else if (msg.what == 11) {
                // Like what 4, but without the database write, and it redraws the list so the
                // downloaded file shows.
                if (messageAdapter != null) {
                    MyEliteMsg message = (MyEliteMsg) msg.obj;
                    int len = messageAdapter._msgList.size();
                    for (int i = 0; i < len; i++) {
                        if (messageAdapter._msgList.get(i).msg.msg_no.equals(message.msg_no)) {
                            messageAdapter._msgList.get(i).msg.file_path = message.file_path;
                            break;
                        }
                    }
                    messageAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 1001) {
                // Requests the group summary by cg_Id with the stored token; a result code of
                // "10000" sets the title from the first entry's name and member count, and
                // failures are ignored.
                HashMap<String, String> map = new HashMap<>();
                map.put("cg_Id", chat_id);
                HttpService.post2(MessageListActivity.this,
                        "http://api.chatapp.example/Mobile/friend/getChatGroupInfoTotal?secure_tokenid="
                        + UserUtil.readToken(), map, new HttpService.DataCallback() {
                    @Override
                    public void onHandle(Object result) {
                        Log.e("onHandle", result.toString());
                        Gson gs = new Gson();
                        GroupDetail groupDetail = gs.fromJson(result.toString(), GroupDetail.class);
                        if (groupDetail.getResult().getCode().equals("10000")) {
                            title.setText(groupDetail.getResult().getValue().get(0).getChatgroup().getCg_Name() + "("
                                    + groupDetail.getResult().getValue().get(0).getChatgroup().getCg_MemberCount() + ")");
                        }
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                });
            }

        }
    };


    /**
     * Asks before sending a forwarded message; on confirm, the fields are copied into a new
     * message so sendMessage sets sender, target and status afresh.
     */
    public void showForwardDialog() {
        final MyDialog.Builder alertDialog = new MyDialog.Builder(this);
        alertDialog.setTitle(R.string.dialog_title);
        alertDialog.setMessage(getResources().getString(R.string.confirm_to_send_in_this_group));
        alertDialog.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                byte[] file_bytes = null;
                MyEliteMsg eliteMsg = new MyEliteMsg();
                eliteMsg.durationTime = forwardMessage.durationTime;
                eliteMsg.category = forwardMessage.category;
                eliteMsg.content = forwardMessage.content;
                eliteMsg.file_path = forwardMessage.file_path;
                eliteMsg.latitude = forwardMessage.latitude;
                eliteMsg.longitude = forwardMessage.longitude;
                eliteMsg.file_name = forwardMessage.file_name;
                eliteMsg.file_size = forwardMessage.file_size;
                // A forward with no content but a local file reads the file's bytes, which an
                // upload needs; a read error leaves the bytes null.
                if (TextUtils.isEmpty(eliteMsg.content) && !TextUtils.isEmpty(eliteMsg.file_path)) {
                    File file = new File(eliteMsg.file_path);
                    try {
                        file_bytes = Utils.getBytesFromFile(file);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                sendMessage(eliteMsg, file_bytes);
            }
        });

        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
        // The dialog ignores back-key cancellation, so the user must pick one of the two buttons.
        alertDialog.getDialog().setCancelable(false);
    }

    /**
     * @return 文本中被@的群成员id，以逗号分隔
     */
    public String getAtArray(String textString) {
        // Collects the ids of group members whose "@name" appears anywhere in the text, comma
        // separated in member-list order; with members Ann (7) and Bo (9) and text "@Ann hi @Bo",
        // the result is "7,9", and with no match it is "".
        String AtArr = "";
        ArrayList<String> groupMember_cust_id_List = new ArrayList<String>();
        int len = mArrayList.size();
        for (int i = 0; i < len; i++) {
            String str = "@" + mArrayList.get(i).name;
            int index = textString.indexOf(str);
            if (index >= 0) {
                groupMember_cust_id_List.add("" + mArrayList.get(i).cust_id);
            }
        }
        len = groupMember_cust_id_List.size();
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                AtArr = groupMember_cust_id_List.get(i);
            } else {
                AtArr += "," + groupMember_cust_id_List.get(i);
            }
        }
        return AtArr;
    }

    /**
     * With isShow true the panel animates open to getEmojiHeight, scrolls to the end when done and
     * hides the keyboard; with false it animates closed to 0. The negated flag is returned for
     * status.
     */
    private boolean hideViewAnimation(boolean isShow) {
        if (isShow) {
            PushAnimation animation = new PushAnimation(actionView, 1F, getEmojiHeight());
            animation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    scrollToEnd();
                }
            });
            actionView.startAnimation(animation);
            hideSoftKeyboard();
        } else {
            actionView.startAnimation(new PushAnimation(actionView, getEmojiHeight(), 0));
        }
        return !isShow;
    }

    /**
     * Four emoji rows plus the tab buttons plus 37 px; at density 2 that is 4 × 80 + 72 + 37 = 429
     * px.
     */
    private int getEmojiHeight() {
        return (emojiItemHeihgt * 4) + buttonHeight + 37;
    }

    /**
     * Shows the pager for the chosen tab and hides the other.
     */
    private void switchEmojiGif(int emojiType) {
        switch (emojiType) {
            case SELECTED_EMOJI:
                emojiPager.setVisibility(View.VISIBLE);
                gifPager.setVisibility(View.GONE);
                break;
            case SELECTED_YUTUMEI:
                gifPager.setVisibility(View.VISIBLE);
                emojiPager.setVisibility(View.GONE);
            default:
                break;
        }
    }

    /**
     * Turns each picker result into a message; the quit check runs for any resultCode and bitmaps
     * created here are recycled at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap compressBitmap = null;
        if (resultCode == RESULT_OK) {
            byte[] bytes;
            if (requestCode == CHOOSE_IMAGE_REQUEST_CODE) {
                select_gl_arr = (ArrayList<PhotoItem>) data.getSerializableExtra("gl_arr");
                if (select_gl_arr.size() > 0) {
                    for (int i = 0; i < select_gl_arr.size(); i++) {
                        String path = select_gl_arr.get(i).getPath();
                        // Each image is stored in the album directory under the MD5 of its source
                        // path, so picking the same image again reuses the same file name.
                        String big_pic_filename = fileUtils.getAlbumDir() + "/" + Utils.md5(path) + ".jpg";
                        // A 240×240 thumbnail is saved beside the big file with ".small" appended,
                        // and its bitmap is recycled at once.
                        Bitmap compressBitmapSmall = ImageUtil.CompressImageSameRadioScale(path, 90, 240, 240);
                        fileUtils.compressPicAndSaveReturnBytes(compressBitmapSmall, big_pic_filename + ".small",
                                CompressFormat.JPEG, 80);
                        if (compressBitmapSmall != null && !compressBitmapSmall.isRecycled()) {
                            compressBitmapSmall.recycle();
                        }
                        compressBitmap = ImageUtil.CompressImageSameRadioScale(path, 80, 720, 720);
                        bytes = fileUtils.compressPicAndSaveReturnBytes(compressBitmap, big_pic_filename,
                                CompressFormat.JPEG, 80);
                        // If the big image cannot be written, the method returns, which also skips
                        // the remaining selections and the bitmap recycle below.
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
                    compressBitmap = ImageUtil.CompressImage(currentPhotoPath, 720, 720);
                    // The camera wrote to picFileFullName set in takePicture; those bytes are sent
                    // and a ".small" thumbnail is made after sending.
                    bytes = fileUtils.getBytesFromFile(new File(picFileFullName));
                    if (bytes == null) {
                        return;
                    }
                    MyEliteMsg eliteMsg = new MyEliteMsg();
                    eliteMsg.category = "2";
                    eliteMsg.file_path = picFileFullName;
                    sendMessage(eliteMsg, bytes);
                    Bitmap compressBitmapSmall = ImageUtil.CompressImage(picFileFullName, 240, 240);
                    fileUtils.compressPicAndSaveReturnBytes(compressBitmapSmall, picFileFullName + ".small",
                            CompressFormat.JPEG, 80);
                    if (compressBitmapSmall != null && !compressBitmapSmall.isRecycled()) {
                        compressBitmapSmall.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == CHOOSE_LOCATION_CODE) {
                // Coordinates are sent as decimal strings and the address becomes the content.
                Bundle bu = data.getExtras();
                double locationlng = bu.getDouble("locationlng");
                double locationlat = bu.getDouble("locationlat");
                String address = bu.getString("addr");
                MyEliteMsg eliteMsg = new MyEliteMsg();
                eliteMsg.category = "17";
                eliteMsg.longitude = locationlng + "";
                eliteMsg.latitude = locationlat + "";
                eliteMsg.content = address;
                sendMessage(eliteMsg, null);
            } else if (requestCode == CHECK_MEMBER) {
                // The member name comes back as the result Uri's string and is appended with a
                // trailing space.
                String name = data.getData().toString();
                String result = sendEdit.getText().toString() + name + " ";
                sendEdit.setText(result);
                sendEdit.setSelection(result.length());
                showSoftKeyboard();
            } else if (requestCode == FILE_SELECT_CODE) {
                // A missing file result or an unreadable file sends nothing.
                SendFile mSendFile = data.getParcelableExtra("send_file");
                if (mSendFile == null) {
                    return;
                }
                File file = new File(mSendFile.filePath);
                byte[] bytes1 = null;
                try {
                    bytes1 = Utils.getBytesFromFile(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bytes1 == null) {
                    return;
                }
                MyEliteMsg eliteMsg = new MyEliteMsg();
                eliteMsg.file_name = mSendFile.fileName;
                eliteMsg.file_path = mSendFile.filePath;
                // The file size is the byte count as a string, such as "2048" for a 2 KB file.
                eliteMsg.file_size = bytes1.length + "";
                eliteMsg.category = "6";
                sendMessage(eliteMsg, bytes1);

            }
            if (compressBitmap != null && !compressBitmap.isRecycled()) {
                compressBitmap.recycle();
            }
        }
        // A quit from group settings is passed up with setResult so the caller also sees it, then
        // this screen closes.
        if (requestCode == TALK_SETTING && resultCode == QUIT_GROUP_TALK) {
            setResult(QUIT_GROUP_TALK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fills in sender, target and chat type, decides whether the message can be sent now, starts
     * an upload when needed and stores it on a background thread.
     */
    private void sendMessage(MyEliteMsg eliteMsg, byte[] bytes) {
        send.setEnabled(true);
        eliteMsg.from_cust_name = ZhuoXinImApplication.config.getUserName();
        eliteMsg.from_cust_id = Long.parseLong(ZhuoXinImApplication.getCustId());
        eliteMsg.chat_type = chatType;
        eliteMsg.msg_type = "3";
        eliteMsg.send_status = "";
        // One-to-one messages target the peer id with chat_id 0; group messages target the chat id
        // with to_cust_id 0.
        if (chatType == 1) {
            eliteMsg.chat_id = 0;
            eliteMsg.to_cust_id = Long.valueOf(chat_id);
        } else {
            eliteMsg.chat_id = Long.valueOf(chat_id);
            eliteMsg.to_cust_id = 0;
        }

        boolean is_send = false;
        switch (eliteMsg.category) {
            case "1":
                // Text messages carry the mentioned member ids in file_path when any "@name"
                // matches.
                if (!"".equals(getAtArray(eliteMsg.content))) {
                    eliteMsg.file_path = getAtArray(eliteMsg.content);
                }
                is_send = true;
                break;
            case "2":
            case "4":
            case "6":
                // Attachments with non-empty content are sent as they are; content equal to ""
                // starts an upload, whose callback sends later, so is_send stays false.
                if (!"".equals(eliteMsg.content)) {
                    is_send = true;
                } else {
                    uploadMsg(eliteMsg, bytes);
                }
                break;
            case "16":
                is_send = true;
                break;
            case "17":
                is_send = true;
                break;
            default:
                is_send = true;
                break;
        }
        // Storing runs off the main thread, and the handler's what 12 shows and sends the message.
        insertMsgThread mInsertMsgThread = new insertMsgThread(eliteMsg, is_send);
        mInsertMsgThread.start();
    }

    /**
     * Stores one outgoing message, retrying, and on success hands it to myHandler with its send
     * flag.
     */
    class insertMsgThread extends Thread {

        MyEliteMsg mEliteMsg;
        boolean mIsSend;

        public insertMsgThread(MyEliteMsg msg, boolean is_send) {
            mEliteMsg = msg;
            mIsSend = is_send;
        }

        @Override
        public void run() {
            LogUtil.e("run", "run");
            // Up to five attempts 100 ms apart; if all five fail nothing is posted, so the message
            // is neither shown nor sent.
            int retries = 5;
            while (retries > 0) {
                // Delay mode stamps property 2 with the bean's scene and an anonymous type and
                // name when the bean asks for it; otherwise property is 1.
                if (rl_delayMsgTips.getVisibility() == View.VISIBLE) {
                    mEliteMsg.msg_property = 2;
                    mEliteMsg.delay_msg_scene = delayMsgBean.getScene();
                    if (delayMsgBean.isAnonymouse()) {
                        mEliteMsg.delay_msg_type = 1;
                        mEliteMsg.anony_name = delayMsgBean.getAnonymouseName();
                    } else {
                        mEliteMsg.delay_msg_type = 0;
                        mEliteMsg.anony_name = "";
                    }
                } else {
                    mEliteMsg.msg_property = 1;
                }
                mEliteMsg._id = msgManager.insertMsg(mEliteMsg, true);
                // A non-positive id counts as a failed insert.
                if (mEliteMsg._id <= 0) {
                    retries--;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // arg1 carries the send flag for the handler's what 12 branch.
                    Message m = myHandler.obtainMessage();
                    m.what = 12;
                    m.arg1 = mIsSend ? 1 : 0;
                    m.obj = mEliteMsg;
                    myHandler.sendMessage(m);
                    break;
                }
            }
        }
    }

    /**
     * 更新消息会话列表
     *
     * @param eliteMsg
     */
    public void saveOrUpdateTopMsg(MyEliteMsg eliteMsg) {
        // Builds this chat's conversation-list entry with zero unread; groups take their name from
        // the group-talk table when present, otherwise to_name.
        MyEliteTopMsg eliteTopMsg = new MyEliteTopMsg();
        eliteTopMsg.chat_type = chatType;// 会话类型
        eliteTopMsg.from_cust_id = Long.valueOf(chat_id);// 会话对象id
        eliteTopMsg.content = eliteMsg.content;
        eliteTopMsg.category = eliteMsg.category;
        eliteTopMsg.msgcount = 0;
        if (chatType == 2) {
            GroupTalk groupTalk = groupTalkDbManager.getSingleCircle(Long.valueOf(chat_id));
            if (groupTalk != null) {
                eliteTopMsg.from_name = groupTalk.name;
            } else {
                eliteTopMsg.from_name = to_name;
            }
        } else {
            eliteTopMsg.from_name = to_name;
        }

        // Non-text categories show their type name instead of the raw content when the application
        // provides one.
        String category_name = ZhuoXinImApplication.GetMsgContentTypeName(eliteMsg.category);
        if (!eliteMsg.category.equals("1") && !category_name.equals("")) {
            eliteTopMsg.content = category_name;
        }
        topListMsgManager.saveOrUpdate(eliteTopMsg);
    }

    /**
     * 上传文件
     */
    public void uploadMsg(MyEliteMsg eliteMsg, byte[] bytes) {
        // Nothing is uploaded without a file path. The extension is the text after the last dot; a
        // path with no dot falls back to its last slash-separated part.
        if (!TextUtils.isEmpty(eliteMsg.file_path)) {
            String[] arrs = null;
            try {
                arrs = eliteMsg.file_path.split("\\.");
                if (arrs.length < 2) {
                    arrs = eliteMsg.file_path.split("\\/");
                }
            } catch (Exception e1) {
                arrs[0] = "log";
                arrs[1] = "error";
            }
            // The upload callback either fills in the remote URL, stores it and sends the message,
            // or marks the message failed.
            new UploadMessageAttachment(bytes, arrs[arrs.length - 1], MessageListActivity.this, new OnAttachedListener() {
                @Override
                public void onAttached(SendFileResult sendResult, boolean isFailed) {
                    if (isFailed == false) {
                        if (eliteMsg.category.equals("2") || eliteMsg.category.equals("4") || eliteMsg.category.equals("6")) {
                            if (eliteMsg.category.equals("2")) {
                                int w = 0;
                                int h = 0;
                                // Images get a display size capped at 240: 1000×500 gives 240×120
                                // (scale 4.17), 300×900 gives 80×240, any square gives 240×240,
                                // and 200×100 keeps its size.
                                int ws = Integer.valueOf(sendResult.getWidth());
                                int hs = Integer.valueOf(sendResult.getHeight());
                                if (sendResult.getWidth().equals(sendResult.getHeight())) {
                                    w = 240;
                                    h = 240;
                                } else if (ws > hs && ws >= 240) {
                                    w = 240;
                                    float rs = (float) ws / 240;
                                    h = (int) ((float) hs / rs);
                                } else if (hs > ws && hs > 240) {
                                    h = 240;
                                    float rs = (float) hs / 240;
                                    w = (int) ((float) ws / rs);
                                } else {
                                    w = ws;
                                    h = hs;
                                }
                                // The size is appended to the URL as "?WxH", for example
                                // "url?240x120".
                                eliteMsg.content = sendResult.getUrlPath() + "?" + w + "x" + h;
                            } else {
                                eliteMsg.content = sendResult.getUrlPath();
                            }
                            updateMsgThread mUpdateMsgThread = new updateMsgThread(eliteMsg);
                            mUpdateMsgThread.start();
                        }
                        // After a successful upload the message goes out through the application
                        // whatever its category.
                        application.sendMessage(eliteMsg);
                    } else {
                        // On failure the message is stored as "n" and the list row is updated to
                        // match.
                        eliteMsg.send_status = "n";
                        updateMsgThread mUpdateMsgThread = new updateMsgThread(eliteMsg);
                        mUpdateMsgThread.start();
                        messageAdapter.updateListViewSendStatus(eliteMsg.msg_no, eliteMsg.send_status);
                    }
                }
            });
        }

    }

    /**
     * Writes an updated message to the database off the main thread, up to five tries 100 ms
     * apart, stopping once a row is changed.
     */
    class updateMsgThread extends Thread {
        MyEliteMsg mEliteMsg;

        public updateMsgThread(MyEliteMsg msg) {
            mEliteMsg = msg;
        }

        @Override
        public void run() {
            int retries = 5;
            while (retries > 0) {
                int count = msgManager.updateMsg(mEliteMsg);
                if (count > 0) {
                    break;
                } else {
                    retries--;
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
     * Opens the chat picker with the message under "forwardMsg", which the picked chat's initData
     * turns into the forward dialog.
     */
    public void startForwardMessagePickFriend(MyEliteMsg message) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("forwardMsg", message);
        Utils.startActivity(this, PickTalkActivity.class, bundle);
    }

    /**
     * True between the recorder's onStart and sendAudio; release only sends when it is set.
     */
    private boolean recording = false;

    /**
     * Bounds of the hold-to-talk button taken on press and used by the move check.
     */
    private Rect rect;

    /**
     * Copies the recording to a new timestamped file, because recorderPath is reused by the next
     * recording, and sends it as category "4" with its length.
     */
    private void sendRecordAudio(String recoderPath) {
        File file = new File(recoderPath);
        byte[] bytes1 = null;
        try {
            bytes1 = Utils.getBytesFromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        File file2 = FileUtils.getFileByTime("amr");
        Utils.copyFile(recoderPath, file2.getAbsolutePath());
        MyEliteMsg eliteMsg = new MyEliteMsg();
        eliteMsg.category = "4";
        eliteMsg.file_path = file2.getAbsolutePath();
        // Length is capped at 60 seconds, the recorder's limit.
        if (timeTrad > 60) {
            timeTrad = 60;
        }
        eliteMsg.durationTime = (int) timeTrad;
        sendMessage(eliteMsg, bytes1);
        // Re-enables the button that the release handler disabled.
        sendAudioButton.setEnabled(true);
    }

    /**
     * Fixed recording target, overwritten by each new recording.
     */
    final String recorderPath = ZhuoXinImApplication.config.root_path + "record.amr";
    /**
     * Seconds from DateUtils.getCurrentSeconds; their difference in sendAudio is the clip length.
     */
    private long recordStartTime;
    private long recordEndTime;
    private long timeTrad;
    private AudioManager audioManager = null;

    /**
     * Starts recording to recorderPath with a 60 000 ms limit; the listener shows the overlay and
     * starts volume updates once recording begins.
     */
    Runnable record_runable = new Runnable() {

        @Override
        public void run() {

            Recorder.getInstance().SetOnMediaRecoderListener(new OnMediaRecoderListener() {

                @Override
                public void onStart() {
                    // Recording begins with the finger counted as inside, and the start time is
                    // taken here.
                    recodeAudioLogView.setVisibility(View.VISIBLE);
                    recodeAudioLogView.findViewById(R.id.out_view).setVisibility(View.GONE);
                    recodeAudioLogView.findViewById(R.id.in_view).setVisibility(View.VISIBLE);
                    volumeHandler.postDelayed(volume_runable, 200);
                    recording = true;
                    isInside = true;
                    recordStartTime = DateUtils.getCurrentSeconds();
                }

                @Override
                public void onOverDuration(int MaxTimeMills) {
                    if (recording) {
                        ZhuoXinImApplication.showToast(getResources().getString(R.string.over_record_duration));
                        sendAudioButton.setBackgroundResource(R.drawable.btn_recording_press);
                        sendAudio(recorderPath);
                    }
                }

                @Override
                public void onOverMaxFileSize(int MaxFileSizeBytes) {

                }

                @Override
                public void onFail(String msg) {
                    if (recording) {
                        sendAudioButton.setBackgroundResource(R.drawable.btn_recording_press);
                        isInside = false;
                        sendAudio("");
                    }
                }
            }).Start(recorderPath, 60 * 1000, 0);
        }
    };

    /**
     * 发送录音消息
     *
     * @param recorderPath
     */
    private void sendAudio(String recorderPath) {
        // Stops volume updates and recording, hides the overlay and computes the clip length
        // before deciding.
        volumeHandler.removeCallbacks(volume_runable);
        recordHandler.removeCallbacks(record_runable);
        recordEndTime = DateUtils.getCurrentSeconds();
        // Whole seconds: a start of 100 and an end of 101 gives 1, which is too short.
        timeTrad = recordEndTime - recordStartTime;
        recodeAudioLogView.setVisibility(View.GONE);
        Recorder.getInstance().Stop();
        recording = false;

        /**
         * 判断是否录音停留于发送按钮
         */
        if (isInside == true) {
            // Clips of 1 second or less are refused with a toast; releases outside the button
            // discard the clip.
            if (timeTrad <= 1) {
                ZhuoXinImApplication.showToast(getResources().getString(R.string.record_too_short));
                sendAudioButton.setEnabled(true);
            } else {
                sendRecordAudio(recorderPath);
            }
        } else {
            sendAudioButton.setEnabled(true);
        }
        // Reset so the next recording starts from a clean state.
        isInside = false;
    }

    /**
     * Whether the finger was over the button at the last move; decides between sending and
     * discarding.
     */
    private boolean isInside = false;

    /**
     * Separate handlers so volume updates and the delayed recording start can be cancelled
     * independently.
     */
    private Handler volumeHandler = new Handler();
    private Handler recordHandler = new Handler();

    /**
     * Updates the volume image every 200 ms while recording and keeps rescheduling itself until
     * removed.
     */
    Runnable volume_runable = new Runnable() {

        @Override
        public void run() {
            if (recording) {
                long vol = Recorder.getInstance().GetVisualizer();
                if (vol != 0) {
                    // A level of 12 000 gives 2 and the third image; anything from 25 000 up caps
                    // at 4; a level of 0 leaves the image unchanged.
                    vol /= 5000;
                    vol = vol > 4 ? 4 : vol;
                    audioRecordVolume.setImageResource(audioRecordVolumeResource[(int) vol]);
                }
            }
            volumeHandler.postDelayed(this, 200);
        }
    };

    /**
     * Rebuilds the page dots for the given tab, one per adapter page, highlighting the current
     * index.
     */
    private void showIndexMark(int index, int type) {
        int max = 0;
        switch (type) {
            case SELECTED_EMOJI:
                max = emojiAdapter.getCount();
                break;
            case SELECTED_YUTUMEI:
                max = mYutumeiAdapter.getCount();
            default:
                break;
        }
        indexGroup.removeAllViews();
        for (int i = 0; i < max; i++) {
            ImageView image = new ImageView(this);
            LayoutParams lp = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.topMargin = 5;
            lp.bottomMargin = 5;
            if (index == i) {
                image.setImageResource(R.drawable.point_selected);
            } else {
                image.setImageResource(R.drawable.point);
            }
            image.setLayoutParams(lp);
            indexGroup.addView(image);
        }
    }

    /**
     * Status 200 marks the message "y" and anything else "n"; 403 and 404 also show a not-a-friend
     * or not-in-group toast.
     */
    public void updateMsgStatus(String msg_no, int status_code) {
        String send_status = "";
        if (status_code == 200) {
            send_status = "y";
        } else {
            send_status = "n";
        }
        messageAdapter.updateListViewSendStatus(msg_no, send_status);
        if (status_code == 403) {
            ZhuoXinImApplication.showToast(getResources().getString(R.string.chat_tip_no_friend));
        } else if (status_code == 404) {
            ZhuoXinImApplication.showToast(getResources().getString(R.string.chat_tip_not_in_group));
        }
    }

    /**
     * Fills to_name, and for groups also admin flag and member count, from the friend table, the
     * group table, or the group-talk table when the group table has no entry.
     */
    public void getInfo() {
        if (chatType == 1) {// 单聊
            FriendEntity entity = FriendDB.getFriend(chat_id);
            if (entity != null) {
                to_name = entity.custName;
            }
        } else if (chatType == 2) {// 群聊
            Group group = MySqliteManager.getInstance().queryOneGroup(chat_id);
            if (group != null) {
                // Admin means the group's creator id equals the current user's id.
                is_group_admin = group.getCg_InputerId() == Integer
                        .parseInt(UserUtil.readUserInfo().getUser_Id()) ? 1 : 0;
                to_name = group.getCg_Name();
                has_count = group.getCg_MemberCount();
                chat_id = "" + chat_id;
                if (TextUtils.isEmpty(to_name)) {
                    // A group without a name is titled from group_talk_member with the member
                    // count.
                    to_name = MessageFormat.format(group_talk_member, has_count);
                }
            } else {// 不在旧群组表中的群：读聊天群表（GroupTalk）
                GroupTalk groupTalk = groupTalkDbManager.getSingleCircle(Long.valueOf(chat_id));
                if (groupTalk != null) {
                    to_name = groupTalk.name;
                    has_count = groupTalk.has_count;
                }
            }
        }
    }

    /**
     * Clears the unread badge and history flag, then after 500 ms selects the last position so
     * layout has caught up with newly added rows.
     */
    public void scrollToEnd() {
        is_get_history = false;
        unread_msg.setText("");
        unread_msg.setVisibility(View.GONE);
        // The count is taken now; rows added during the delay are not included.
        final int len = messageAdapter.getCount();
        if (len > 0) {
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    listView.setSelection(len);
                }
            }, 500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and the receiver and stops voice playback, undoing the
        // registrations made in onCreate and onResume.
        EventBusUtil.unregister(this);
        if (messageAdapter != null) {
            messageAdapter.stopPlayRecord();
        }
        ZhuoXinImApplication.mApplication.removeActivity(this);
        if (msgReceiver != null) {
            unregisterReceiver(msgReceiver);
        }
        super.onDestroy();
    }

    private void showSoftKeyboard() {
        // 延迟弹出软键盘
        Timer timer = new Timer();
        // Runs on a Timer thread after 100 ms, and RESULT_SHOWN is passed as the flags argument.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager m = (InputMethodManager) sendEdit.getContext()
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                m.showSoftInput(sendEdit, InputMethodManager.RESULT_SHOWN);
            }
        }, 100);
    }

    /**
     * Asks the input method to hide the keyboard for the input box, then blocks the calling thread
     * for 20 ms.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(sendEdit.getWindowToken(), 0); // 隐藏键盘

        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries a message number, status code and time from MsgReceiver or EventBus to the handler's
     * what 5 branch.
     */
    class SendStatusCls {
        public String msg_no;
        public int status_code;
        public long msg_time;
    }

    /**
     * Replaces the stored intent before initData so the new extras are read and the activity
     * switches conversation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData();
    }

    /**
     * Keeps the first two underscore-separated parts and adds ".gif": "abc_def_xyz" gives
     * "abc_def.gif"; a name with fewer than two parts gives "".
     */
    private String getGifName(String pngName) {
        String s = "";
        try {
            String str[] = pngName.split("_");
            String gif_name = str[0] + "_" + str[1];
            s = gif_name + ".gif";
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Shows the chosen pager, colours its tab as selected and the other as default, and redraws
     * the page dots for its current page.
     */
    private void setEmoji(int index) {
        switch (index) {
            case SELECTED_EMOJI:
                switchEmojiGif(SELECTED_EMOJI);
                showEmojis.setTextColor(this.getResources().getColor(R.color.selected_text));
                showEmojis.setBackgroundColor(getResources().getColor(R.color.selected_bg));

                showGifs.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));
                showGifs.setTextColor(getResources().getColor(R.color.default_text));

                showIndexMark(emojiPager.getCurrentItem(), SELECTED_EMOJI);
                break;
            case SELECTED_YUTUMEI:
                switchEmojiGif(SELECTED_YUTUMEI);
                showGifs.setBackgroundColor(this.getResources().getColor(R.color.selected_bg));
                showGifs.setTextColor(this.getResources().getColor(R.color.selected_text));

                showEmojis.setTextColor(getResources().getColor(R.color.default_text));
                showEmojis.setBackgroundColor(this.getResources().getColor(android.R.color.transparent));

                showIndexMark(gifPager.getCurrentItem(), SELECTED_YUTUMEI);
                break;

            default:
                break;
        }
    }

    /**
     * Right after a "]" whose "[name" starts after the last earlier "] ", the whole token is
     * removed; otherwise one character goes. "a[smile]" with the cursor at 8 becomes "a" with the
     * cursor at 1. An empty box or a cursor at 0 does nothing.
     */
    private void DeleteEmoji(String emoji_name) {
        if (sendEdit != null) {
            int start = sendEdit.getSelectionStart();
            String content = sendEdit.getText().toString();

            if (TextUtils.isEmpty(content) || (start == 0)) {
                return;
            }
            String startContent = content.substring(0, start);
            String endContent = content.substring(start, content.length());
            String lastContent = content.substring(start - 1, start);

            int last = startContent.lastIndexOf("[" + emoji_name);
            int lastChar = startContent.substring(0, startContent.length() - 1).lastIndexOf("] ");// 判断当前输入的emoji是否为上一个emoji的一部分
            if ("]".equals(lastContent) && (last > lastChar) && (last != -1)) {
                sendEdit.setText(startContent.substring(0, last) + endContent);
                // 设置光标位置
                CharSequence info = sendEdit.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, last);
                }
            } else {
                // Inserted tokens end with a space, so the first delete after inserting removes
                // only that space.
                sendEdit.setText(startContent.substring(0, start - 1) + endContent);

                // 设置光标位置
                CharSequence info = sendEdit.getText();
                if (info instanceof Spannable) {
                    Spannable spanText = (Spannable) info;
                    Selection.setSelection(spanText, start - 1);
                }
            }
        }
    }

    /**
     * Works only with external storage mounted; the photo goes to a timestamped file in the public
     * Pictures folder whose path is kept for onActivityResult.
     */
    private void takePicture() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            File outFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            picFileFullName = outFile.getAbsolutePath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraUtil.outputUri(this, outFile));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, CHOOSE_TAKE_PHOTO_REQUEST_CODE);
        }
    }

    /**
     * Static, so the capture path is shared across instances of this activity.
     */
    private static String picFileFullName;

    /***************** start 延时消息 ************************************/
    public void onEventMainThread(MessageManager.SendDelayMsgResponse event) {
        LogUtil.i(TAG, "[ " + TAG + " - onEventMainThread] SendDelayMsg Successfully!");
        // Code 10000 marks the delay message sent, stores that, and routes a status of 200 through
        // what 5 so the list row updates; any other code shows the server message.
        if (event.getDataResponse().getCode() == 10000) {
            MyEliteMsg msg = event.getEliteMsg();
            msg.send_status = "y";
            // 保存入库
            msgManager.updateMsgSendStatus(msg.from_cust_id + "", Long.valueOf(msg.msg_no), msg.send_status,
                    msg.msg_time);

            MessageListActivity.SendStatusCls mSendStatus = new SendStatusCls();
            mSendStatus.msg_no = msg.msg_no;
            mSendStatus.msg_time = msg.msg_time;
            mSendStatus.status_code = 200;// 成功
            Message m = myHandler.obtainMessage();
            m.obj = mSendStatus;
            m.what = 5;
            myHandler.sendMessage(m);
        } else {
            LogUtil.e(TAG, "[ " + TAG + " - onEventMainThread] errorMsg: " + event.getDataResponse().getMessage());
            MyToast.show(this, event.getDataResponse().getMessage());
        }
    }

    /**
     * EventBus 发送延时消息 错误返回
     */
    public void onEventMainThread(MessageManager.SendDelayMsgResponseError event) {
        // A failed delay send is stored as "n" without updating the list row.
        LogUtil.e(TAG, "[ " + TAG + " - onEventMainThread] " + event.getError());
        MyEliteMsg msg = event.getEliteMsg();
        msg.send_status = "n";
        // 保存入库
        msgManager.updateMsgSendStatus(msg.from_cust_id + "", Long.valueOf(msg.msg_no), msg.send_status,
                msg.msg_time);
    }

    /***************** end 延时消息 ************************************/

    public class MsgReceiver extends BroadcastReceiver {
        /**
         * Turns each registered broadcast into a myHandler message, so all list changes happen in
         * the handler.
         */
        @Override
        public void onReceive(Context arg0, Intent intent) {

            String action = intent.getAction();
            // A received message goes to what 3 for deduplication and display.
            if (action.equals("com.mitalio.zhuoxinim.message.recive")) {
                Bundle bundle = intent.getExtras();
                MyEliteMsg message = bundle.getParcelable("message");
                Message m = myHandler.obtainMessage();
                m.obj = message;
                m.what = 3;
                myHandler.sendMessage(m);
            } else if (action.equals("com.mitalio.zhuoxinim.talk.send.status.action")) {
                String msg_no = intent.getStringExtra("msg_no");
                int status_code = intent.getIntExtra("status_code", 0);
                long msg_time = intent.getLongExtra("msg_time", 0);
                // A status of 0 means no response, so a no-network toast is shown and the message
                // is still marked failed through what 5.
                if (status_code == 0) {
                    ZhuoXinImApplication.showToast(getResources().getString(R.string.no_network));
                }
                SendStatusCls mSendStatus = new SendStatusCls();
                mSendStatus.msg_no = msg_no;
                mSendStatus.msg_time = msg_time;
                mSendStatus.status_code = status_code;
                Message m = myHandler.obtainMessage();
                m.obj = mSendStatus;
                m.what = 5;
                myHandler.sendMessage(m);
            } else if (action.equals("com.mitalio.zhuoxinim.at.action")) {
                String name = intent.getStringExtra("name");
                Message msg = myHandler.obtainMessage();
                msg.what = 6;
                msg.obj = name;
                myHandler.sendMessage(msg);
            } else if (action.equals("com.mitalio.zhuoxinim.activity.clear.msg")) {
                Message msg = myHandler.obtainMessage();
                msg.what = 7;
                myHandler.sendMessage(msg);
            } else if (action.equals("com.mitalio.zhuoxinim.talk.message.update.sending.msg.status")) {
                Bundle bundle = intent.getExtras();
                ArrayList<String> msgNoList = bundle.getStringArrayList("update_sending_msg_status");
                String msg = "";
                int len = msgNoList.size();
                for (int i = 0; i < len; i++) {
                    msg = msgNoList.get(i);
                    String str[] = msg.split(",");
                    SendStatusCls sc = new SendStatusCls();
                    sc.msg_no = str[0];
                    sc.msg_time = Long.valueOf(str[1]);
                    sc.status_code = 0;
                    Message m = myHandler.obtainMessage();
                    m.obj = sc;
                    m.what = 5;
                    myHandler.sendMessage(m);
                }
            } else if (action.equals("com.mitalio.zhuoxinim.message.update.download.file.status")) {
                Bundle bundle = intent.getExtras();
                MyEliteMsg message = (MyEliteMsg) bundle.get("msg");
                Message m = myHandler.obtainMessage();
                m.what = 11;
                m.obj = message;
                myHandler.sendMessage(m);
            } else if (action.equals("com.mitalio.zhuoxinim.ACTION_UPDATE_GROUP_INFO")) {
                Bundle bundle = intent.getExtras();
                MyEliteMsg message = bundle.getParcelable("message");
                // Group info changes for other chats are ignored; only this chat's refresh the
                // title.
                if (chat_id.equals("" + message.chat_id)) {
                    Message m = myHandler.obtainMessage();
                    m.obj = message;
                    m.what = 1001;
                    myHandler.sendMessage(m);
                }
            }
        }
    }

}
