/*
 * Exercises following between users from the Mine tab, a user's centre, and the fans and follows
 * lists, checking labels on screen against the follow records in the server's Store. Relations are
 * set up before the app opens by Profiles.follows, which calls the server's follow API as that
 * user, so the screens load them on their first fetch. Lists are read through awaitRow, which
 * waits until a row with the wanted nickname is laid out, and a second screen of a class already
 * in the back stack is found with awaitNew so the older instance is not mistaken for it. The back
 * helper closes screens in the reverse order they opened.
 */
package com.alnemex.zx.metome.profile;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.AttentionActivity;
import com.alnemex.zx.metome.activity.FansActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static com.alnemex.zx.metome.profile.Profiles.awaitNew;
import static com.alnemex.zx.metome.profile.Profiles.awaitRow;
import static com.alnemex.zx.metome.profile.Profiles.back;
import static com.alnemex.zx.metome.profile.Profiles.dialogButton;
import static com.alnemex.zx.metome.profile.Profiles.follows;
import static com.alnemex.zx.metome.profile.Profiles.following;
import static com.alnemex.zx.metome.profile.Profiles.list;
import static com.alnemex.zx.metome.profile.Profiles.mineView;
import static com.alnemex.zx.metome.profile.Profiles.newUser;
import static com.alnemex.zx.metome.profile.Profiles.openMine;
import static com.alnemex.zx.metome.profile.Profiles.row;
import static com.alnemex.zx.metome.profile.Profiles.tap;
import static com.alnemex.zx.metome.profile.Profiles.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Mine tab, a user's centre, following from there, and the follows and fans lists. */
@RunWith(AppTestRunner.class)
public class FollowTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void aFanIsFollowedFromTheirCentreAndBothListsShowIt() {
        // Two fresh users: the one who runs the app, and a fan who follows them from outside it.
        String me = newUser("粉丝我" + tag()), fan = newUser("来访者" + tag());
        String myName = Profiles.user(me).nickName, fanName = Profiles.user(fan).nickName;
        follows(fan, me);
        MainActivity main = openMine(app, me);
        // The fan's follow exists before launch, so the Mine tab's fans count reads 1 on its first
        // load.
        assertEquals("1", ((TextView) mineView(main).findViewById(R.id.tv_fans_number)).getText().toString());

        tap(mineView(main).findViewById(R.id.ll_box_fans));
        FansActivity myFans = app.await(FansActivity.class, 10000);
        View fanRow = awaitRow(app, myFans, R.id.srv_list_fans, fanName);
        // A fan not yet followed back shows 关注TA on their row.
        assertEquals("关注TA", ((TextView) fanRow.findViewById(R.id.btn_is_follow)).getText().toString());
        // Tapping the avatar, not the row's button, opens the fan's personal centre.
        tap(fanRow.findViewById(R.id.pv_avatar));

        PersonalCenterActivity centre = app.await(PersonalCenterActivity.class, 10000);
        assertTrue(app.until(() -> fanName.equals(text(centre, R.id.tv_user_nickname)), 10000));
        // The centre shows the fan's own count, which is 0 because nobody follows them yet.
        assertEquals("粉丝 0", text(centre, R.id.tv_fans));
        assertEquals("+关注", text(centre, R.id.follow));
        tap(centre, R.id.follow);
        // Following someone who already follows back turns the button into 互相关注.
        assertTrue(app.until(() -> "互相关注".equals(text(centre, R.id.follow)), 10000));
        // The screen change is checked against the Store as well, so a label that changed without
        // a saved follow fails.
        assertTrue(following(me, fan));

        tap(centre, R.id.tv_fans);
        // myFans is still in the back stack, so awaitNew is needed to get the fan's own fans list
        // rather than the old one.
        FansActivity theirFans = awaitNew(app, FansActivity.class, myFans);
        View meThere = awaitRow(app, theirFans, R.id.srv_list_fans, myName);
        // The viewer's own row in another user's fans list has no follow button shown.
        assertFalse(meThere.findViewById(R.id.btn_is_follow).isShown());

        // The three screens opened since the Mine tab are closed newest first.
        back(app, theirFans);
        back(app, centre);
        back(app, myFans);
        // The follows count refreshes on return, so the test waits for it to become 1.
        assertTrue(app.until(() -> "1".equals(((TextView) mineView(main).findViewById(R.id.tv_follow_number)).getText().toString()), 10000));
        tap(mineView(main).findViewById(R.id.ll_box_attentionr));
        AttentionActivity myFollows = app.await(AttentionActivity.class, 10000);
        View followed = awaitRow(app, myFollows, R.id.srv_list_follow, fanName);
        // The follows list marks a mutual follow with the same 互相关注 label as the centre.
        assertEquals("互相关注", ((TextView) followed.findViewById(R.id.btn_is_follow)).getText().toString());
    }

    @Test
    public void aFanIsFollowedBackFromTheFansList() {
        String me = newUser("回关我" + tag()), fan = newUser("新粉丝" + tag());
        String fanName = Profiles.user(fan).nickName;
        follows(fan, me);
        MainActivity main = openMine(app, me);
        tap(mineView(main).findViewById(R.id.ll_box_fans));
        FansActivity fans = app.await(FansActivity.class, 10000);
        // The follow button inside the fans list row works without opening the centre.
        tap(awaitRow(app, fans, R.id.srv_list_fans, fanName).findViewById(R.id.btn_is_follow));
        assertTrue(app.until(() -> following(me, fan), 10000));
        // Rows can be rebuilt after the follow, so the row is looked up afresh on every check
        // until its label reads 互相关注.
        assertTrue(app.until(() -> {
            View r = row(list(fans.findViewById(R.id.srv_list_fans)), fanName);
            return r != null && "互相关注".equals(((TextView) r.findViewById(R.id.btn_is_follow)).getText().toString());
        }, 10000));
        View button = row(list(fans.findViewById(R.id.srv_list_fans)), fanName).findViewById(R.id.btn_is_follow);
        // Once the follow is mutual, the row's button is disabled.
        assertFalse(button.isEnabled());
    }

    @Test
    public void followsBeyondTheFirstPageAreListedToo() {
        String me = newUser("追星" + tag());
        // Twelve fresh users, each followed by me through the server API before the app opens.
        for (int i = 0; i < 12; i++) {
            follows(me, newUser("星" + i + tag()));
        }
        MainActivity main = openMine(app, me);
        tap(mineView(main).findViewById(R.id.ll_box_attentionr));
        AttentionActivity myFollows = app.await(AttentionActivity.class, 10000);
        RecyclerView rows = list(myFollows.findViewById(R.id.srv_list_follow));
        // The list passes only when its adapter ends up holding all 12 followed users.
        assertTrue(app.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 12, 10000));
    }

    /**
     * The user's own centre hides the follow button, and on someone else's centre an unfollow must
     * be confirmed in a dialog first.
     */
    @Test
    public void myOwnCentreHasNoFollowButtonAndUnfollowingAsksFirst() {
        String me = newUser("取关我" + tag()), idol = newUser("偶像" + tag());
        String idolName = Profiles.user(idol).nickName;
        follows(me, idol);
        MainActivity main = openMine(app, me);
        tap(mineView(main).findViewById(R.id.user_info_btn));
        // user_info_btn opens the user's own centre, unlike the fans and follows entries that open
        // lists.
        PersonalCenterActivity own = app.await(PersonalCenterActivity.class, 10000);
        assertTrue(app.until(() -> "关注 1".equals(text(own, R.id.tv_follow)), 10000));
        assertFalse(own.findViewById(R.id.follow).isShown());

        tap(own, R.id.tv_follow);
        AttentionActivity follows = app.await(AttentionActivity.class, 10000);
        tap(awaitRow(app, follows, R.id.srv_list_follow, idolName).findViewById(R.id.pv_avatar));
        // The own centre stays in the back stack, so awaitNew picks out the idol's centre that
        // opens above it.
        PersonalCenterActivity centre = awaitNew(app, PersonalCenterActivity.class, own);
        assertTrue(app.until(() -> "已关注".equals(text(centre, R.id.follow)), 10000));

        tap(centre, R.id.follow);
        // Closing the dialog instead of confirming must keep the follow.
        tap(dialogButton(R.id.tv_tip_close));
        // A condition that never holds makes until wait its full time, so any request the close
        // sent has landed before the Store is read.
        app.until(() -> false, 500);
        assertTrue(following(me, idol));
        // After a cancelled dialog the follow button is enabled again for another try.
        assertTrue(centre.findViewById(R.id.follow).isEnabled());

        tap(centre, R.id.follow);
        // The confirmation names the user about to be unfollowed.
        assertTrue(AppDriver.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定不再关注" + idolName + "吗？"));
        tap(dialogButton(R.id.tv_tip_confirm));
        // Confirming the dialog sends the unfollow and resets the button to +关注.
        assertTrue(app.until(() -> "+关注".equals(text(centre, R.id.follow)), 10000));
        assertFalse(following(me, idol));
    }

    /**
     * nanoTime modulo 100000 keeps at most five digits, for example 123456789 gives "56789".
     */
    private static String tag() {
        return Long.toString(System.nanoTime() % 100000);
    }
}
