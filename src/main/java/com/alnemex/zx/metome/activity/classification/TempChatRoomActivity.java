package com.alnemex.zx.metome.activity.classification;

import android.content.Intent;
import android.os.Bundle;

import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;

/**
 * Full-screen chat of a temporary group, opened from the chat room of the classification screens
 * with extras "tempGroupInfo", "chatType" (2, as an int) and "chat_id" (the group's cg_Id). It is the
 * group chat screen; that screen reads chatType as text, so the extra is converted before it starts.
 */
public class TempChatRoomActivity extends MessageListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Object chatType = intent.getExtras() == null ? null : intent.getExtras().get("chatType");
        if (!(chatType instanceof String)) {
            intent.putExtra("chatType", String.valueOf(chatType == null ? 2 : chatType));
        }
        Object chatId = intent.getExtras() == null ? null : intent.getExtras().get("chat_id");
        if (chatId != null && !(chatId instanceof String)) {
            intent.putExtra("chat_id", String.valueOf(chatId));
        }
        super.onCreate(savedInstanceState);
    }
}
