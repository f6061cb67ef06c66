/*
 * A Robolectric test walking the app, logged in as customer A, through finding customer B by phone
 * number, asking to be friends, chatting and sending pictures. B is a ChatPhone client that
 * receives the app's messages and replies, and his accept is a backend call made through
 * ImAccounts. Steps poll with app.until or wait for the next screen with app.await, since the app
 * loads and delivers asynchronously. Three picture paths follow: an album picture, a smaller one,
 * and a camera photo whose intent must pass Android 7's file URI check. The test ends on the
 * conversation list and on every message stored for B being acked.
 */
package com.mitalio.zhuoxinim.chat;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.diary.DiaryFixtures;
import com.mitalio.zhuoxinim.ImAccounts;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.contacts.FriendsListActivity;
import com.mitalio.zhuoxinim.activity.contacts.SearchFriendsActivity;
import com.mitalio.zhuoxinim.activity.contacts.UserDetailActivity;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.server.ChatState;

import static com.alnemex.zx.metome.AppDriver.server;
import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static com.mitalio.zhuoxinim.ImAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM contacts and chat: a customer logged in on the app finds another by his phone number and asks to be friends; the
 * other (on his own phone, a plain client of the chat server) accepts; they exchange a text each way and the app's
 * customer sends a picture, each side seeing them; the app's conversation list shows the chat.
 */
@RunWith(AppTestRunner.class)
public class ContactsAndChatTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void findsBefriendsAndChats() throws Exception {
        String phoneA = ImAccounts.phone(), phoneB = ImAccounts.phone();
        JSONObject a = ImAccounts.customer(phoneA, "secret1", "甲方");
        JSONObject b = ImAccounts.customer(phoneB, "secret1", "乙方");
        long idA = a.getLongValue("cust_id"), idB = b.getLongValue("cust_id");
        TabMenuActivity tabs = ImAccounts.logIn(app, phoneA, "secret1");
        // The app's chat login finishes after the app login returns, so this polls up to 8 seconds
        // for the server to see A online.
        assertTrue("the chat service did not log in", app.until(() -> server().chat().online(idA), 8000));
        ChatPhone phone = new ChatPhone(b);

        // step lets the tab switch take effect before the title button is tapped.
        ImAccounts.tapText(tabs, "通讯录");
        app.step();
        tap(tabs, R.id.title_right_iv_layout);
        SearchFriendsActivity search = app.await(SearchFriendsActivity.class, 5000);
        type(search, R.id.search_phone_edit, phoneB);
        tap(search, R.id.title_right_layout);
        FriendsListActivity found = app.await(FriendsListActivity.class, 5000);
        ChatScreens.tapRow(ChatScreens.list(found), "乙方");
        UserDetailActivity detail = app.await(UserDetailActivity.class, 5000);
        // The detail screen fills B's name after loading, so the apply button is tapped only once
        // it shows.
        assertTrue(app.until(() -> "乙方".equals(text(detail, R.id.user_detail_name)), 5000));
        tap(detail, R.id.apply_add_friends_btn);
        // B's client must get a type-8 message from A whose text carries A's nickname.
        assertTrue(app.until(() -> phone.got(m -> m.type() == 8) != null, 5000));
        ChatPhone.Msg request = phone.got(m -> m.type() == 8);
        assertEquals(idA, request.from);
        assertEquals("甲方请求添加你为好友", request.text());

        // the other accepts on his phone: the app's customer has a new friend, and a first line in their chat
        ImAccounts.ok(ImAccounts.elite("friend.acceptFriend", b, "notice_id", request.content.getString("notice_id")));
        // told by a notification, away from the chat
        assertTrue(app.until(() -> notified("乙方"), 5000));
        tap(detail, R.id.back_layout);
        app.step();
        found.onBackPressed();
        assertTrue(app.until(() -> app.top() == tabs, 3000));
        ListView contacts = (ListView) tabs.findViewById(R.id.user_listview);
        // The contacts list refreshes on its own, so this waits up to 8 seconds for B's row.
        assertTrue(app.until(() -> ChatScreens.rows(contacts).toString().contains("乙方"), 8000));
        ChatScreens.tapRow(contacts, "乙方");
        UserDetailActivity friend = app.await(UserDetailActivity.class, 5000);
        // Both conditions are polled together because a friend's page settles only after it loads.
        assertTrue(app.until(() -> "发消息".equals(text(friend, R.id.send_msg_btn))
                && !friend.findViewById(R.id.apply_add_friends_btn).isShown(), 5000));
        tap(friend, R.id.send_msg_btn);
        MessageListActivity chat = app.await(MessageListActivity.class, 5000);
        assertEquals("乙方", text(chat, R.id.title_textview));
        // The accept alone has already put a first line into the chat.
        assertTrue(ChatScreens.rows(chat.listView).toString().contains("我们已经是好友了"));

        type(chat, R.id.editText, "你好，乙方");
        tap(chat, R.id.send_btn);
        assertTrue(app.until(() -> phone.got(m -> m.type() == 1) != null, 5000));
        assertEquals("你好，乙方", phone.got(m -> m.type() == 1).text());
        assertEquals(200, phone.send(1, 0, idA, "你好，甲方", "乙方"));
        assertTrue(app.until(() -> ChatScreens.rows(chat.listView).toString().contains("乙方 你好，甲方"), 5000));

        // a picture from the album, uploaded and sent as its address
        ImAccounts.gallery(1);
        sendFromAlbum(chat);
        assertTrue(app.until(() -> phone.got(m -> m.type() == 2) != null, 10000));
        String url = phone.got(m -> m.type() == 2).text();
        // The part after '?' is the picture's width and height, as the later endsWith checks show;
        // the address before it must serve a JPEG with status 200.
        HttpURLConnection c = (HttpURLConnection) new URL(url.substring(0, url.indexOf('?'))).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/jpeg", c.getContentType());
        // A's side updates after the upload, so this polls until A's last entry has category "2"
        // and send_status "y".
        assertTrue(app.until(() -> "2".equals(last(chat).category) && "y".equals(last(chat).send_status), 5000));
        // a picture smaller than the bubble is sent with its own size
        DiaryFixtures.galleryWith(1, 200, 150);
        sendFromAlbum(chat);
        // A 200 by 150 picture keeps its own size, so the address must end in ?200x150.
        assertTrue(app.until(() -> phone.got(m -> m.type() == 2 && m.text().endsWith("?200x150")) != null, 10000));
        // a photo taken with the camera app, its intent checked as Android 7 and later check one bound for another app
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Drains the pickers the album sends started, so the next activity read is the camera's.
        while (shadowOf(chat).getNextStartedActivityForResult() != null) {
            // the album pickers started before
        }
        tap(chat, R.id.addMoreBtn);
        tap(chat, R.id.action_take_photo);
        ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        StrictMode.enableDeathOnFileUriExposure();
        try {
            camera.intent.migrateExtraStreamToClipData(chat);
            camera.intent.prepareToLeaveProcess(chat);
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera app by copying a 180 by 120 picture to the file behind the output URI.
        Files.copy(Paths.get(DiaryFixtures.galleryWith(1, 180, 120).get(0)), DiaryFixtures.cameraOutput(photo).toPath());
        // Camera apps given EXTRA_OUTPUT may return no data, so the result carries null and the
        // app must read the photo from the URI.
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(app.until(() -> phone.got(m -> m.type() == 2 && m.text().endsWith("?180x120")) != null, 10000));
        // Sending the photo must leave the chat screen on top.
        assertEquals(MessageListActivity.class, app.top().getClass());

        // the conversation list: the chat with the friend, its last message the picture
        tap(chat, R.id.back_layout);
        assertTrue(app.until(() -> app.top() == tabs, 3000));
        ImAccounts.tapText(tabs, "消息");
        app.step();
        assertTrue(ChatScreens.rows(ChatScreens.list(tabs)).toString(),
                ChatScreens.rows(ChatScreens.list(tabs)).get(0).matches("乙方 .*\\[图片\\]"));
        synchronized (server().state()) {
            // content in the failure message names the message that was not acked.
            for (ChatState.Msg m : server().state().chat.of(idB)) assertTrue("not delivered: " + m.content, m.acked);
        }
        phone.close();
    }

    /** The chat's album picker: the newest picture of the camera's folder, sent. */
    private void sendFromAlbum(MessageListActivity chat) {
        tap(chat, R.id.addMoreBtn);
        tap(chat, R.id.action_pick_image);
        // The picker must also not be finishing, so one closing after the previous send is not
        // taken for the new one.
        assertTrue(app.until(() -> app.top() instanceof PhotoActivity && !app.top().isFinishing(), 5000));
        PhotoActivity picker = (PhotoActivity) app.top();
        ChatScreens.tapRow(ChatScreens.list(picker), "Camera");
        // The grid's first item is the newest picture of the Camera folder.
        ChatScreens.find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        ImAccounts.tapText(picker, "完成");
    }

    /**
     * Scans every notification Robolectric recorded; String.valueOf turns a missing text into
     * "null" instead of throwing.
     */
    private static boolean notified(String text) {
        android.app.NotificationManager nm = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : org.robolectric.Shadows.shadowOf(nm).getAllNotifications()) {
            if (String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).contains(text)) return true;
        }
        return false;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the last entry of the chat adapter's list, which must not be empty.
     */
    private static com.mitalio.zhuoxinim.protocol.MyEliteMsg last(MessageListActivity chat) {
        return chat.messageAdapter._msgList.get(chat.messageAdapter._msgList.size() - 1).msg;
    }
}
