/*
 * Runs the background services: a network coming up fetches several tables, a floating button
 * opens the contacts screen, and a polling service checks the push token. The first test signs up
 * an account, adds a friend on the server, signals a network change through SocialSteps, and waits
 * until every fetched table is stored locally before checking their contents, then starts the
 * floating service and clicks its view. The second starts the polling service five times and
 * expects a token to appear only after the fifth poll, registered in the Store.
 */
package com.alnemex.zx.metome.social;

import android.content.Context;
import android.content.Intent;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.bean.MainFriend;
import com.alnemex.zx.metome.bean.NewWord;
import com.alnemex.zx.metome.old.OldAccounts;
import com.alnemex.zx.metome.refactorings.managers.base.vo.RelationBean;
import com.alnemex.zx.metome.service.FloatingService;
import com.alnemex.zx.metome.service.PollingService;
import com.alnemex.zx.metome.sqlite.MySqliteManager;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.MeAnimViewControler;
import com.alnemex.zx.metome.utils.QuotationsUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The old version's services: the tables fetched when the network comes up, the floating button, the token check. */
@RunWith(AppTestRunner.class)
public class BackgroundTest {

    private final AppDriver app = new AppDriver();
    /**
     * The Store is shared with the server, so reads of it are synchronized on it.
     */
    private final Store st = AppDriver.server().state();

    @Test
    public void theNetworkComingUpFetchesTheTablesAndTheFloatingButtonOpensTheContacts() {
        // signUp returns the new account's uid, used below to read that account's state in the
        // Store.
        long amy = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "阿美");
        // The Friend is built only for its effect: it gives the account a related friend on the
        // server.
        new SocialSteps.Friend(amy, "博文");

        SocialSteps.networkUp(app);
        Context context = RuntimeEnvironment.getApplication();
        // Every fetched piece must be present at once: the fun structs, quotations, new words, a
        // non-empty friend table, and the version saved in the service's preferences.
        assertTrue(app.until(() -> BaseUtil.readMakeFunStructsInfo() != null && QuotationsUtil.readQuotationsInfo() != null
                && NewWord.readNewWordJson() != null && !MySqliteManager.getInstance().queryAllMainFriend().isEmpty()
                && "1.1".equals(context.getSharedPreferences("ListenNetStateService", Context.MODE_PRIVATE).getString("version", null)), 5000));
        List<RelationBean.FriendFrelationEntity> relations = new Gson().fromJson(BaseUtil.readRelation(), RelationBean.class).getFriendFrelation();
        // The relation table is parsed back from its stored JSON; its last entry must be 恋人.
        assertEquals("恋人", relations.get(relations.size() - 1).getValue());
        assertEquals("逗了你一下", BaseUtil.readMakeFunStructsInfo().get("default").getShowText());
        MainFriend.ResultEntity.ValueEntity related = MySqliteManager.getInstance().queryAllMainFriend().get(0);
        assertEquals("博文", related.getFriendObj().getUser_Nickname());
        synchronized (st) {
            // After the fetch the account's mood scene on the server reads 无聊.
            assertEquals("无聊", st.social.mood(amy).scene);
        }

        context.startService(new Intent(context, FloatingService.class));
        app.step();
        // Stepping runs the service start, after which the driver must hold a FloatingService.
        assertNotNull(app.service(FloatingService.class));
        // The floating view is reached through its controller singleton; clicking it opens the
        // contacts screen.
        MeAnimViewControler.getInstance().getMeAnimView().performClick();
        IMActivity contacts = app.await(IMActivity.class, 5000);
        // The contacts fill in asynchronously, so the test waits for the friend's nickname to
        // appear.
        assertTrue(app.until(() -> AppDriver.visibleTexts(contacts).contains("博文"), 5000));
    }

    @Test
    public void everyFifthPollChecksTheTokenAndAPhoneWithoutOneGetsOne() {
        Context context = RuntimeEnvironment.getApplication();
        // No token exists before any of the five polls, so only the fifth one may ask for a token.
        for (int poll = 1; poll <= 5; poll++) {
            assertEquals(null, UserUtil.readToken());
            context.startService(new Intent(context, PollingService.class).setAction(PollingService.ACTION));
            app.step();
        }
        // The token is fetched asynchronously after the fifth poll.
        assertTrue(app.until(() -> UserUtil.readToken() != null, 5000));
        synchronized (st) {
            // The Store's device-token table holds 0 under the new token.
            assertEquals(Long.valueOf(0), st.deviceTokens.get(UserUtil.readToken()));
        }
    }
}
