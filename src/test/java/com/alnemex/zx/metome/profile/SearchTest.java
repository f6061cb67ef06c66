/*
 * Searches users by nickname from the Mine tab's title bar and follows one from the results. The
 * search field's suggestion adapter fills while typing, the search button's label switches between
 * 搜索 and 取消 depending on whether the field holds text, and a search fills a results list whose
 * rows carry follow buttons. Each test uses one tag for every name it creates, so the names it
 * types match the users it registered, and follow state is checked both on screen and in the
 * server's Store.
 */
package com.alnemex.zx.metome.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.activity.search.SearchActivity;
import com.alnemex.zx.metome.bean.search.SearchAssistant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import static com.alnemex.zx.metome.profile.Profiles.following;
import static com.alnemex.zx.metome.profile.Profiles.mineView;
import static com.alnemex.zx.metome.profile.Profiles.newUser;
import static com.alnemex.zx.metome.profile.Profiles.openMine;
import static com.alnemex.zx.metome.profile.Profiles.row;
import static com.alnemex.zx.metome.profile.Profiles.tap;
import static com.alnemex.zx.metome.profile.Profiles.text;
import static com.alnemex.zx.metome.profile.Profiles.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Searching users by nickname from the Mine tab, with suggestions, and following from a result. */
@RunWith(AppTestRunner.class)
public class SearchTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void aNicknameIsSuggestedFoundAndFollowedFromTheResult() {
        // One tag is shared so starName below equals the nickname the star was registered with.
        String tag = tag();
        String me = newUser("找人" + tag), star = newUser("星星" + tag);
        String starName = "星星" + tag;
        SearchActivity search = openSearch(openMine(app, me));
        AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.et_search);
        // Typing fills the field without a search; the button already reads 搜索 because the field
        // is no longer empty.
        type(field, starName);
        assertEquals("搜索", text(search, R.id.tv_search));
        // The suggestions come from the server as the text changes, so the test waits for exactly
        // one entry and checks that it is the star.
        assertTrue(app.until(() -> field.getAdapter().getCount() == 1, 10000));
        assertEquals(starName, ((SearchAssistant.ResultEntity) field.getAdapter().getItem(0)).getNickName());

        tap(search, R.id.tv_search);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_result);
        // Results arrive asynchronously after the search tap, so the test waits until the star's
        // row appears.
        assertTrue(app.until(() -> row(results, starName) != null, 10000));
        TextView follow = (TextView) row(results, starName).findViewById(R.id.btn_is_follow);
        assertEquals("+关注", follow.getText().toString());
        tap(follow);
        assertTrue(app.until(() -> following(me, star), 10000));
        // The row is looked up again on each check because the list may rebind after the follow;
        // its button must read 已关注.
        assertTrue(app.until(() -> row(results, starName) != null
                && "已关注".equals(((TextView) row(results, starName).findViewById(R.id.btn_is_follow)).getText().toString()), 10000));

        // Tapping the row itself, not its button, opens the star's centre, which shows the follow
        // made from the results.
        tap(row(results, starName));
        PersonalCenterActivity centre = app.await(PersonalCenterActivity.class, 10000);
        assertTrue(app.until(() -> starName.equals(text(centre, R.id.tv_user_nickname)) && "已关注".equals(text(centre, R.id.follow)), 10000));
    }

    /**
     * Three cases on one screen: the user's own row hides the follow button, a search with no
     * match shows a toast and an empty list, and clearing the field turns the button into 取消,
     * which closes the screen.
     */
    @Test
    public void myOwnRowHasNoFollowButtonNobodyFoundSaysSoAndAnEmptyFieldCancels() {
        String tag = tag();
        String me = newUser("独行" + tag);
        SearchActivity search = openSearch(openMine(app, me));
        AutoCompleteTextView field = (AutoCompleteTextView) search.findViewById(R.id.et_search);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_result);
        type(field, "独行" + tag);
        tap(search, R.id.tv_search);
        assertTrue(app.until(() -> row(results, "独行" + tag) != null, 10000));
        assertFalse(row(results, "独行" + tag).findViewById(R.id.btn_is_follow).isShown());

        type(field, "无人" + tag);
        tap(search, R.id.tv_search);
        // A name nobody has is reported only by a toast.
        assertTrue(app.until(() -> "没有找到相关信息".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Stepping lets the list update after the toast before its item count is read.
        app.step();
        assertEquals(0, results.getAdapter().getItemCount());

        type(field, "");
        // With the field empty the button reads 取消, so the tap below closes the search screen
        // instead of searching.
        assertEquals("取消", text(search, R.id.tv_search));
        tap(search, R.id.tv_search);
        assertTrue(app.until(search::isDestroyed, 10000));
    }

    /**
     * nanoTime modulo 100000 keeps at most five digits, for example 123456789 gives "56789".
     */
    private static String tag() {
        return Long.toString(System.nanoTime() % 100000);
    }

    /** The Mine tab's title bar: its right box opens the search. */
    private SearchActivity openSearch(MainActivity main) {
        // The tap target is the parent of the title bar's right text view, the box that takes the
        // click.
        View titleView = mineView(main).findViewById(R.id.titleView);
        tap((View) ((com.alnemex.zx.metome.view.TitleBarView) titleView).getRightTextView().getParent());
        SearchActivity search = app.await(SearchActivity.class, 10000);
        assertNotNull(search);
        // The search screen opens with an empty field, so its button starts as 取消.
        assertEquals("取消", text(search, R.id.tv_search));
        return search;
    }
}
