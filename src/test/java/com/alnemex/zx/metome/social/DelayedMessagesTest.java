/*
 * Sends a friend an anonymous delayed message through the app's screens, then reads it on the
 * friend's side. Amy reaches the message screen from Bob's profile, picks the 思念 scene, ticks
 * anonymous and changes the generated name once. She then confirms and sends text from the chat.
 * The server must hold the message unread for Bob, with the sender, the anonymous flag, the chosen
 * name and the text. Amy's anonymous-messages screen must list it. After logging in as Bob,
 * opening the classification screen for that scene must empty his unread list and stamp the
 * message's read time.
 */
package com.alnemex.zx.metome.social;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.classification.ClassificationActivity;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.old.OldAccounts;
import com.alnemex.zx.metome.refactorings.activities.PersonInfoActivity;
import com.alnemex.zx.metome.refactorings.activities.delaymsg.AnonyMsgActivity;
import com.alnemex.zx.metome.refactorings.activities.delaymsg.InitDelayMsgActivity;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mitalio.zhuoxinim.activity.talk.MessageListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.server.Social;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Delayed messages: getDefaultSceneWord, getAnonymityName, sendDelayMsg (held for the friend), readDelayMsg. */
@RunWith(AppTestRunner.class)
public class DelayedMessagesTest {

    private final AppDriver app = new AppDriver();
    private final Store st = AppDriver.server().state();

    @Test
    public void sendsAFriendAnAnonymousDelayedMessageWhichIsHeldUntilTheFriendReadsIt() {
        long amy = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "阿美");
        SocialSteps.networkUp(app);
        SocialSteps.Friend bobs = new SocialSteps.Friend(amy, "博文");
        long bob = bobs.uid;

        IMActivity contacts = SocialSteps.open(app, IMActivity.class);
        assertTrue(app.until(() -> AppDriver.visibleTexts(contacts).contains("博文"), 5000));
        // An id of 0 makes tapRow click the whole row instead of a child view.
        SocialSteps.tapRow(app, ((SuperRecyclerView) contacts.findViewById(R.id.recycler_view)).getRecyclerView(), "博文", 0);
        PersonInfoActivity person = app.await(PersonInfoActivity.class, 5000);
        assertTrue(app.until(() -> AppDriver.visibleTexts(person).contains("博文"), 5000));
        // The add_friend button on a friend's profile is expected to open the delayed-message
        // screen, as the next line waits for.
        person.findViewById(R.id.add_friend).performClick();

        InitDelayMsgActivity delay = app.await(InitDelayMsgActivity.class, 5000);
        TextView name = (TextView) delay.findViewById(R.id.tv_anonymouseName);
        // Waits for both the scene words and a generated anonymous name, because both load
        // asynchronously and the name is needed as the starting value below.
        assertTrue(app.until(() -> AppDriver.visibleTexts(delay).contains("思念") && name.getText().length() > 0, 5000));
        SocialSteps.tapRow(app, (ViewGroup) delay.findViewById(R.id.rv_sceneSelected), "思念", 0);
        delay.findViewById(R.id.cb_anonymouse).performClick();
        String first = name.getText().toString();
        delay.findViewById(R.id.tv_changeAnonyName).performClick();
        // A new name counts as loaded only once it differs from the first one, so the polling
        // fails if the change request never returns.
        assertTrue(app.until(() -> !first.equals(name.getText().toString()), 5000));
        String signed = name.getText().toString();
        assertTrue(AppDriver.visibleTexts(delay).contains(signed));
        delay.findViewById(R.id.btn_confirm).performClick();

        MessageListActivity chat = app.await(MessageListActivity.class, 5000);
        assertTrue(AppDriver.visibleTexts(chat).toString().contains("思念"));
        ((EditText) chat.findViewById(R.id.editText)).setText("今晚一起看星星吧");
        chat.findViewById(R.id.send_btn).performClick();
        assertTrue(app.until(() -> {
            synchronized (st) {
                return !st.social.unread(bob).isEmpty();
            }
        }, 5000));
        Social.DelayMsg held;
        synchronized (st) {
            held = st.social.unread(bob).get(0);
            // Arrays.asList boxes each value, so the lists are equal only if held.from compares as
            // a Long like amy and held.anonymous as an Integer like 1.
            assertEquals(Arrays.asList(amy, 1, signed, "今晚一起看星星吧"), Arrays.asList(held.from, held.anonymous, held.fakeName, held.content));
        }
        // the phone keeps it among the anonymous messages
        AnonyMsgActivity anonymous = SocialSteps.open(app, AnonyMsgActivity.class);
        // Gives the screen one step to load its list before reading it.
        app.step();
        assertTrue(AppDriver.visibleTexts(anonymous).containsAll(Arrays.asList(signed, "今晚一起看星星吧")));

        // on Bob's phone, the classification's first page hands the held message over, and the phone reads it
        SocialSteps.logIn(app, bobs.phone, "abc123");
        // The moodInfo extra carries the same scene word 思念 that the message was sent under, so
        // that this scene's first page hands the held message over.
        app.start(new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class).putExtra("moodInfo", "思念_10"));
        assertTrue(app.until(() -> {
            synchronized (st) {
                return st.social.unread(bob).isEmpty();
            }
        }, 5000));
        // Reads the message object fetched earlier, outside the lock. The test expects the read to
        // stamp readTime on that same object, not on a replacement.
        assertNotEquals(0, held.readTime);
    }
}
