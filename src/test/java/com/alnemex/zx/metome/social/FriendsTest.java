/*
 * Drives the old app's friend screens under Robolectric and then checks the toasts and the
 * server's Store. Each test signs users up through OldAccounts, opens screens with SocialSteps or
 * the AppDriver, and clicks views. It waits for results with app.until or app.await, each given a
 * timeout in milliseconds. Reads of the shared Store hold its monitor. addMenu is the common way
 * into the contacts screen's add menu.
 */
package com.alnemex.zx.metome.social;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.AcceptFriendRquestActivity;
import com.alnemex.zx.metome.activity.AddFriendActivity;
import com.alnemex.zx.metome.activity.AddFriendChooseActivity;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.FriendInfo;
import com.alnemex.zx.metome.bean.RefreshFragment;
import com.alnemex.zx.metome.old.OldAccounts;
import com.alnemex.zx.metome.refactorings.activities.RelationChangeActivity;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.TitleBarView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's friends: a search (SearchbyName), a request (SaveTempFriend), its acceptance (mutualAddFriend). */
@RunWith(AppTestRunner.class)
public class FriendsTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();
    /**
     * Server state that the app's requests change; the assertions read it only inside synchronized
     * (st) blocks.
     */
    private final Store st = AppDriver.server().state();

    /** The contacts (IMActivity, as the floating button and the notifications open it) and their add menu's entry. */
    private void addMenu(int entry) {
        // app.step() runs before the title bar is clicked, so the freshly opened screen's pending
        // work goes first.
        IMActivity im = SocialSteps.open(app, IMActivity.class);
        app.step();
        ((View) ((TitleBarView) im.findViewById(R.id.title_bar)).getRightTextView().getParent()).performClick();
        // The title bar's right view is clicked through its parent, which opens a popup. The entry
        // is then looked up in the latest popup window Robolectric recorded. For example,
        // R.id.menu2 leads to AddFriendActivity in the tests below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    @Test
    public void findsAUserAndAsksThemWhoAcceptsAndBothSeeTheOtherAmongTheirFriends() {
        String amysPhone = AppDriver.freshPhone();
        long amy = OldAccounts.signUp(app, amysPhone, "abc123", "阿美");
        long bob = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "博文");
        // Bob signs up last, so the token read here is his. It is used later to query his friend
        // list directly, while he is also the user who searches.
        String bobsToken = UserUtil.readToken();
        OldAccounts.loadLists(app);
        SocialSteps.networkUp(app);

        addMenu(R.id.menu2);
        AddFriendActivity add = app.await(AddFriendActivity.class, 5000);
        ((EditText) add.findViewById(R.id.search_for)).setText(amysPhone);
        // The search is submitted through the view with id tv_cancel; the chooser screen is
        // awaited because it opens only after the server answers.
        add.findViewById(R.id.tv_cancel).performClick();
        AddFriendChooseActivity found = app.await(AddFriendChooseActivity.class, 5000);
        assertTrue(AppDriver.visibleTexts(found).contains("阿美"));
        found.findViewById(R.id.add_friend).performClick();
        RelationChangeActivity relation = app.await(RelationChangeActivity.class, 5000);
        // Bob picks the 同学 relation for Amy. Once she accepts, his side reads "11" in the Store.
        SocialSteps.tapRow(app, (ViewGroup) relation.findViewById(R.id.recycler_relation), "同学", R.id.item_lin);
        relation.findViewById(R.id.btn_confirm).performClick();
        assertTrue(app.until(() -> "发送好友请求成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Amy, back on the phone, has Bob's request (as a push would bring it) and accepts it
        SocialSteps.logIn(app, amysPhone, "abc123");
        // The request is built by hand, as a push would bring it, with Bob's uid as the asking
        // user.
        FriendInfo asking = new FriendInfo();
        asking.setFrelation_UserId(String.valueOf(bob));
        asking.setUser_Nickname("博文");
        asking.setUser_Gender(10);
        ArrayList<FriendInfo> requests = new ArrayList<>();
        requests.add(asking);
        // The accept screen gets the list under the requestList extra; the accepted entry is
        // expected to leave this list.
        AcceptFriendRquestActivity accept = (AcceptFriendRquestActivity) app.start(new Intent(RuntimeEnvironment.getApplication(),
                AcceptFriendRquestActivity.class).putExtra("requestList", requests));
        // Taps the accept control (button1) inside Bob's row of the request list.
        SocialSteps.tapRow(app, (ViewGroup) accept.findViewById(R.id.friend_swipelistview), "博文", R.id.button1);
        assertTrue(app.until(() -> "好友操作成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(requests.isEmpty());

        IMActivity contacts = SocialSteps.open(app, IMActivity.class);
        assertTrue(app.until(() -> AppDriver.visibleTexts(contacts).contains("博文"), 5000));
        // Bob's side is checked against the server with his token. The first object of value
        // groups friends under letter keys, and Amy is the first entry under "A".
        JSONObject bobsFriends = SocialSteps.ok(AppDriver.post("/Mobile/friend/getMyFriendListByIntimateAndCapital?secure_tokenid=" + bobsToken))
                .getJSONArray("value").getJSONObject(0);
        assertEquals("阿美", bobsFriends.getJSONArray("A").getJSONObject(0).getString("user_Nickname"));
        // friend(x, y) is x's view of y. Bob chose 同学 and reads "11", Amy accepted without
        // choosing and reads "10", and the accepted request is gone.
        synchronized (st) {
            assertEquals("11", st.social.friend(bob, amy).intimate);
            assertEquals("10", st.social.friend(amy, bob).intimate);
            assertEquals(null, st.social.request(bob, amy));
        }
    }

    @Test
    public void theFriendListScrollsWhileARefreshIsUnderway() {
        long amy = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "好友多");
        // Fifteen friends make the list taller than the screen, so it can scroll.
        for (int i = 0; i < 15; i++) new SocialSteps.Friend(amy, "友" + i);
        IMActivity contacts = SocialSteps.open(app, IMActivity.class);
        RecyclerView friends = ((SuperRecyclerView) contacts.findViewById(R.id.recycler_view)).getRecyclerView();
        // Waits until rows are bound and the list can scroll down; otherwise the scrollBy below
        // would move nothing.
        assertTrue(app.until(() -> friends.getChildCount() > 0 && friends.canScrollVertically(1), 5000));
        // The current adapter is kept so that the refresh can be detected as a different adapter
        // being set.
        RecyclerView.Adapter<?> shown = friends.getAdapter();
        RefreshFragment refresh = new RefreshFragment();
        refresh.setIsRefreshFriend(true);
        EventBus.getDefault().post(refresh); // as RelationChangeActivity posts it after a change
        // The scroll comes right after the refresh is posted, while it is underway. The test
        // passes only if a new adapter ends up showing friends' names, all of which start with 友.
        friends.scrollBy(0, 10000);
        assertTrue(app.until(() -> friends.getAdapter() != shown && AppDriver.visibleTexts(friends).toString().contains("友"), 5000));
    }

    @Test
    public void aSearchForBlanksAsksForANumber() {
        OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "空格");
        // A search made only of spaces is turned down: the toast asks for a phone number and
        // AddFriendActivity stays on top.
        addMenu(R.id.menu2);
        AddFriendActivity add = app.await(AddFriendActivity.class, 5000);
        ((EditText) add.findViewById(R.id.search_for)).setText("   ");
        add.findViewById(R.id.tv_cancel).performClick();
        app.step();
        assertEquals("请输入好友手机号码", ShadowToast.getTextOfLatestToast());
        assertSame(add, app.top());
    }
}
