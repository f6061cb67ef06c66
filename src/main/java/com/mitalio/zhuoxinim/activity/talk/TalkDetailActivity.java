/*
 * Shows the settings screen for one chat group, chosen by the "to_id" and "chatType" intent
 * extras, and lets the user rename it, toggle alerts, browse and edit members, clear messages, or
 * delete or quit the group. onCreate binds views, loads the alert toggle from the local group row,
 * then asks the application to fetch fresh group details. Success posts message 1 to myHandler,
 * which reloads the group row and member list from the local tables, builds the member grid and
 * fills the header. Failure runs GetDataTask on the local tables instead. myHandler's message
 * codes tie it together: 0 hides the loading overlay, 1 renders a fetched result, 6 loads avatars
 * for visible grid cells, and 8 shows or hides the "show more" button.
 */
package com.mitalio.zhuoxinim.activity.talk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvotor.listener.OnHttpRequestTextListener;
import com.alvotor.net.HttpInvokeItem;
import com.alvotor.net.HttpRequestAsyncTaskQueue;
import com.alvotor.net.HttpTextAsyncTask;
import com.alnemex.zx.metome.R;
import com.way.client.utils.DateUtils;
import com.way.client.utils.RoundAngleImageView;
import com.way.model.GroupTalk;
import com.way.model.GroupTalkParticipant;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.contacts.UpdateGroupNameActivity;
import com.mitalio.zhuoxinim.activity.contacts.UserDetailActivity;
import com.mitalio.zhuoxinim.activity.personl.MeCreatorDetailActivity;
import com.mitalio.zhuoxinim.activity.personl.MeFCDetailActivity;
import com.mitalio.zhuoxinim.activity.personl.MeInvestorDetailActivity;
import com.mitalio.zhuoxinim.adapter.ParticipantAdapter;
import com.mitalio.zhuoxinim.callback.OnGetGroupTalk;
import com.mitalio.zhuoxinim.database.GroupPartManager;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.database.TopListMsgManager;
import com.mitalio.zhuoxinim.entities.HttpInvokeResult;
import com.mitalio.zhuoxinim.images.ImageType;
import com.mitalio.zhuoxinim.images.ModuleType;
import com.mitalio.zhuoxinim.invokeitems.GetGroupMessageDetail;
import com.mitalio.zhuoxinim.invokeitems.talk.DelParticipant;
import com.mitalio.zhuoxinim.invokeitems.talk.DeleteGroupInvokeItem;
import com.mitalio.zhuoxinim.invokeitems.talk.QuitGroupTalk;
import com.mitalio.zhuoxinim.utilities.DensityUtils;
import com.mitalio.zhuoxinim.utilities.Utils;
import com.mitalio.zhuoxinim.views.PictureShowActivity;
import com.mitalio.zhuoxinim.widget.MyDialog;
import com.mitalio.zhuoxinim.widget.MyGridView;

import java.text.ParseException;
import java.util.ArrayList;

public class TalkDetailActivity extends Activity {

	/**
	 * Request codes for startActivityForResult; onActivityResult matches them to either reload the
	 * name or refetch the whole group.
	 */
	private static final int ADD_GROUP_CLASSMATES = 3;
	private static final int REQUSET_ALTER_GROUP_NAME = 2;
	/**
	 * True only when the server reports is_admin == 1; it gates renaming, picks delete over quit,
	 * and adds the delete tile to the member grid.
	 */
	private boolean isCreator = false;
	/**
	 * Copied from the local group row's join_status; the value 2 makes the grid reserve cells for
	 * the add tile, and for the delete tile when isCreator is also true.
	 */
	private int joinStatus = 0;// 加入的状态

	private RoundAngleImageView talk_detail_avatar, talk_detail_creater_avatar;
	private TextView talk_detail_name, max_count, delete_group_tv;
	private ImageButton new_msg_notify_btn;
	private MyGridView _participants;

	private ParticipantAdapter adapter;

	/**
	 * Holds the first show_len members shown before "show more" is pressed; it is rebuilt on every
	 * showCust call while is_more is false.
	 */
	private ArrayList<GroupTalkParticipant> less_participants = new ArrayList<GroupTalkParticipant>();
	private ArrayList<GroupTalkParticipant> participants = new ArrayList<GroupTalkParticipant>();

	private GroupTalk groupTalk = new GroupTalk();

	private GroupTalkDbManager groupTalkDbManager = new GroupTalkDbManager();
	private GroupPartManager groupPartManager = new GroupPartManager();
	private TalkMsgManager takeMsgManager = new TalkMsgManager();
	private TopListMsgManager topListMsgManager = new TopListMsgManager();

	private int lastScrollY = 0;

	private boolean msg_notify = true;
	private String chatId;
	private int chatType;

	private View delete_group, tran_loading, talk_detail_update_name_layout;
	private String creator_cust_id = "";
	private int create_cust_id;// 创建者id
	private String create_cust_name;
	/**
	 * Alert flags written back with updateNewMsgTipSetting, 1 meaning on and 0 off; is_top is only
	 * read from the local row and passed back unchanged.
	 */
	private int is_sound = 1, is_shock = 1, is_top = 1,is_admin;
	private int creator_cust_class = -1;
	/**
	 * Set once by the "show more" button and never reset, so later showCust calls keep the full
	 * member list.
	 */
	private boolean is_more = false;
	private String groupName;
	private Button show_more_btn;
	/**
	 * Passed to setResult after a successful delete or quit.
	 */
	private final int QUIT_GROUP_TALK = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ZhuoXinImApplication.mApplication.addActivity(this);
		setContentView(R.layout.activity_talk_detail_layout);
		chatId = this.getIntent().getStringExtra("to_id");
		// The caller must pass chatType as a numeric String; a missing or non-numeric extra makes
		// Integer.valueOf throw NumberFormatException.
		chatType = Integer.valueOf(this.getIntent().getStringExtra("chatType"));
		// initView must run first because initData and getNewGroup both touch views it binds.
		initView();
		initData();
		getNewGroup(chatId, "");
		initLisenter();
	}

	private void initView() {
		((TextView)this.findViewById(R.id.title_textview)).setText("群详情");
		delete_group = this.findViewById(R.id.talk_detail_exit_layout);
		max_count = (TextView) this.findViewById(R.id.max_count);
		new_msg_notify_btn = (ImageButton) this
				.findViewById(R.id.new_msg_notify_btn);
		talk_detail_update_name_layout = this
				.findViewById(R.id.talk_detail_update_name_layout);
		talk_detail_avatar = (RoundAngleImageView)this
				.findViewById(R.id.talk_detail_avatar);
		talk_detail_creater_avatar = (RoundAngleImageView)this
				.findViewById(R.id.talk_detail_creater_avatar);
		talk_detail_name = (TextView)this.findViewById(R.id.talk_detail_name);
		delete_group_tv = (TextView)this.findViewById(R.id.delete_group_tv);
		_participants = (MyGridView)this.findViewById(R.id.participants);
		tran_loading = this.findViewById(R.id.loading);
		show_more_btn = (Button)this.findViewById(R.id.show_more_btn);
	}

	private void initLisenter() {
		this.findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						TalkDetailActivity.this.finish();
					}
				});
		talk_detail_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Builds the group avatar URL from the group id and the current time in
				// milliseconds.
				final String path = Utils.getAvatarUrl(ModuleType.GROUP, ""+chatId,
						ImageType.IAMGE_SMALL,""+DateUtils.getCurrentMills());
				ArrayList<String> imgs = new ArrayList<String>();
				ArrayList<String> imgs_small = new ArrayList<String>();
				Intent show = new Intent(TalkDetailActivity.this,PictureShowActivity.class);
				show.putExtra("content", path);
				imgs.add(path);
				// The URL is rebuilt here with a fresh timestamp, so the small-image entry can
				// differ from path by that value.
				if (!TextUtils.isEmpty(Utils.getAvatarUrl(ModuleType.GROUP, ""+chatId,
						ImageType.IAMGE_SMALL,""+DateUtils.getCurrentMills()))) {
					imgs_small.add(Utils.getAvatarUrl(ModuleType.GROUP, ""+chatId,
							ImageType.IAMGE_SMALL,""+DateUtils.getCurrentMills()));
				}
				show.putStringArrayListExtra("imgList", imgs);
				show.putStringArrayListExtra("imgListSmall", imgs_small);
				startActivity(show);
			}
		});
		new_msg_notify_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// One toggle drives both vibration and sound together.
				if (msg_notify) {
					is_shock = 0;
					is_sound = 0;
					new_msg_notify_btn
							.setBackgroundResource(R.drawable.img_button_toggle_off);
					msg_notify = false;
				} else {
					new_msg_notify_btn
							.setBackgroundResource(R.drawable.img_button_toggle_on);
					msg_notify = true;
					is_sound = 1;
					is_shock = 1;
				}
				// chatId must parse as a long; otherwise Long.valueOf throws
				// NumberFormatException.
				groupTalkDbManager.updateNewMsgTipSetting(Long.valueOf(chatId),
						is_sound, is_shock, is_top);
			}
		});

        findViewById(R.id.talk_detail_update_name_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only admins may rename. The new name is read back from the local table in
				// onActivityResult, not from the returned intent.
				if (!isCreator)
					return;
				Intent intent = new Intent(TalkDetailActivity.this, UpdateGroupNameActivity.class);
				intent.putExtra("chat_id", chatId);
				intent.putExtra("old_name", talk_detail_name.getText().toString());
				startActivityForResult(intent,REQUSET_ALTER_GROUP_NAME);
			}
		});

		this.findViewById(R.id.talk_detail_examine_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});

		this.findViewById(R.id.talk_detail_jurisdiction_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
					}
				});

		this.findViewById(R.id.talk_detail_max_layout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(TalkDetailActivity.this,TalkPersonIntroduceActivity.class);
						// has_count comes from the local row loaded by getGroupData, while the
						// creator id and name are set only after myHandler renders a fetched
						// result, so before that they are 0 and null.
						intent.putExtra("has_count", groupTalk.has_count);
						intent.putExtra("create_cust_id", create_cust_id);
						intent.putExtra("create_cust_name", create_cust_name);
						startActivity(intent);
					}
				});

		this.findViewById(R.id.talk_detail_creater_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
                        // When the creator is the current user, cust class picks the own-profile
                        // screen: 1 opens MeCreatorDetailActivity, 2 MeInvestorDetailActivity, any
                        // other value MeFCDetailActivity.
                        if (creator_cust_id.equals(ZhuoXinImApplication.getCustId())) {
							Intent intent = new Intent();
							int cust_class = ZhuoXinImApplication.config.getCustClass();
							if (cust_class == 1) {
								intent.setClass(TalkDetailActivity.this,MeCreatorDetailActivity.class);
							} else if (cust_class == 2) {
								intent.setClass(TalkDetailActivity.this,MeInvestorDetailActivity.class);
							} else {
								intent.setClass(TalkDetailActivity.this,MeFCDetailActivity.class);
							}
							startActivity(intent);
						} else {
							Intent intent = new Intent();
							intent.setClass(TalkDetailActivity.this,UserDetailActivity.class);
							intent.putExtra("cust_id", creator_cust_id);
							startActivity(intent);
						}
					}
				});

		this.findViewById(R.id.talk_detail_clear_msg_layout)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						TalkDetailActivity.this.clearMsg();
					}
				});

		delete_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				deleteGroupDialog(chatId);
			}
		});

		this.findViewById(R.id.talk_detail_apply_join_btn).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
					}
				});

		show_more_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swapping in an adapter over the full list shows every member, and the delayed
				// message 6 gives the grid 500 ms to lay out its children before avatars are
				// loaded, since that pass stops at the first child that is still null.
				is_more = true;
				adapter = new ParticipantAdapter(TalkDetailActivity.this,participants, isCreator, joinStatus);
				_participants.setAdapter(adapter);
				Message m = myHandler.obtainMessage();
                m.what = 6;
                myHandler.sendMessageDelayed(m, 500);
				show_more_btn.setVisibility(View.GONE);
			}
		});

		_participants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                    	GroupTalkParticipant participantEntity = adapter.getItem(position);
                        // In delete mode, tapping an entry that is null or has cust_id 0 just
                        // leaves delete mode.
                        if (adapter.isDeleteMode()) {
                            if (participantEntity == null || participantEntity.cust_id == 0) {
                                adapter.setDeleteMode(false);
                            } else {
                                try {
                                    if ((participantEntity.cust_id + "").equals(ZhuoXinImApplication.getCustId())) {
                                        ZhuoXinImApplication.showToast("不能移除自己");
                                    } else if (adapter.getCount() - 2 <= 2) {
                                        ZhuoXinImApplication.showToast("已经只剩下1名好友，不能删除");
                                    } else {
                                        // Removal runs the network call; any exception it throws,
                                        // including the declared ParseException, is caught and
                                        // ignored.
                                        removeFriend(participantEntity.cust_id+"", position);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            boolean is_add = false;
                            boolean is_del = false;
                            // Tile roles follow position: for a joined admin the last cell opens
                            // delete mode and the one before it adds members; for a joined
                            // non-admin the last cell adds members.
                            if (joinStatus == 2 && isCreator == true && position == adapter.getCount() - 1) {//删除按钮
                                is_del = true;
                            } else if (joinStatus == 2 && isCreator == true && position == adapter.getCount() - 2) {//添加按钮
                                is_add = true;
                            } else if (joinStatus == 2 && isCreator == false && position == adapter.getCount() - 1) {//普通用户的添加按钮
                                is_add = true;
                            } else if (participantEntity != null && participantEntity.cust_id != 0) {
                                if (("" + participantEntity.cust_id).equals(ZhuoXinImApplication.getCustId())) {//点击自己头像，跳到个人详情
                                    Intent intent = new Intent();
                                    int cust_class = ZhuoXinImApplication.config.getCustClass();
                                    if (cust_class == 1) {
                                        intent.setClass(TalkDetailActivity.this,MeCreatorDetailActivity.class);
                                    } else if (cust_class == 2) {
                                        intent.setClass(TalkDetailActivity.this,MeInvestorDetailActivity.class);
                                    } else {
                                        intent.setClass(TalkDetailActivity.this,MeFCDetailActivity.class);
                                    }
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(TalkDetailActivity.this,UserDetailActivity.class);
                                    intent.putExtra("cust_id", participantEntity.cust_id+"");
                                    startActivity(intent);
                                }
                            }
                            if (is_del) {
                                adapter.setDeleteMode(true);
                            }

                            if (is_add) {
                                // After friends are picked, ADD_GROUP_CLASSMATES brings control
                                // back to onActivityResult, which refetches the group.
                                Intent intent = new Intent(TalkDetailActivity.this,PickFriendsActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("talkId", chatId);
                                bundle.putString("chatType", chatType + "");
                                intent.putExtras(bundle);
                                startActivityForResult(intent, ADD_GROUP_CLASSMATES);
                            }
                        }
                    }
		});
	}

	/**
	 * Needs a local row for chatId. The toggle follows only is_shock: any value other than 1 shows
	 * it off, and is_sound is copied but does not change the toggle.
	 */
	public void initData() {
		GroupTalk group_talk = groupTalkDbManager.getSingleCircle(Long.valueOf(chatId));
		is_shock = group_talk.is_shock;
		is_sound = group_talk.is_sound;
		is_top = group_talk.is_top;
		if (group_talk.is_shock != 1)
			msg_notify = false;
		if (group_talk.is_sound != 1) {
		}
		if (msg_notify) {
			new_msg_notify_btn.setBackgroundResource(R.drawable.img_button_toggle_on);
		} else {
			new_msg_notify_btn.setBackgroundResource(R.drawable.img_button_toggle_off);
		}
	}

	/**
	 * Replaces groupTalk and participants with the local tables' contents; joinStatus keeps its
	 * previous value when no row is found.
	 */
	private void getGroupData() {
		groupTalk = groupTalkDbManager.getSingleCircle(Long.valueOf(chatId));
		participants = groupPartManager.queryAll(Long.valueOf(chatId));
        if (groupTalk != null) {
			joinStatus = groupTalk.join_status;
		}
		if (!isCreator) {
			this.findViewById(R.id.group_right_iv).setVisibility(View.GONE);
			talk_detail_update_name_layout.setClickable(false);
		} else {
			this.findViewById(R.id.group_right_iv).setVisibility(View.VISIBLE);
		}
    }

	/**
	 * Trims the list, picks how many members to show, binds the grid and posts message 8 to toggle
	 * "show more". show_len starts at 12 and loses one cell for each action tile: a joined admin
	 * gets 10 members, a joined non-admin 11, anyone else 12. Example: a joined admin with 15
	 * members fills less_participants with 10, and since 15 > 10 the button is shown; with 8
	 * members the list holds 8 and the button is hidden.
	 */
	private void showCust() {
		if (participants != null) {
			Message mesg = myHandler.obtainMessage();
			mesg.what = 8;
			int show_len = 12;
			int len = participants.size();   
			if (isCreator && joinStatus == 2) {// 删除
				show_len--;
			}
			if (joinStatus == 2) {// 添加
				show_len--;
			}
			
			// 去掉末尾 cust_id 为 0 的占位项
			for (int i = 0; i < 2; i++) {
				if (len >= 1 && participants.get(len-1).cust_id == 0) {
					participants.remove(len-1);
					len--;
				}
			}
			
			if (!is_more) {
				less_participants.clear();
				for (int i = 0; i < len; i++) {
					less_participants.add(participants.get(i));
					// Stops after show_len entries, so the short list is a prefix of participants.
					if (i == show_len - 1) {
						break;
					}
				}
				if ((less_participants.size() == show_len) && (len > show_len)) {// 显示更多的按钮
					mesg.obj = "show";  
				}else{
					mesg.obj = "gone"; 
				}
			}else{
				mesg.obj = "gone"; 
			}
			// The adapter is created once. Later calls only swap its data, except after
			// onActivityResult nulls it to force a new one.
			if (adapter == null) {
				if (is_more) {
					adapter = new ParticipantAdapter(TalkDetailActivity.this,	participants, isCreator, joinStatus);
				}else{
					adapter = new ParticipantAdapter(TalkDetailActivity.this, less_participants, isCreator, joinStatus);
				}
				_participants.setAdapter(adapter);
			} else {
				// When fewer than show_len members exist, the short list and the full list hold
				// the same members, so the full list is bound.
				if (!is_more && (less_participants.size() == show_len) ) {
					adapter.setData(less_participants);
				}else {
					adapter.setData(participants);
				}
			}
			myHandler.sendMessage(mesg); 
		}
	}

	/**
	 * 获取更新的数据
	 */
	private void getNewGroup(final String chatId, String from) {
		// The overlay stays up until message 0 is handled, which both callbacks post.
		tran_loading.setVisibility(View.VISIBLE);
		OnGetGroupTalk mGetGroupTalk = new OnGetGroupTalk() {

			@Override
			public void onSucceeful(String status, GetGroupMessageDetail.GetGroupMessageDetailResult result) {
				// This server list is replaced by the local table when myHandler handles message 1
				// and calls getGroupData.
				participants = result.participants;
				is_admin = result.is_admin;
                if (is_admin == 1) {// 1是管理员
					isCreator = true;
				} else {
					isCreator = false;
				}
                creator_cust_class = result.creator_cust_class;
				creator_cust_id = result.creator_cust_id + "";
				groupName = result.name;
				Message msgResult = myHandler.obtainMessage();
				msgResult.obj = result;
				msgResult.what = 1;
				myHandler.sendMessage(msgResult);
				// Message 1 is queued before message 0, so the grid is rebuilt before the overlay
				// is hidden.
				myHandler.sendEmptyMessage(0);
			}

			@Override
			public void onFailed(String status, String from) {
				// On failure the screen is built from the local tables only.
				new GetDataTask().execute();
				myHandler.sendEmptyMessage(0);
			}
		};
		ZhuoXinImApplication.getInstance().getNewGroup(
				ZhuoXinImApplication.getCustId(), chatId, from,
				mGetGroupTalk);
	}

	/**
	 * position is an adapter index. The adapter always shows participants or its prefix
	 * less_participants, so the same index names the same member in participants.
	 */
	private void removeFriend(final String user_id, final int position) throws ParseException {
		tran_loading.setVisibility(View.VISIBLE);
		DelParticipant item = new DelParticipant(chatId,user_id);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				(new HttpTextAsyncTask(item).SetRequestType(0)), new OnHttpRequestTextListener() {
					@Override
					public void OnFail(boolean isCache, String reason) {
						Message msg = myHandler.obtainMessage();
						msg.what = 0;
						myHandler.sendMessage(msg);
						ZhuoXinImApplication.showToast("删除失败");
					}
					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,String cacheFilePath) {
						Message msg = myHandler.obtainMessage();
						msg.what = 0;
						myHandler.sendMessage(msg);
						HttpInvokeResult hinvoke_result = ((DelParticipant)item).getOutput();
						// Only code 2000 changes anything. The local count, the member row, the
						// count label and the in-memory list are updated together, then the grid
						// is redrawn.
						if(hinvoke_result.code == 2000){
							ZhuoXinImApplication.showToast(hinvoke_result.dialog);
							groupTalk.has_count = groupTalk.has_count - 1;
							groupTalkDbManager.updateSingle(Long.valueOf(chatId),"has_count", "" + groupTalk.has_count);
							groupPartManager.deleteParticipant(chatId, user_id);
							ZhuoXinImApplication.showToast("删除成功");
							max_count.setText(groupTalk.has_count+ "/"+ groupTalk.max_count);
							participants.remove(position);
							showCust();
						}
					}
				});
	}

	/**
	 * 清空记录
	 */
	private void clearMsg() {
		// Asks for confirmation; "yes" clears messages and also removes the conversation-list
		// entry, because delDBmsg is called with true.
		MyDialog.Builder alertDialog = new MyDialog.Builder(this);
		alertDialog.setTitle(R.string.dialog_title);
		alertDialog.setMessage(getResources().getString(R.string.delete_messages_log_group_in_talk));
		alertDialog.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						delDBmsg(true);
						ZhuoXinImApplication.showToast(getResources().getString(R.string.delete_completed));
					}
				});
		alertDialog.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}

	/**
	 * chatType 2 deletes the group's messages; any other type deletes the one-to-one messages
	 * between the current user and chatId. is_logout true removes the top-list entry, while false
	 * only blanks its content. Both broadcasts always fire so other screens can refresh.
	 */
	public void delDBmsg(boolean is_logout) {
		if (chatType == 2) {
			takeMsgManager.deleteCircleAllMsg(Long.valueOf(chatId));
		} else {
			takeMsgManager.deleteSingleChatMsg(Long.valueOf(ZhuoXinImApplication.getCustId()), Long.valueOf(chatId));
		}
		if (is_logout) {
			topListMsgManager.deleteByMsg(Long.valueOf(chatId), chatType);
		} else {
			topListMsgManager.updateField(Long.valueOf(chatId), chatType,"content", "");
		}

		Intent update_top = new Intent("com.mitalio.zhuoxinim.activity.clear.talk_msg");
		sendBroadcast(update_top);

		Intent intent = new Intent();
		intent.setAction("com.mitalio.zhuoxinim.activity.clear.msg");
		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for both request codes.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUSET_ALTER_GROUP_NAME) {
				groupTalk = groupTalkDbManager.getSingleCircle(Long.valueOf(chatId));
				talk_detail_name.setText(groupTalk.name);
			} else if (requestCode == ADD_GROUP_CLASSMATES) {
				// show members
				if (adapter != null) {
					// Nulling the adapter and clearing the list makes the next showCust build a
					// new adapter from the refetched members.
					adapter = null;
				}
				if (participants != null) {
					participants.clear();
				}
				tran_loading.setVisibility(View.VISIBLE);
				getNewGroup(this.chatId, "setting");
			}
		}
	}

	// 删除或退出群的确认框
	private void deleteGroupDialog(final String chat_id) {
		MyDialog.Builder alertDialog = new MyDialog.Builder(this);
		alertDialog.setTitle("退出群聊");
		// Admins get the delete request and everyone else the quit request; only the dialog text
		// differs before that choice.
		if (isCreator) {
			alertDialog.setMessage(getResources().getString(R.string.confirm_to_quit_this_group));
		} else {
			alertDialog.setMessage(getResources().getString(R.string.delete_this_group));
		}

		alertDialog.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (isCreator) {
							deleteGroup(chat_id);
						} else {
							exitGroup(chat_id);
						}
					}
				});

		alertDialog.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.create().show();
	}

	// 删除群
	private void deleteGroup(String chat_id) {
		tran_loading.setVisibility(View.VISIBLE);
		// Failure hides the overlay and shows the server's reason; success codes other than 2000
		// only hide the overlay.
		DeleteGroupInvokeItem item = new DeleteGroupInvokeItem(chat_id);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				(new HttpTextAsyncTask(item))
						.SetRequestType(0),
				new OnHttpRequestTextListener() {
					@Override
					public void OnFail(boolean isCache, String reason) {
						myHandler.sendEmptyMessage(0);
						ZhuoXinImApplication.showToast(reason);
					}
					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
							String cacheFilePath) {
						myHandler.sendEmptyMessage(0);
						DeleteGroupInvokeItem.DeleteGroupResult result = ((DeleteGroupInvokeItem) item).getOutput();
						if (result.code == 2000) {
							// After a successful delete or quit, the local group, its members and
							// its messages are removed. Result code QUIT_GROUP_TALK is then returned so the
							// caller can close the chat screen as well.
							groupTalkDbManager.deleteCircle(Long.valueOf(chatId));
							groupPartManager.deleteGroupParticipants(Long.valueOf(chatId));
							setResult(QUIT_GROUP_TALK);
							delDBmsg(true);
							Intent intent = new Intent();
							intent.setAction("com.mitalio.zhuoxinim.activity.clear.talk_msg");
							sendBroadcast(intent);
							finish();
						} 
					}
				});
	}

	// 退出群
	private void exitGroup(String chat_id) {
		tran_loading.setVisibility(View.VISIBLE);
		QuitGroupTalk item = new QuitGroupTalk(chat_id);
		HttpRequestAsyncTaskQueue.getInstance().AddTask(
				(new HttpTextAsyncTask(item))
						.SetRequestType(0),
				new OnHttpRequestTextListener() {
					@Override
					public void OnFail(boolean isCache, String reason) {
						myHandler.sendEmptyMessage(0);
						ZhuoXinImApplication.showToast(reason);
					}
					@Override
					public void OnProgress(long total_bytes, long downloaded_bytes) {
					}
					@Override
					public void OnSuccess(HttpInvokeItem item, boolean isCache,
							String cacheFilePath) {
						myHandler.sendEmptyMessage(0);
						HttpInvokeResult result = ((QuitGroupTalk) item).getOutput();
						// Code 2000 clears the group locally and closes the screen, 2002 shows the
						// server's message, and any other code only hides the overlay.
						if (result.code == 2000) {
							groupTalkDbManager.deleteCircle(Long.valueOf(chatId));
							groupPartManager.deleteGroupParticipants(Long.valueOf(chatId));
							setResult(QUIT_GROUP_TALK);
							delDBmsg(true);
							Intent intent = new Intent();
							intent.setAction("com.mitalio.zhuoxinim.activity.clear.talk_msg");
							sendBroadcast(intent);
							finish();
						} else if (result.code == 2002) {
							ZhuoXinImApplication.showToast(result.dialog);
						}
					}
				});
	}

	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 8) {//是否显示更多按钮
				if (msg.obj.equals("show")) {
				    show_more_btn.setVisibility(View.VISIBLE);
				}else{
					show_more_btn.setVisibility(View.GONE);
				}
			}else if (msg.what == 6) {
				// 只为当前可见行的成员加载头像
				DisplayMetrics displayMetrics = TalkDetailActivity.this.getResources().getDisplayMetrics();
				// Avatar loading for visible cells assumes rows 90 dp high and four columns.
				// Example: if dp2px returns 270 and the screen is 1920 px high, screen_h/item_h is
				// 7, so with lastScrollY at 0 the cells 0 through 28 are checked. The loop stops
				// at the count or at the first missing child.
				int item_h = DensityUtils.dp2px(TalkDetailActivity.this, 90);
				int screen_h = displayMetrics.heightPixels;
				int count = _participants.getCount();
				int lines = lastScrollY/item_h;
				int end_lines = lines + screen_h/item_h;
				for(int i=lines*4; i <= end_lines*4 && i < count && _participants.getChildAt(i)!=null;i++){
					if(_participants.getChildAt(i).getTag() != null ){
						TalkDetailViewHolder holder = (TalkDetailViewHolder)_participants.getChildAt(i).getTag();
						// is_load keeps each cell's avatar from being requested twice.
						if(holder.avatar != null && holder.avatar_url != null && !holder.is_load){
							holder.is_load = true;
							holder.avatar.SetUrl(holder.avatar_url);
						}
					}
				}
			}else if (msg.what == 1) {
				// Reloads local state before showCust, because showCust reads joinStatus and
				// participants.
				getGroupData();
				showCust();
				
				Message m = myHandler.obtainMessage();
                m.what = 6;
                myHandler.sendMessageDelayed(m, 500);
                
				// The group avatar URL here is built with DateUtils.getHour() rather than
				// milliseconds.
				talk_detail_avatar.SetUrl(Utils.getAvatarUrl(ModuleType.GROUP, ""+chatId,
						ImageType.IAMGE_SMALL, ""+DateUtils.getHour()));
				if (isCreator) {
					TalkDetailActivity.this.findViewById(R.id.group_right_iv).setVisibility(View.VISIBLE);
				} else {
					TalkDetailActivity.this.findViewById(R.id.group_right_iv).setVisibility(View.GONE);
					delete_group_tv.setText("删除并退出");
				}
				// obj is null only when message 1 is posted without a result; then the header
				// keeps its earlier values.
				if(msg.obj != null){
					GetGroupMessageDetail.GetGroupMessageDetailResult result = (GetGroupMessageDetail.GetGroupMessageDetailResult)msg.obj;
					talk_detail_creater_avatar.SetUrl(Utils.getAvatarUrl(ModuleType.PERSONAL, ""+result.creator_cust_id,
							ImageType.IAMGE_SMALL,""+DateUtils.getCurrentMills()));
					max_count.setText(result.cust_total_count+ "/"+ result.max_count);
					talk_detail_name.setText(result.name);
					create_cust_id = result.creator_cust_id;
					create_cust_name = result.creator_cust_name;
				}
			}else if (msg.what == 0) {
				if (tran_loading != null) {
					tran_loading.setVisibility(View.GONE);
				}
			}
		}
	};

	/* 更新获取群的消息 */
	class GetDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Reads the local tables and ignores any exception, then builds the grid in onPostExecute.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				getGroupData();
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			showCust();
		}
	}

	/**
	 * Array adapter that inflates crop_selector rows, reusing convertView when one is given, and
	 * fills each row with its option's icon and title.
	 */
	class CropOptionAdapter extends ArrayAdapter<CropOption> {
		private ArrayList<CropOption> mOptions;
		private LayoutInflater mInflater;

		public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
			super(context, R.layout.crop_selector, options);
			mOptions = options;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup group) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.crop_selector, null);
			CropOption item = mOptions.get(position);
			if (item != null) {
				((ImageView) convertView.findViewById(R.id.iv_icon))
						.setImageDrawable(item.icon);
				((TextView) convertView.findViewById(R.id.tv_name))
						.setText(item.title);
				return convertView;
			}
			return null;
		}
	}

	/**
	 * Plain holder for an option's label, icon and launch intent.
	 */
	public class CropOption {
		public CharSequence title;
		public Drawable icon;
		public Intent appIntent;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the addActivity registration made in onCreate.
		ZhuoXinImApplication.mApplication.removeActivity(this);
	}
}
