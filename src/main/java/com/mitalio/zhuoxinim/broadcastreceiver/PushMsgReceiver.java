package com.mitalio.zhuoxinim.broadcastreceiver;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alnemex.zx.metome.MyApplication;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.Group;
import com.alnemex.zx.metome.bean.MsgContentJson;
import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.http.HttpErrCode;
import com.alnemex.zx.metome.http.HttpService;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.DateUtils;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.StringUtils;
import com.alnemex.zx.metome.utils.UserUtil;
import com.way.model.GroupTalk;
import com.mitalio.zhuoxinim.ZhuoXinImApplication;
import com.mitalio.zhuoxinim.activity.AlreadySignInOnOtherDeviceDialog;
import com.mitalio.zhuoxinim.activity.PushServiceConn;
import com.mitalio.zhuoxinim.configuration.ShareData;
import com.mitalio.zhuoxinim.database.GroupTalkDbManager;
import com.mitalio.zhuoxinim.database.TalkMsgManager;
import com.mitalio.zhuoxinim.protocol.MyEliteMsg;

import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//收到推送消息后的广播接收器，可以来解析推送消息
public class PushMsgReceiver extends BroadcastReceiver {
    private final String TAG = PushMsgReceiver.class.getSimpleName();
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is kept so that later helpers and HTTP callbacks can show toasts and send
        // broadcasts.
        this.mContext = context;
        if (intent.getAction().equals("com.mitalio.zhuoxinim.push.recv.action")) {
            MyEliteMsg message = (MyEliteMsg) intent.getExtras().getParcelable("message");
            // A missing extra counts as true, so a single delivered message is treated as the end
            // of its batch.
            boolean is_last_msg = intent.getBooleanExtra("is_last_msg", true);
            operRecvMsg(message, is_last_msg);

        } else if (intent.getAction().equals("com.mitalio.zhuoxinim.friends.request.action")) {
            MyEliteMsg message = (MyEliteMsg) intent.getExtras().getParcelable("message");
            if (message != null) {
                showNotification(message.chat_id + "", 1, message.from_cust_name, message.content, message, 0, 0);
            }
        } else if (intent.getAction().equals("com.mitalio.zhuoxinim.ACTION_AUTH_EXPIRES")) {//防止鉴权过期。
            // The chat service is stopped before the re-login dialog opens. NEW_TASK is needed
            // because a receiver context has no activity task.
            PushServiceConn.getInstance(mContext).stopChatService();
            Intent intent1 = new Intent(mContext, AlreadySignInOnOtherDeviceDialog.class);
            intent1.putExtra("message", "登陆认证过期，请重新登陆!");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent1);
        }
    }

    public void operRecvMsg(MyEliteMsg message, boolean is_last_msg) {
        // Categories 14 and 26 skip all refresh, unread counting and notification.
        if (message.category.equals("14") || message.category.equals("26")) {//自己加好友
        } else {
            if (message.category.equals("19") || message.category.equals("20") || message
                    .category.equals("21")) {//群聊
                if (message.category.equals("19")) {
                    LogUtil.i(TAG, "[" + TAG + " - operRecvMsg] ENTRY_GROUP_TALK");
                } else if (message.category.equals("21")) {
                    LogUtil.i(TAG, "[" + TAG + " - operRecvMsg] ALTER_GROUP_TALK_NAME");
                } else if (message.category.equals("20")) {
                    LogUtil.i(TAG, "[" + TAG + " - operRecvMsg] QIUT_GROUP_TALK");
                    //1、更新本地临时群人数
                    //1.1、找到需要更新人数的临时群
                    TalkMsgManager talkMsgManager = new TalkMsgManager();
                    // The content_json of a leave event is read back from the locally stored copy
                    // keyed by msg_time, so that row must already exist when this runs.
                    message.content_json = talkMsgManager.queryMsg(message.msg_time + "").content_json;
                    MsgContentJson msgContentJson = parseMsgContentJson(message.content_json);
                    ArrayList<TempGroupInfo> tgInfos = MyApplication.getInstance().getTempGroups();
                    //1.2、找到对应的成员，并移除
                    for (int i = 0; i < tgInfos.size(); i++) {
                        //1.2.1、找到当前临时群
                        if (tgInfos.get(i).getChatgroup().getCg_Id().equals(message.chat_id + "")) {
                            List<TempGroupInfo.MemberEntity> members = tgInfos.get(i).getMember();
                            for (int j = 0; j < members.size(); j++) {
                                //1.2.2、找到需要移除的成员
                                if (msgContentJson.getData().getCust_id() == members.get(j)
                                        .getUser_Id()) {
                                    //1.2.2.1、群人数-1
                                    int count = Integer.parseInt(tgInfos.get(i).getChatgroup()
                                            .getCg_MemberCount()) - 1;
                                    // Cg_MemberCount is stored as a string, so it is parsed,
                                    // decremented and written back as text.
                                    tgInfos.get(i).getChatgroup().setCg_MemberCount(count + "");
                                    //1.2.2.2、移除群成员
                                    members.remove(j);
                                    // Only the first matching member is removed per group, and the
                                    // break keeps the loop from reading past the shifted index.
                                    break;
                                }
                            }
                        }
                    }
                    // The edited list is saved back so the removal and the new count are kept.
                    MyApplication.getInstance().setTempGroups(tgInfos);
                }
            } else {
                //在其他设备登录
                if (message.msg_type.equals("7")) {
                    PushServiceConn.getInstance(mContext).stopChatService();
                    String patten = mContext.getResources().getString(R.string.already_login_in_other_device);
                    String displayName = mContext.getResources().getString(R.string.other_device);
                    Intent intent = new Intent(mContext, AlreadySignInOnOtherDeviceDialog.class);
                    intent.putExtra("message", MessageFormat.format(patten, displayName));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    return;
                }
                if (message.category.equals("11")) {
                }
            }
            ZhuoXinImApplication.IS_REFRESH_TOP_MSG = true;
            boolean is_my_msg = false; //是否是自己发送的消息
            // Sender ids are compared as strings with the logged-in cust id.
            if ((message.from_cust_id + "").equals(ZhuoXinImApplication.getCustId())) {
                is_my_msg = true;
            }
            boolean is_cur_chat = isCurrentChat(message);
            if (is_cur_chat) { //如果是跟当前聊天的人聊天。则刷新当前聊天的界面
                Bundle bundle = new Bundle();
                bundle.putParcelable("message", message);
                Intent intent = new Intent();
                intent.setAction("com.mitalio.zhuoxinim.message.recive");
                intent.putExtras(bundle);
                mContext.sendBroadcast(intent);
            }
            if (ZhuoXinImApplication.PAGE.PAGE_TALK == ShareData.getInstance().getCurPage()) {
                // Within a batch only the message flagged last refreshes the chat list, so a burst
                // of messages causes one refresh instead of one per message.
                if (is_last_msg == true) {//解决多条消息通知跟多次刷新的bug
                    Bundle b = new Bundle();
                    b.putParcelable("message", message);
                    Intent in = new Intent();
                    in.setAction("com.circle.service.chat.list.msg");
                    in.putExtras(b);
                    mContext.sendBroadcast(in);
                }
            } else {
                ZhuoXinImApplication.IS_REFRESH_TOP_MSG = true;
            }
            //刷新导航未读消息条数
            int unread_msg_count = 0;
            if (!is_cur_chat) {
                unread_msg_count = ZhuoXinImApplication.config.getUnreadChatMsgCount() + 1;
            }
            if (!is_cur_chat && is_last_msg == true) {

                Intent intent = new Intent("com.mitalio.zhuoxinim.msg.action");
                intent.putExtra("count", unread_msg_count);
                intent.putExtra("info", "add");
                intent.putExtra("message", message);
                mContext.sendBroadcast(intent);
            }
            //显示消息通知
            boolean is_notify = false;
            //判断是否是@人消息
            String at_cust_ids = "";
            try {
                if (!TextUtils.isEmpty(message.content_json)) {
                    JSONObject json = new JSONObject(message.content_json);
                    if (json.has("at")) {
                        // The trailing comma lets the lookup below match a whole id at its end, so
                        // cust id 12 is not found in an "at" list holding 123.
                        at_cust_ids = json.optString("at") + ",";
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //当前自己被@
            if (at_cust_ids.indexOf(ZhuoXinImApplication.getCustId() + ",") != -1) {
                is_notify = true;
            }
            if (!is_my_msg) {
                //如果当前不在聊天页面或者不在当前潮圈，且不在聊天列表页面
                if ((!is_cur_chat || ZhuoXinImApplication.PAGE.PAGE_TALK_DETAIL != ShareData
                        .getInstance().getCurPage())
                        && ZhuoXinImApplication.PAGE.PAGE_TALK != ShareData.getInstance()
                        .getCurPage()) {
                    is_notify = true;
                }
            }
            if (is_notify && is_last_msg == true) {
                // Non-text categories show their type name. Only category "1" shows the message
                // text itself.
                String talk_str = ZhuoXinImApplication.GetMsgContentTypeName(message.category);
                switch (message.category) {
                    case "1": //文字
                        talk_str = message.content;
                        break;
                }
                // Own messages never produce a notification or unread increment, even when they
                // mention the user.
                if (!(message.from_cust_id + "").equals(ZhuoXinImApplication.getCustId())) {
                    if (!is_cur_chat) {
                        ZhuoXinImApplication.config.setUnreadChatMsgCount(unread_msg_count);
                    }
                    if (!is_cur_chat && is_last_msg == true) {

                        Intent intent = new Intent("com.mitalio.zhuoxinim.red.dot.action");
                        intent.putExtra("count", unread_msg_count);
                        intent.putExtra("info", "add");
                        intent.putExtra("message", message);
                        mContext.sendBroadcast(intent);
                    }
                    showNotification(message.chat_id + "", 1, message.from_cust_name, talk_str,
                            message, 0, 0);
                }
            }
        }
    }

    private MsgContentJson parseMsgContentJson(String content_json) {
        Gson gson = new Gson();
        return gson.fromJson(content_json, MsgContentJson.class);
    }

    //如果该临时群已无有效数据，则删除本地的数据
    private void removeInvalidTempGroup(MyEliteMsg message) {
        ArrayList<TempGroupInfo> tempGroupInfos = MyApplication.getInstance().getTempGroups();
        // -1 means no match. Only the first entry with this chat_id is removed, and the list is
        // written back even when nothing changed.
        int invalidTempGroupIndex = -1;
        for (int i = 0; i < tempGroupInfos.size(); i++) {
            if (tempGroupInfos.get(i).getChatgroup().getCg_Id().equals(message.chat_id + "")) {
                invalidTempGroupIndex = i;
                break;
            }
        }
        if (invalidTempGroupIndex >= 0) {
            tempGroupInfos.remove(invalidTempGroupIndex);
        }
        MyApplication.getInstance().setTempGroups(tempGroupInfos);
    }

    @Deprecated
    private void checkTokenId(final MyEliteMsg message) {
        // On a failed token fetch nothing happens, so the group details are not requested.
        if (StringUtils.isEmpty(UserUtil.readToken())) {
            UserUtil.obtainToken(new UserUtil.TokenCallBack() {
                @Override
                public void onSuccessful(Object reTokeId) {
                    //tokeid已经被刷新到全局变量
                    getTempGroupDetails(message, reTokeId.toString());
                }

                @Override
                public void onFailure(Object obj) {

                }
            });
        } else {
            getTempGroupDetails(message, UserUtil.readToken());
        }
    }

    @Deprecated
    private void getTempGroupDetails(final MyEliteMsg message, String TokenId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cg_Id", message.chat_id + "");
        String contactUrl = "http://api.company.example/Mobile/friend/getChatGroupInfoTotal?secure_tokenid=" + TokenId;
        HttpService.post2(mContext, contactUrl, params, new HttpService.DataCallback() {
            @Override public void onHandle(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                if (HttpErrCode.isCorrect(jsonObject)) {

                    ArrayList<TempGroupInfo> tempGroups = parseTempGroupInfos(HttpService.getResponseValue(jsonObject));
                    //1、判断当前登录账号
                    if (tempGroups.get(0).getChatgroup().getCg_InputerId()
                            .equals(ZhuoXinImApplication.getCustId())) { //1.1、如果是创建者
                        LogUtil.d("PushMsgReceiver", "[PushMsgReceiver - creator]");
                    } else {
                        // This path continues whenever Cg_TempGroup is anything other than "1".
                        if (!tempGroups.get(0).getChatgroup().getCg_TempGroup().equals("1")) {//1.2、如果是邀请进群，且是临时群

                            //2、获取本地保留的客户的临时群
                            ArrayList<TempGroupInfo> realTempGroupInfos = MyApplication.getInstance()
                                    .getTempGroups();
                            // A group already kept locally ends handling here, with no save, row
                            // insert or broadcast.
                            for (TempGroupInfo tgInfo : realTempGroupInfos) {
                                if (tgInfo.getChatgroup().getCg_Id()
                                        .equals(tempGroups.get(0).getChatgroup().getCg_Id())) {
                                    return;
                                }
                            }

                            String cur_date_time = DateUtils.getCurDateTimeStrByFormat4();
                            tempGroups.get(0).getChatgroup().setMyActiveTime(cur_date_time);
                            tempGroups.get(0).getChatgroup().setGroupLatestMsgTime(cur_date_time);
                            tempGroups.get(0).getChatgroup()
                                    .setGroupLatestMsg("暂无聊天内容！");
                            //3、添加新的临时群至最上方
                            realTempGroupInfos.add(0, tempGroups.get(0));
                            LogUtil.d("PushMsgReceiver", "[PushMsgReceiver - addTempGroup] "
                                    + tempGroups.get(0).getChatgroup().getCg_Id() + ", " +
                                    tempGroups.get(0).getChatgroup().getCg_Name());
                            //4、保存本地的临时群
                            MyApplication.getInstance().setTempGroups(realTempGroupInfos);

                            Group group = new Group();
                            group.setCg_Id(message.chat_id);
                            group.setCg_CreateDate(System.currentTimeMillis());
                            MySqliteManager.getInstance().insertGroup(group);
                            Intent intent = new Intent();
                            intent.setAction("intent.action.receive.create.group");
                            mContext.sendBroadcast(intent);

                        } else {
                            LogUtil.d("PushMsgReceiver", "[PushMsgReceiver - normalGroup]");
                        }
                    }
                } else {
                    Toast.makeText(mContext, HttpErrCode.getErrorInfo(jsonObject),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override public void onFailure(Object obj) {
                Toast.makeText(mContext, "访问出错，请检查网络或联系管理员！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private ArrayList<TempGroupInfo> parseTempGroupInfos(String data) {
        Gson gson = new Gson();
        ArrayList<TempGroupInfo> tempGroupInfos;
        Type type = new TypeToken<ArrayList<TempGroupInfo>>() {
        }.getType();
        tempGroupInfos = gson.fromJson(data, type);
        return tempGroupInfos;
    }

    private void showNotification(String chat_id, int num, String from_cust_name, String content, MyEliteMsg message, int info_id, int module_id) {
        // notification_sum keeps growing across every notification shown, so the title tip reports
        // a running total rather than the count for this chat.
        ZhuoXinImApplication.notification_sum += num;
        int notify_num = ZhuoXinImApplication.notification_sum;
        String tip = "";
        // content must not be null. Longer text is cut to its first 30 chars plus "...", so 45
        // chars become 33.
        if (content.length() > 30) {
            tip = content.substring(0, 30) + "...";
        } else {
            tip = content;
        }
        if (!TextUtils.isEmpty(from_cust_name)) {
            tip = from_cust_name + " : " + tip;
        }
        // The arguments map to title = app name, ticker = unread-count tip, and text = sender plus
        // snippet.
        showSysNotification(chat_id, "com.alnemex.zx.metome.activity.MainActivity", 0, mContext, mContext
                        .getResources().getString(R.string.app_name),
                MessageFormat.format(mContext.getResources().getString(R.string.unread_msg_tip), notify_num),
                tip, System
                        .currentTimeMillis(), message, info_id, module_id);
    }

    @SuppressLint("InlinedApi")
    protected void showSysNotification(String chat_id,
                                       String activityName, int intentType, Context context, String contentTitle,
                                       String ticket, String contentText, long when, MyEliteMsg message, int info_id, int module_id
    ) {
        Intent intent = new Intent();
        intent.setClass(context, IMActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.putExtra("notification", true);
        intent.putExtra("category", message.category);
        intent.putExtra("msg_type", message.msg_type);
        intent.putExtra("info_id", info_id);
        intent.putExtra("module_id", module_id);
        intent.putExtra("from", 1);
        // CLEAR_TASK together with NEW_TASK replaces any existing task when the notification is
        // opened.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Categories map to fixed ids: 11 to 1, 28, 7 and 8 to 2, 29 to 3, and all others share 0.
        // A new notification replaces the previous one with the same id. The same id is the
        // PendingIntent request code, so FLAG_UPDATE_CURRENT overwrites the extras of the earlier
        // intent in that group.
        int notification_id = 0;
        if (message.category.equals("11")) {
            notification_id = 1;
        } else if (message.category.equals("28")
                || message.category.equals("7")
                || message.category.equals("8")) {
            notification_id = 2;

        } else if (message.category.equals("29")) {
            notification_id = 3;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, notification_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // 通过NotificationCompat.Builder来创建通知
        Bitmap bitmap = BitmapFactory.decodeResource(ZhuoXinImApplication.getAppContext().getResources(), R.drawable.icon);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon)
                .setLargeIcon(bitmap)
                .setContentTitle(contentTitle)
                .setContentText(contentText).setTicker(ticket)
                .setAutoCancel(true).setContentIntent(contentIntent)
                .setWhen(when)
                .setOngoing(false);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        boolean is_sound = ZhuoXinImApplication.config.getMsgVoice();
        boolean is_shock = ZhuoXinImApplication.config.getMsgShake();
        // Per-chat settings apply only for a real chat id; empty or "0" keeps the global sound and
        // vibrate settings. Sound or vibration then happens only when both the global switch and
        // the chat's flag (value 1) are on. A non-numeric id makes Long.valueOf throw.
        if (!TextUtils.isEmpty(chat_id) && !chat_id.equals("0")) {
            GroupTalkDbManager groupTalkDbManager = new GroupTalkDbManager();
            GroupTalk groupTalk = groupTalkDbManager.getSingleCircle(Long.valueOf(chat_id));
            if (groupTalk.is_sound == 1) {
                if (is_sound) {
                    is_sound = true;
                } else {
                    is_sound = false;
                }
            } else {
                is_sound = false;
            }
            if (groupTalk.is_shock == 1) {
                if (is_shock) {
                    is_shock = true;
                } else {
                    is_shock = false;
                }
            } else {
                is_shock = false;
            }
        }
        if (is_sound) {
            builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        if (is_shock) {
            // In Android's pattern the first value is a delay and the rest alternate on and off:
            // wait 1s, vibrate 1s, pause 1s, vibrate 1s.
            long[] pattern = {1000, 1000, 1000, 1000};
            builder.setVibrate(pattern);    //震动
        }
        mNotificationManager.notify(notification_id, builder.build());
        // The large icon is decoded again for every notification and recycled after notify has
        // used it.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 是否收到的消息是否是当前聊天列表
     *
     * @param reciveMsg
     * @return
     */
    public boolean isCurrentChat(MyEliteMsg reciveMsg) {
        boolean is_cur = false;
        //如果是群
        if (reciveMsg.chat_type == 2) {
            if (("" + reciveMsg.chat_id).equals(ShareData.getInstance().getChatId())) {
                is_cur = true;
            }
        } else { //2.单人聊天
            long from_id = 0;
            if (("" + reciveMsg.from_cust_id).equals(ZhuoXinImApplication.getCustId())) {
                from_id = reciveMsg.to_cust_id;
            } else
                from_id = reciveMsg.from_cust_id;
            if (("" + from_id).equals(ShareData.getInstance().getChatId())) {
                is_cur = true;
            }

        }
        return is_cur;
    }

}
