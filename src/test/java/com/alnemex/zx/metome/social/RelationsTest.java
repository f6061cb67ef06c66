/*
 * Follows one friendship from Amy's side. Both users post the same mood, and the close circle
 * fragment shows that they share it. Amy then opens Bob's profile and detail, changes the relation
 * to 家人, and deletes him. The Store checks show that the relation change touches only Amy's side.
 * They also show that removal clears both sides while her mood remains.
 */
package com.alnemex.zx.metome.social;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.FriendDetailActivity;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.old.OldAccounts;
import com.alnemex.zx.metome.refactorings.activities.PersonInfoActivity;
import com.alnemex.zx.metome.refactorings.activities.RelationChangeActivity;
import com.alnemex.zx.metome.refactorings.fragments.CloseCircleFragment;
import com.alnemex.zx.metome.utils.UserUtil;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A friend's relation (upFriendFrelation), their day (timeline4friend), the close circle (recommend, timeline4me), removal. */
@RunWith(AppTestRunner.class)
public class RelationsTest {

    private final AppDriver app = new AppDriver();
    private final Store st = AppDriver.server().state();

    @Test
    public void seesAFriendsDayChangesTheRelationAndRemovesTheFriend() {
        String amysPhone = AppDriver.freshPhone();
        long amy = OldAccounts.signUp(app, amysPhone, "abc123", "阿美");
        // Posting laststatus and lastmoodlevel with Amy's token sets her mood to 无聊 at level 5;
        // the last assertion reads that level back.
        SocialSteps.ok(AppDriver.post("/Mobile/friend/getMyRelatedUser?secure_tokenid=" + UserUtil.readToken(), "laststatus", "无聊", "lastmoodlevel", 5));
        SocialSteps.logIn(app, amysPhone, "abc123"); // her saved profile holds her mood
        OldAccounts.loadLists(app);
        SocialSteps.networkUp(app);
        // Bob is made as Amy's friend with his own token. He gets the same status at level -1,
        // which his page later shows as 心情：-1.
        SocialSteps.Friend bobs = new SocialSteps.Friend(amy, "博文");
        long bob = bobs.uid;
        SocialSteps.ok(AppDriver.post("/Mobile/friend/getMyRelatedUser?secure_tokenid=" + bobs.token, "laststatus", "无聊", "lastmoodlevel", -1));

        // the close circle (a fragment nothing hosts yet): Bob was bored too today
        FragmentActivity host = (FragmentActivity) app.start(new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), FragmentActivity.class));
        // commitNow attaches the fragment to a bare FragmentActivity at once, before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CloseCircleFragment()).commitNow();
        // (others of this run may have been bored meanwhile too)
        assertTrue(app.until(() -> AppDriver.visibleTexts(host).containsAll(Arrays.asList("今天你们都「无聊」", "无聊"))
                && AppDriver.visibleTexts(host).toString().contains("人与你在同一场景中"), 5000));
        // The host is finished so it is not left above the screens opened next.
        host.finish();

        IMActivity contacts = SocialSteps.open(app, IMActivity.class);
        assertTrue(app.until(() -> AppDriver.visibleTexts(contacts).contains("博文"), 5000));
        SuperRecyclerView friends = (SuperRecyclerView) contacts.findViewById(R.id.recycler_view);
        // Bob's row opens PersonInfoActivity, and its icon opens FriendDetailActivity, where the
        // relation first shows as 朋友.
        SocialSteps.tapRow(app, friends.getRecyclerView(), "博文", 0);
        PersonInfoActivity person = app.await(PersonInfoActivity.class, 5000);
        assertTrue(app.until(() -> AppDriver.visibleTexts(person).contains("心情：-1"), 5000));
        person.findViewById(R.id.user_icon).performClick();
        FriendDetailActivity detail = app.await(FriendDetailActivity.class, 5000);
        assertTrue(app.until(() -> AppDriver.visibleTexts(detail).contains("朋友"), 5000));

        detail.findViewById(R.id.user_relation).performClick();
        RelationChangeActivity relation = app.await(RelationChangeActivity.class, 5000);
        // Choosing 家人 changes only Amy's view of Bob: her side reads "13" while Bob's stays "10".
        SocialSteps.tapRow(app, (ViewGroup) relation.findViewById(R.id.recycler_relation), "家人", R.id.item_lin);
        relation.findViewById(R.id.btn_confirm).performClick();
        // Confirming returns to the detail page, which must be on top and show the new relation.
        assertTrue(app.until(() -> app.top() == detail && AppDriver.visibleTexts(detail).contains("家人"), 5000));
        synchronized (st) {
            assertEquals("13", st.social.friend(amy, bob).intimate);
            assertEquals("10", st.social.friend(bob, amy).intimate);
        }

        detail.findViewById(R.id.user_relation).performClick();
        RelationChangeActivity again = app.await(RelationChangeActivity.class, 5000);
        // btn_delete asks for confirmation, and the positive button of the latest dialog removes
        // the friend.
        again.findViewById(R.id.btn_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The contacts screen opened earlier must drop Bob's row once he is removed.
        assertTrue(app.until(() -> !AppDriver.visibleTexts(contacts).contains("博文"), 5000));
        synchronized (st) {
            assertEquals(null, st.social.friend(amy, bob));
            assertEquals(null, st.social.friend(bob, amy));
            assertEquals(5, st.social.mood(amy).level); // her mood stays
        }
    }
}
