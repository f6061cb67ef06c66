package com.mitalio.zhuoxinim.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ImAccounts;
import com.mitalio.zhuoxinim.activity.AlreadySignInOnOtherDeviceDialog;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.login.LoginActivity;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.ChatState;

import static com.alnemex.zx.metome.AppDriver.server;
import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static com.mitalio.zhuoxinim.ImAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The IM chat service's session: what was sent to a customer while he was away arrives when he logs in (and the server
 * keeps it no longer); logging in elsewhere ends the session on the app. And the chat does not send an empty message.
 */
@RunWith(AppTestRunner.class)
public class ChatSessionTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @Test
    public void whatCameWhileAwayArrivesAtTheNextLogin() throws Exception {
        String phoneA = ImAccounts.phone();
        JSONObject a = ImAccounts.customer(phoneA, "secret1", "甲离");
        JSONObject b = ImAccounts.customer(ImAccounts.phone(), "secret1", "乙在");
        long idA = a.getLongValue("cust_id");
        // B's client connects before the friendship exists, so it is live to receive the accept
        // and to write afterwards.
        ChatPhone phone = new ChatPhone(b);
        // he asks, and she accepts on another device of hers; he writes while she is away
        ImAccounts.ok(ImAccounts.elite("friend.addFriend", b, "to_cust_id", a.getString("cust_id")));
        long notice;
        // The request's notice id exists only in the server's state, read under its lock because
        // server threads change it.
        synchronized (server().state()) {
            notice = server().state().social.request(b.getLongValue("cust_id"), idA).id;
        }
        // A accepts through the backend, not the app, so A has no app session and whatever comes
        // for A is held.
        ImAccounts.ok(ImAccounts.elite("friend.acceptFriend", a, "notice_id", notice));
        // until polls its condition for up to 5000 ms and returns whether it came true; B writes
        // only once his client has a type-10 message.
        assertTrue(app.until(() -> phone.got(m -> m.type() == 10) != null, 5000));
        assertEquals(200, phone.send(1, 0, idA, "你不在的时候我来过", "乙在"));
        synchronized (server().state()) {
            // Exactly two messages wait for A here, so anything else the accept or the send holds
            // for A changes this count.
            assertEquals(2, server().state().chat.held(idA).size());
        }

        TabMenuActivity tabs = ImAccounts.logIn(app, phoneA, "secret1");
        assertTrue(app.until(() -> ChatScreens.rows(ChatScreens.list(tabs)).toString().contains("你不在的时候我来过"), 8000));
        // The rows' text is the failure message; a row must read "1", B's name, anything, then the
        // text.
        assertTrue(ChatScreens.rows(ChatScreens.list(tabs)).toString(), ChatScreens.rows(ChatScreens.list(tabs)).stream()
                .anyMatch(row -> row.matches("1 乙在 .* 你不在的时候我来过")));
        // Delivery and clearing the hold run on their own after login, so this polls rather than
        // checking once.
        assertTrue(app.until(() -> {
            synchronized (server().state()) {
                return server().state().chat.held(idA).isEmpty();
            }
        }, 5000));
        synchronized (server().state()) {
            for (ChatState.Msg m : server().state().chat.of(idA)) assertTrue(m.acked);
        }

        ChatScreens.tapRow(ChatScreens.list(tabs), "你不在的时候我来过");
        MessageListActivity chat = app.await(MessageListActivity.class, 5000);
        assertTrue(ChatScreens.rows(chat.listView).toString().contains("你不在的时候我来过"));
        // an emptied box offers no send button, and its own check sends nothing
        type(chat, R.id.editText, "a");
        type(chat, R.id.editText, "");
        assertFalse(chat.findViewById(R.id.send_btn).isShown());
        tap(chat, R.id.send_btn);
        // A condition that never holds makes until wait the full 500 ms, time for a message sent
        // by mistake to reach the server.
        app.until(() -> false, 500);
        synchronized (server().state()) {
            // Each message from A must have chatType 0, so one sent from this chat with another
            // chatType fails here.
            for (ChatState.Msg m : server().state().chat.messages) assertTrue(m.from != idA || m.chatType == 0);
        }
        // an emoji picked at the end of a box nearly full is cut to the box's 2000 characters
        EditText box = (EditText) chat.findViewById(R.id.editText);
        // new char[1996] is 1996 NUL characters, each replaced by 字, leaving room for four more
        // before 2000.
        box.setText(new String(new char[1996]).replace('\0', '字'));
        box.setSelection(box.length());
        tap(chat, R.id.action_show_emoji_panel);
        app.step();
        ChatScreens.find(chat.findViewById(R.id.emoji_list), GridView.class).performItemClick(null, 0, 0);
        // A length of exactly 2000, not 1996, means the emoji was inserted and cut rather than
        // refused.
        assertEquals(2000, box.length());
        phone.close();
    }

    @Test
    public void loggingInElsewhereEndsTheSession() throws Exception {
        String phoneA = ImAccounts.phone();
        JSONObject a = ImAccounts.customer(phoneA, "secret1", "甲双");
        long idA = a.getLongValue("cust_id");
        TabMenuActivity tabs = ImAccounts.logIn(app, phoneA, "secret1");
        assertTrue(app.until(() -> server().chat().online(idA), 8000));

        // The second login goes through the backend with no session, so the server issues a new
        // token for the same customer.
        JSONObject elsewhere = ImAccounts.ok(ImAccounts.elite("login.login", null, "mobile_phone", phoneA, "password", "secret1"))
                .getJSONObject("data");
        ChatPhone other = new ChatPhone(elsewhere);
        AlreadySignInOnOtherDeviceDialog told = app.await(AlreadySignInOnOtherDeviceDialog.class, 5000);
        assertNotNull("the app was not told", told);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("你的账号已在其他设备登录，如非本人操作，请尽快修改密码",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(app.await(LoginActivity.class, 5000));
        assertTrue("the tabs stay open", tabs.isFinishing() || tabs.isDestroyed());
        // After a 1.5 s pause the new session must still stand, neither kicked nor offline, so the
        // app's logout did not end it.
        app.until(() -> false, 1500);
        assertFalse("the new session ended too", other.kicked());
        assertTrue("the new session ended too", server().chat().online(idA));
        other.close();
    }
}
