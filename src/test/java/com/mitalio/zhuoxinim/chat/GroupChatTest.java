/*
 * Seeds three customers. The app logs in as the first, while the other two connect as ChatPhone
 * sockets and become his friends through server calls made with their sessions. The test drives
 * the app to create, rename, message in and reopen a group, and it checks both what the phones
 * receive and the group stored on the server. The phones are connected before befriend, since it
 * waits for a message on them, and they are closed at the end of the test.
 */
package com.mitalio.zhuoxinim.chat;

import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.ImAccounts;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.contacts.MyGroupsActivity;
import com.mitalio.zhuoxinim.activity.contacts.UpdateGroupNameActivity;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;
import com.mitalio.zhuoxinim.activity.talk.PickFriendsActivity;
import com.mitalio.zhuoxinim.activity.talk.TalkDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.LinkedHashSet;

import standin.server.Social;

import static com.alnemex.zx.metome.AppDriver.server;
import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static com.mitalio.zhuoxinim.ImAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * IM group chat: the app's customer makes a group with two friends (each on his own phone) from 我的群组, renames it,
 * and a message in it reaches each member's chat; one member leaves and the app's group shows the two left; 我的群
 * opens the group's chat, and one made since shows after a refresh.
 */
@RunWith(AppTestRunner.class)
public class GroupChatTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void makesRenamesTalksAndLoosesAMember() throws Exception {
        String phone = ImAccounts.phone();
        JSONObject a = ImAccounts.customer(phone, "secret1", "甲组");
        JSONObject b = ImAccounts.customer(ImAccounts.phone(), "secret1", "乙组");
        JSONObject c = ImAccounts.customer(ImAccounts.phone(), "secret1", "丙组");
        // The phones log in before the friend requests, so each can receive the request and accept
        // it.
        ChatPhone phoneB = new ChatPhone(b), phoneC = new ChatPhone(c);
        befriend(a, b, phoneB);
        befriend(a, c, phoneC);
        // The app logs in only after both friendships exist. The wait below, up to 8000 ms, is for
        // 丙组, the second friend, to show among the contact rows.
        TabMenuActivity tabs = ImAccounts.logIn(app, phone, "secret1");
        ImAccounts.tapText(tabs, "通讯录");
        app.step();
        ListView contacts = (ListView) tabs.findViewById(R.id.user_listview);
        assertTrue(app.until(() -> ChatScreens.rows(contacts).toString().contains("丙组"), 8000));

        ChatScreens.tapInHeader(contacts, R.id.my_groups_layout);
        MyGroupsActivity groups = app.await(MyGroupsActivity.class, 5000);
        tap(groups, R.id.title_right_layout);
        PickFriendsActivity pick = app.await(PickFriendsActivity.class, 5000);
        ListView friends = (ListView) pick.findViewById(R.id.pinnedListView);
        assertTrue(app.until(() -> ChatScreens.rows(friends).toString().contains("丙组"), 5000));
        ChatScreens.tapRow(friends, "乙组");
        ChatScreens.tapRow(friends, "丙组");
        // Each tapped row adds one to the submit label, so two picks read 确定(2).
        assertEquals("确定(2)", ((TextView) pick.findViewById(R.id.submit)).getText().toString());
        tap(pick, R.id.submit);
        MessageListActivity chat = app.await(MessageListActivity.class, 5000);
        // The group id is read from the chat screen's chat_id field by reflection, because the
        // screen does not show it.
        long group = Long.parseLong(ChatScreens.field(chat, "chat_id"));
        // Both phones must receive a type-19 message, and its chat_id must be the id of the group
        // the app just opened.
        assertTrue(app.until(() -> phoneB.got(m -> m.type() == 19) != null && phoneC.got(m -> m.type() == 19) != null, 5000));
        assertEquals(group, phoneB.got(m -> m.type() == 19).content.getLongValue("chat_id"));

        // renamed by its creator from the group's details
        tap(chat, R.id.title_right_layout);
        TalkDetailActivity detail = app.await(TalkDetailActivity.class, 5000);
        // max_count shows members over a limit: 3 is the creator plus the two friends.
        assertTrue(app.until(() -> "3/100".equals(text(detail, R.id.max_count)), 5000));
        tap(detail, R.id.talk_detail_update_name_layout);
        UpdateGroupNameActivity rename = app.await(UpdateGroupNameActivity.class, 5000);
        type(rename, R.id.update_group_name_edit, "项目群");
        tap(rename, R.id.title_right_layout);
        // Saving the name returns to the same details screen, which must then show the new name.
        assertTrue(app.until(() -> app.top() == detail && "项目群".equals(text(detail, R.id.talk_detail_name)), 5000));
        assertTrue(app.until(() -> phoneC.got(m -> m.type() == 21) != null, 5000));
        assertEquals("项目群", phoneC.got(m -> m.type() == 21).content.getString("name"));
        tap(detail, R.id.back_layout);
        assertTrue(app.until(() -> app.top() == chat, 3000));
        // The chat title is the group name followed by the member count in brackets.
        assertEquals("项目群(3)", text(chat, R.id.title_textview));

        // a message in the group reaches each member; one of theirs reaches the app's and the other's chat
        type(chat, R.id.editText, "大家好");
        tap(chat, R.id.send_btn);
        assertTrue(app.until(() -> phoneB.got(m -> "大家好".equals(m.text())) != null
                && phoneC.got(m -> "大家好".equals(m.text())) != null, 5000));
        // The text reaches each phone with chatType 2, the group kind used by ChatPhone.send.
        assertEquals(2, phoneB.got(m -> "大家好".equals(m.text())).chatType);
        // A group send uses chat type 2, the group id and to 0. The returned status must be 200
        // before the app's list is checked for the reply.
        assertEquals(200, phoneB.send(2, group, 0, "收到", "乙组"));
        assertTrue(app.until(() -> ChatScreens.rows(chat.listView).toString().contains("收到"), 5000));
        assertTrue(app.until(() -> phoneC.got(m -> "收到".equals(m.text())) != null, 5000));

        // a member leaves: the others are told, and the group's details show two
        ImAccounts.ok(ImAccounts.elite("chat.logoutChat", c, "chat_id", group));
        assertTrue(app.until(() -> phoneB.got(m -> m.type() == 20) != null, 5000));
        // The condition never holds, so this only runs the app for 500 ms before the details are
        // opened again.
        app.until(() -> false, 500);
        tap(chat, R.id.title_right_layout);
        TalkDetailActivity after = app.await(TalkDetailActivity.class, 5000);
        // After the leave, the count drops from 3 to 2.
        assertTrue(app.until(() -> "2/100".equals(text(after, R.id.max_count)), 5000));
        synchronized (server().state()) {
            Social.Group g = server().state().social.groups.get(group);
            assertEquals("项目群", g.name);
            // Set equality ignores order, so the two remaining ids must match whatever order the
            // server keeps them in.
            assertEquals(new LinkedHashSet<>(Arrays.asList(a.getLong("cust_id"), b.getLong("cust_id"))), g.members);
        }

        // the group in 我的群 opens its chat
        ChatScreens.tapInHeader(contacts, R.id.my_groups_layout);
        assertTrue(app.until(() -> app.top() instanceof MyGroupsActivity && app.top() != groups, 5000));
        ListView mine = ChatScreens.list(app.top());
        assertTrue(app.until(() -> ChatScreens.rows(mine).toString().contains("项目群"), 5000));
        // a group made since shows after a pull to refresh
        int shown = ChatScreens.rows(mine).size();
        ImAccounts.ok(ImAccounts.elite("chat.createNewChat", b, "receive_cust_id", a.getString("cust_id")));
        ((MyGroupsActivity) app.top()).onRefresh();
        assertTrue(app.until(() -> ChatScreens.rows(mine).size() == shown + 1, 5000));
        ChatScreens.tapRow(mine, "项目群");
        assertTrue(app.until(() -> app.top() instanceof MessageListActivity && app.top() != chat, 5000));
        // The reopened chat must carry the same group id as the one created at the start.
        assertEquals(String.valueOf(group), ChatScreens.field(app.top(), "chat_id"));
        phoneB.close();
        phoneC.close();
    }

    /** a asks, the other accepts on his phone. */
    private void befriend(JSONObject a, JSONObject other, ChatPhone phone) {
        // The first customer asks through a server call. The other's phone waits for the type-8
        // notice, and its notice_id is used to accept with the other's session.
        ImAccounts.ok(ImAccounts.elite("friend.addFriend", a, "to_cust_id", other.getString("cust_id")));
        assertTrue(app.until(() -> phone.got(m -> m.type() == 8) != null, 5000));
        ImAccounts.ok(ImAccounts.elite("friend.acceptFriend", other, "notice_id",
                phone.got(m -> m.type() == 8).content.getString("notice_id")));
    }

    /**
     * Reads the current text of a TextView by its id; it assumes the view exists and is a
     * TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
