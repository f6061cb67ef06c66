package com.alnemex.zx.metome.activity.classification;

import android.content.Intent;
import android.os.Bundle;

import com.alnemex.zx.metome.bean.classification.TempGroupInfo;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;

/**
 * Full-screen chat of a temporary group, opened from the chat room of the classification screens
 * with extras "tempGroupInfo", "chatType" (2, as an int) and "chat_id" (the group's cg_Id). It is the
 * group chat screen; that screen reads chatType as text, so the extra is converted before it starts,
 * and it names the chat from the group table, so the group passed in is kept there.
 */
public class TempChatRoomActivity extends MessageListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // An int 2 becomes "2", and a missing chatType also becomes "2".
        Object chatType = intent.getExtras() == null ? null : intent.getExtras().get("chatType");
        if (!(chatType instanceof String)) {
            intent.putExtra("chatType", String.valueOf(chatType == null ? 2 : chatType));
        }
        Object chatId = intent.getExtras() == null ? null : intent.getExtras().get("chat_id");
        // A long 1024 becomes "1024". A missing chat_id stays missing.
        if (chatId != null && !(chatId instanceof String)) {
            intent.putExtra("chat_id", String.valueOf(chatId));
        }
        // the chat's title (name and member count) comes from the group table, where the app keeps
        // its temporary groups too: the group passed in goes there when it is not yet
        TempGroupInfo info = (TempGroupInfo) intent.getSerializableExtra("tempGroupInfo");
        MySqliteManager groups = MySqliteManager.getInstance();
        // Inserted only when absent, so opening the same group again adds no second row.
        if (info != null && !groups.queryGroupExists(info.getChatgroup().getCg_Id())) {
            groups.insertGroup(groups.parseChatGroup2Group(info.getChatgroup()));
        }
        // Called last, so the parent screen reads the converted extras of this same intent and
        // finds the group already in the table.
        super.onCreate(savedInstanceState);
    }
}
