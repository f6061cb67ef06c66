/*
 * Tests the signed-in user's own diary tab. Each test registers a new user through the API,
 * publishes that user's posts, and starts the app as that user with the diary tab open. The app's
 * screen is read through shown texts under the diary fragment, and the server's state is read
 * directly from its store of posts. The tests cover three things: making a post private and
 * deleting it, loading the second page of a long diary, and a like from another user. That like
 * raises a tip count on the diary and a dot on its tab, and both clear once the notices are
 * opened.
 */
package com.alnemex.zx.metome.diary;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.IFeelingListActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.fragment.DiaryFragment;
import com.alnemex.zx.metome.service.PerceiveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

import static com.alnemex.zx.metome.diary.DiaryFixtures.diaryTab;
import static com.alnemex.zx.metome.diary.DiaryFixtures.findText;
import static com.alnemex.zx.metome.diary.DiaryFixtures.newUser;
import static com.alnemex.zx.metome.diary.DiaryFixtures.openDiaryTab;
import static com.alnemex.zx.metome.diary.DiaryFixtures.popup;
import static com.alnemex.zx.metome.diary.DiaryFixtures.post;
import static com.alnemex.zx.metome.diary.DiaryFixtures.publish;
import static com.alnemex.zx.metome.diary.DiaryFixtures.startAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** My diary tab: my posts, their visibility, deleting one, and the notices others' actions raise. */
@RunWith(AppTestRunner.class)
public class DiaryTest {

    private final AppDriver app = new AppDriver();
    /**
     * This field and the two below are only set by openDiary, which every test calls before it
     * uses shows or diary.
     */
    private JSONObject me;
    private MainActivity main;
    private DiaryFragment diary;

    /** A new user with these posts (oldest first) starts the app and opens the diary tab. */
    private void openDiary(String nickName, String... posts) {
        me = newUser(nickName);
        // The posts are published in argument order, so the last one given is the newest.
        for (int i = 0; i < posts.length; i++) {
            publish(me, "心情" + i, posts[i]);
        }
        main = startAs(app, me);
        diary = openDiaryTab(app, main);
    }

    /**
     * Matches only a shown TextView whose whole text equals the given text.
     */
    private boolean shows(String text) {
        return findText(diary.getView(), text) != null;
    }

    /**
     * Locks the same state object the fixtures lock. It returns null once the post has been
     * removed from the server.
     */
    private Store.Post stored(long id) {
        synchronized (AppDriver.server().state()) {
            return AppDriver.server().state().posts.get(id);
        }
    }

    /**
     * Fetches the first page of the user's posts, starting from sinceId "0", and takes its first
     * result as the newest post. The test checks this against the second post's content.
     */
    private long newestOf(JSONObject user) {
        return post("/api/content/myPublish", user, "customerId", user.getString("uid"), "sinceId", "0")
                .getJSONObject("result").getJSONArray("results").getJSONObject(0).getLongValue("id");
    }

    @Test
    public void myPostTurnsPrivateThenIsDeleted() {
        openDiary("改主意的人", "第一篇", "第二篇");
        assertTrue(app.until(() -> shows("第一篇") && shows("第二篇"), 5000));
        long id = newestOf(me);
        assertEquals("第二篇", stored(id).content);

        // the newest post's menu: only myself may see it
        findText(diary.getView(), "公开").performClick();
        app.step();
        // For a public post, the menu offers only the private choice.
        assertEquals(View.VISIBLE, popup().findViewById(R.id.right_private).getVisibility());
        assertEquals(View.GONE, popup().findViewById(R.id.right_public).getVisibility());
        popup().findViewById(R.id.right_private).performClick();
        // The change has to reach both places: rights 0 on the server and the new label on screen.
        assertTrue(app.until(() -> stored(id).rights == 0 && shows("仅自己可见"), 5000));
        // Seen by a new user instead, the owner's diary holds only the first post, because the
        // private one is left out.
        JSONArray seen = post("/api/content/myPublish", newUser("路人"), "customerId", me.getString("uid"), "sinceId", "0")
                .getJSONObject("result").getJSONArray("results");
        assertEquals(1, seen.size());
        assertEquals("第一篇", seen.getJSONObject(0).getString("content"));

        // then remove it, confirming the question
        findText(diary.getView(), "仅自己可见").performClick();
        app.step();
        popup().findViewById(R.id.remove).performClick();
        app.step();
        // The dialog shown last is the delete confirmation that the remove tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.visibleTexts(dialog.getWindow().getDecorView()).contains("确定删除这篇日记吗？"));
        findText(dialog.getWindow().getDecorView(), "删除").performClick();
        // The post must be gone from the server and its row gone from the list, while the older
        // post stays.
        assertTrue(app.until(() -> stored(id) == null && !shows("第二篇"), 5000));
        assertTrue(shows("第一篇"));
    }

    @Test
    public void myDiaryLoadsTheNextPageFromTheLastPost() {
        // This creates 12 posts, from "第1篇日记" to "第12篇日记".
        String[] posts = new String[12];
        for (int i = 0; i < posts.length; i++) {
            posts[i] = "第" + (i + 1) + "篇日记";
        }
        openDiary("勤快的人", posts);
        RecyclerView list = (RecyclerView) diary.getView().findViewById(R.id.srv_list_blog).findViewById(android.R.id.list);
        // The first load shows 10 of the 12 posts.
        assertTrue(app.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10, 5000));
        // Scrolling to position 9, the last loaded row, makes the list ask for the next page,
        // which brings in the remaining 2 posts.
        list.scrollToPosition(9);
        assertTrue(app.until(() -> list.getAdapter().getItemCount() == 12, 5000));
    }

    @Test
    public void aLikeFromAnotherUserRaisesATipAndANotice() {
        openDiary("被赞的人", "值得一赞");
        // Another new user sends a like with action "0" on the owner's newest post.
        post("/api/content/likes", newUser("点赞的人"), "cid", String.valueOf(newestOf(me)), "action", "0");

        // the service the application starts polls the tips
        ServiceController<PerceiveService> service = Robolectric.buildService(PerceiveService.class).create();
        // The service is created here, and destroying it in finally keeps it from outliving this
        // test.
        try {
            View number = diary.getView().findViewById(R.id.tv_tips_number);
            View dot = diaryTab(main).findViewById(R.id.hot_spot);
            // The tip is only shown once the service has polled, which is why this waits longer
            // than the other steps.
            assertTrue(app.until(() -> number.getVisibility() == View.VISIBLE, 8000));
            // The one like shows as the count "1".
            assertTrue(shows("1"));
            assertEquals(View.VISIBLE, dot.getVisibility());

            diary.getView().findViewById(R.id.fl_tips).performClick();
            IFeelingListActivity notices = app.await(IFeelingListActivity.class, 5000);
            assertNotNull(notices);
            assertTrue(app.until(() -> AppDriver.visibleTexts(notices).contains("点赞的人"), 5000));
            // Opening the notices clears the count and the tab's dot, and the server then holds no
            // tips for the owner.
            assertEquals(View.GONE, number.getVisibility());
            assertEquals(View.GONE, dot.getVisibility());
            assertEquals(0, post("/api/user/userTips", me).getJSONObject("result").getJSONArray("tips").size());
        } finally {
            service.destroy();
        }
    }
}
