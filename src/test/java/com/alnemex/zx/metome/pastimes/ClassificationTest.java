/*
 * Drives the old classification screens through AppDriver and checks them against the Store's
 * pastimes and social data. Each test signs up with OldAccounts and starts ClassificationActivity
 * with a moodInfo extra. It then clicks the decor view's last child to clear the view laid over
 * the list, and uses the ll_right popup menu to switch filters. A content's detail appears either
 * as a popup over the list or as WebClassDetailActivity opened from the favourites grid. page
 * fetches the WebView's URL directly to read what the server renders. Store reads and edits happen
 * inside synchronized (st).
 */
package com.alnemex.zx.metome.pastimes;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MyCollectionActivity;
import com.alnemex.zx.metome.activity.classification.ClassificationActivity;
import com.alnemex.zx.metome.activity.classification.WebClassDetailActivity;
import com.alnemex.zx.metome.bean.MainFriend;
import com.alnemex.zx.metome.bean.classification.Classification;
import com.alnemex.zx.metome.old.OldAccounts;
import com.alnemex.zx.metome.view.pull2listview.PullToRefreshLayout;
import com.alnemex.zx.metome.view.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import standin.server.Pastimes;
import standin.server.Social;
import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old classification: contents found for a mood (Mobile/algorithm), one opened, liked and kept (Mobile/content),
 * then found in the favourites and removed.
 */
@RunWith(AppTestRunner.class)
public class ClassificationTest {

    private final AppDriver app = new AppDriver();
    private final Store st = AppDriver.server().state();

    /**
     * Reads the adapter's data item, not its row view, so the checks do not depend on which rows
     * are laid out.
     */
    private static Classification item(ListView list, int i) {
        return (Classification) list.getAdapter().getItem(i);
    }

    /**
     * Reads the whole response as one UTF-8 string: the \A delimiter matches only at the start of
     * input, so next() returns everything. An empty body makes next() throw
     * NoSuchElementException.
     */
    private static String page(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void findsContentsForAMoodLikesAndKeepsOneAndRemovesItFromTheFavourites() throws Exception {
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "分类控");
        ClassificationActivity classes = (ClassificationActivity) app.start(
                new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class).putExtra("moodInfo", "开心_10"));
        ViewGroup decor = (ViewGroup) classes.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).performClick(); // the guide picture over the list
        ListView list = (ListView) classes.findViewById(R.id.lv_classification);
        // The first page must hold 10 items. getChildCount above zero also waits for rows to be
        // laid out.
        assertTrue(app.until(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0, 5000));
        assertTrue(item(list, 0).getInnerTag().contains("开心"));
        // the menu's music: the music contents, the one for the mood first
        classes.findViewById(R.id.ll_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu3).performClick();
        // tv_menu3 must leave exactly two items, the second of type 20. The first item, the one
        // for the mood, is titled 让人想跳舞的旋律.
        assertTrue(app.until(() -> list.getAdapter().getCount() == 2 && item(list, 1).getType() == 20, 5000));
        assertEquals("让人想跳舞的旋律", item(list, 0).getTitle());
        assertTrue(AppDriver.visibleTexts(list).contains("让人想跳舞的旋律"));

        list.getChildAt(0).performClick();
        // Clicking a row shows the detail as the latest popup window, not as a new activity. Its
        // like count starts at 0.
        View web = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(app.until(() -> "0".contentEquals(((TextView) web.findViewById(R.id.tv_praiseCount)).getText()), 5000));
        web.findViewById(R.id.rl_praise).performClick();
        assertTrue(app.until(() -> "点赞成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        web.findViewById(R.id.rl_collection).performClick();
        assertTrue(app.until(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The WebView must have loaded the item's content URL. The page fetched from that URL must
        // show one like and one favourite after the two taps.
        String url = shadowOf((WebView) web.findViewById(R.id.wv_classificationDetail)).getLastLoadedUrl();
        assertEquals(item(list, 0).getContenturl(), url);
        assertTrue(page(url).contains("让人想跳舞的旋律") && page(url).contains("1 人点赞 · 1 人收藏"));
        synchronized (st) {
            // The item's id is a string, parsed here as the long key of the Store's contents. The
            // content's likes must include uid, and fav must find a favourite for uid and that id.
            Pastimes.Content liked = st.pastimes.contents.get(Long.parseLong(item(list, 0).getId()));
            assertTrue(liked.likes.contains(uid) && st.pastimes.fav(uid, liked.id) != null);
        }

        MyCollectionActivity favourites = (MyCollectionActivity) app.start(
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        GridView grid = (GridView) favourites.findViewById(R.id.collection_grid);
        assertTrue(app.until(() -> grid.getChildCount() == 1, 5000));
        assertTrue(AppDriver.visibleTexts(grid).contains("让人想跳舞的旋律"));
        grid.getChildAt(0).performClick();
        WebClassDetailActivity detail = app.await(WebClassDetailActivity.class, 5000);
        // The counts on the detail screen fill in after it opens. The wait is on the favourite
        // count, and the like count is read once that has arrived.
        assertTrue(app.until(() -> "1".contentEquals(((TextView) detail.findViewById(R.id.tv_collectionCount)).getText()), 5000));
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_praiseCount)).getText().toString());
        assertEquals(url, shadowOf((WebView) detail.findViewById(R.id.wv_classificationDetail)).getLastLoadedUrl());
        detail.findViewById(R.id.ll_back).performClick();
        assertTrue(app.until(() -> app.top() == favourites, 5000));

        ((View) ((TitleBarView) favourites.findViewById(R.id.titleBar)).getRightTextView().getParent()).performClick();
        grid.getChildAt(0).findViewById(R.id.item_delete_img).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_sure).performClick();
        assertTrue(app.until(() -> grid.getAdapter().getCount() == 0, 5000));
        synchronized (st) {
            // No favourite for this uid may remain in the Store.
            for (Pastimes.Fav f : st.pastimes.favs) assertTrue(f.uid != uid);
        }
    }

    @Test
    public void aFilterStartsAtItsFirstPageAndAnEmptyOneEmptiesTheList() {
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "翻页控");
        ClassificationActivity classes = (ClassificationActivity) app.start(
                new Intent(RuntimeEnvironment.getApplication(), ClassificationActivity.class).putExtra("moodInfo", "开心_10"));
        ViewGroup decor = (ViewGroup) classes.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        ListView list = (ListView) classes.findViewById(R.id.lv_classification);
        PullToRefreshLayout pull = (PullToRefreshLayout) classes.findViewById(R.id.refresh_view);
        assertTrue(app.until(() -> list.getAdapter().getCount() == 10, 5000));
        // onLoadMore is called directly with the layout instead of a pull gesture. The next page
        // must add items beyond the first 10.
        classes.onLoadMore(pull);
        assertTrue(app.until(() -> list.getAdapter().getCount() > 10, 5000));
        int all = list.getAdapter().getCount();

        // 全部 again: its list starts at page 1, so the next page is page 2
        classes.findViewById(R.id.ll_right).performClick();
        // Choosing tv_menu1 again must reset paging: the list drops back to 10 items, and one more
        // load brings back exactly the earlier count. That can only happen if page 2 was fetched
        // again, not page 3.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu1).performClick();
        assertTrue(app.until(() -> list.getAdapter().getCount() == 10, 5000));
        classes.onLoadMore(pull);
        assertTrue(app.until(() -> list.getAdapter().getCount() == all, 5000));

        // no video matches the mood: the list empties
        synchronized (st) {
            // The Store keeps a ranked list of content ids per user in runs. Removing every id
            // whose content has type 3 from it, before tv_menu4 is chosen, leaves that filter with
            // no results.
            st.pastimes.runs.get(uid).ranked.removeIf(id -> st.pastimes.contents.get(id).type == 3);
        }
        classes.findViewById(R.id.ll_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_menu4).performClick();
        assertTrue(app.until(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The empty result must also clear the adapter, not leave the previous items in place.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aFavouriteRemovedElsewhereIsGoneWhenTheFavouritesShowAgain() {
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "别处删");
        // A favourite for the first content id in the Store is added on the server directly,
        // without going through the app.
        Pastimes.Fav kept = new Pastimes.Fav();
        synchronized (st) {
            kept.uid = uid;
            kept.contentId = st.pastimes.contents.keySet().iterator().next();
            st.pastimes.favs.add(kept);
        }
        MyCollectionActivity favourites = (MyCollectionActivity) app.start(
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class));
        GridView grid = (GridView) favourites.findViewById(R.id.collection_grid);
        assertTrue(app.until(() -> grid.getChildCount() == 1, 5000));
        synchronized (st) {
            st.pastimes.favs.remove(kept); // on another phone
        }
        grid.getChildAt(0).performClick();
        app.await(WebClassDetailActivity.class, 5000).findViewById(R.id.ll_back).performClick();
        // Coming back from the detail screen must reload the favourites. The removed item is then
        // gone and no_collection is shown.
        assertTrue(app.until(() -> app.top() == favourites && grid.getAdapter().getCount() == 0, 5000));
        assertTrue(favourites.findViewById(R.id.no_collection).isShown());
    }

    @Test
    public void startedWithFriendsItOpensATemporaryGroupWithThem() {
        // The friend is signed up with AppDriver.signUp alone; only the uid from its reply is
        // needed.
        long friend = AppDriver.signUp(AppDriver.freshPhone(), "abc123", "同去").getLongValue("uid");
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "发起人");
        // The chosen friend is a ValueEntity with only the friend object's user id set. The int
        // cast keeps the low 32 bits, so it matches only while uids fit in an int.
        MainFriend.ResultEntity.ValueEntity chosen = new MainFriend.ResultEntity.ValueEntity();
        chosen.setFriendObj(new MainFriend.ResultEntity.ValueEntity.FriendObjEntity());
        chosen.getFriendObj().setUser_Id((int) friend);
        ClassificationActivity classes = (ClassificationActivity) app.start(new Intent(RuntimeEnvironment.getApplication(),
                ClassificationActivity.class).putExtra("moodInfo", "开心_10").putExtra("tempGroupName", "周末骑行")
                .putExtra("tempFriendList", new ArrayList<>(Collections.singletonList(chosen))).putExtra("tempGroupDesc", "去河边"));
        View room = classes.findViewById(R.id.rl_chattingRoomTitle);
        // The chat title showing the group name is taken as the sign that the temporary group was
        // made.
        assertTrue(app.until(() -> room.isShown() && AppDriver.visibleTexts(room).contains("周末骑行"), 5000));
        synchronized (st) {
            Social.Group made = null;
            for (Social.Group g : st.social.groups.values()) if (g.name.equals("周末骑行")) made = g;
            // The group is found by name. Its members must be the creator and then the friend, in
            // that order, and its memo must be the tempGroupDesc extra.
            assertEquals(Arrays.asList(uid, friend), new ArrayList<>(made.members));
            assertEquals("去河边", made.memo);
        }
    }
}
