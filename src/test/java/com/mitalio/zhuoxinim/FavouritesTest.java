/*
 * Saves a favourite through the IM API, then lists, opens and deletes it through the app's
 * screens. Saving the same message a second time must be refused with code 10501 instead of the
 * 2000 that ImAccounts.ok accepts. After logging in, the favourites list must show the content and
 * the source name, and the detail screen must show both too. A long click and a confirmation must
 * remove the row, and the server must keep no favourite for this customer.
 */
package com.mitalio.zhuoxinim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.mycollect.CollectContentDetailActivity;
import com.mitalio.zhuoxinim.activity.mycollect.MyCollectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** IM favourites: a chat message kept (setFavorite, as the chat's message menu sends it), listed, opened and deleted. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void keepsListsAndDeletesAFavourite() {
        String phone = ImAccounts.phone();
        JSONObject me = ImAccounts.customer(phone, "secret1", "孙藏");
        // Saves the favourite before logging in, so the list loads it on its first fetch.
        ImAccounts.ok(ImAccounts.elite("favorite.setFavorite", me, "target_id", 41, "type_id", 5, "title", "",
                "content", "明天十点开会", "pic_url", "", "url", "", "module_id", 2, "source_cust_id", me.getString("cust_id"),
                "source_cust_name", "周同事"));
        // the same message again is refused
        assertEquals(10501, ImAccounts.elite("favorite.setFavorite", me, "target_id", 41, "type_id", 5, "content", "明天十点开会",
                "module_id", 2).getIntValue("code"));

        TabMenuActivity tabs = ImAccounts.logIn(app, phone, "secret1");
        ImAccounts.tapText(tabs, "我");
        app.step();
        tap(tabs, R.id.my_collect_layout);
        MyCollectListActivity list = app.await(MyCollectListActivity.class, 5000);
        assertTrue(app.until(() -> AppDriver.visibleTexts(list).contains("明天十点开会"), 5000));
        assertTrue(AppDriver.visibleTexts(list).contains("周同事"));

        ListView rows = (ListView) list.findViewById(R.id.listview);
        // Position 0 is the only favourite this customer has.
        rows.performItemClick(null, 0, 0);
        CollectContentDetailActivity detail = app.await(CollectContentDetailActivity.class, 5000);
        assertNotNull(detail);
        assertTrue(AppDriver.visibleTexts(detail).containsAll(java.util.Arrays.asList("周同事", "明天十点开会")));
        tap(detail, R.id.back_layout);
        assertTrue(app.until(() -> app.top() == list, 5000));

        // Calls the long-click listener directly with the first child row, which is what the list
        // would pass on a real long press.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(0), 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.until(() -> !AppDriver.visibleTexts(list).contains("明天十点开会"), 5000));
        synchronized (AppDriver.server().state()) {
            assertTrue(AppDriver.server().state().customers.favorites.values().stream()
                    .noneMatch(f -> f.custId == me.getLongValue("cust_id")));
        }
    }
}
