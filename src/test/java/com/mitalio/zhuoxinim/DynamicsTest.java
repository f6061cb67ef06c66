/*
 * Exercises the dynamics page end to end against the test server, then checks what the server
 * kept. A registered customer with one gallery picture logs in and publishes two posts: the first
 * with that picture, the second text only. On the first post they praise it, add a reply, and
 * later delete the reply; the second post is deleted. Each action goes through a dialog menu
 * opened by clicking a list row, and its menu position picks the action. A background picked from
 * the album must appear again when the page reopens. Finally the server must hold just the first
 * post, with one picture and the customer's own like, and the background key the reopened page
 * loads.
 */
package com.mitalio.zhuoxinim;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alvotor.ui.MaskImageView;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.dynamic.DynamicActivity;
import com.mitalio.zhuoxinim.activity.dynamic.SendDynamicActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.Customers;
import standin.server.Store;

import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static com.mitalio.zhuoxinim.ImAccounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * IM dynamics: two published (one with a picture), the one with the picture praised and replied to, the other deleted,
 * the reply deleted; then the page's background set from the album and shown when the page opens again. The phone's
 * screen is a tall one, for both rows to show under the background.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "h800dp")
public class DynamicsTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void publishesPraisesRepliesAndDeletes() {
        // A fresh number keeps this customer apart from those of other tests in the same run.
        String phone = ImAccounts.phone();
        ImAccounts.customer(phone, "secret1", "吴动");
        // Puts exactly one picture on the device, so the picker's first album and first picture
        // are always that one.
        ImAccounts.gallery(1);
        TabMenuActivity tabs = ImAccounts.logIn(app, phone, "secret1");
        ImAccounts.tapText(tabs, "我");
        // Lets the 我 tab lay out its views before dynamic_layout is looked up on it.
        app.step();
        tap(tabs, R.id.dynamic_layout);
        DynamicActivity dynamics = app.await(DynamicActivity.class, 5000);

        ImAccounts.tapText(dynamics, "发布");
        SendDynamicActivity send = app.await(SendDynamicActivity.class, 5000);
        type(send, R.id.send_text_et, "第一条动态");
        GridLayout pictures = (GridLayout) send.findViewById(R.id.pic_layout);
        ((ViewGroup) pictures.getChildAt(0)).getChildAt(0).findViewById(R.id.send_img).performClick();
        RegisterTest.tapInDialog("从手机相册中选择");
        PhotoActivity picker = app.await(PhotoActivity.class, 5000);
        // The picker shows albums in a ListView and then that album's pictures in a GridView, so
        // position 0 in each picks the only picture.
        RegisterTest.find(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        RegisterTest.find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        ImAccounts.tapText(picker, "完成");
        // Grid cell 1 becomes visible only after a picture has been added to cell 0, which shows
        // the picker's result reached the send screen.
        assertTrue(app.until(() -> app.top() == send && pictures.getChildAt(1).getVisibility() == android.view.View.VISIBLE, 5000));
        tap(send, R.id.title_right_layout);
        // Allows 10000 ms because publishing includes uploading the picture.
        assertTrue(app.until(() -> app.top() == dynamics && AppDriver.visibleTexts(dynamics).contains("第一条动态"), 10000));

        ImAccounts.tapText(dynamics, "发布");
        SendDynamicActivity second = app.await(SendDynamicActivity.class, 5000);
        type(second, R.id.send_text_et, "第二条");
        tap(second, R.id.title_right_layout);
        assertTrue(app.until(() -> app.top() == dynamics && AppDriver.visibleTexts(dynamics).contains("第二条"), 10000));

        // newest first: row 1 is 第二条, row 2 第一条 (row 0 is the list's header)
        ListView rows = RegisterTest.find(dynamics.getWindow().getDecorView(), ListView.class);
        // Position 2 is the first post, and menu item 0 is 赞.
        rows.performItemClick(null, 2, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(app.until(() -> AppDriver.visibleTexts(dynamics).contains("赞 1 · 评论 0"), 5000));
        rows.performItemClick(null, 2, 0);
        // Menu item 1 is 评论, which opens a dialog with a text field for the reply.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        // The reply contains an ampersand, and the expected line below shows it unchanged, so the
        // form encoding must keep it intact.
        RegisterTest.find(reply.getWindow().getDecorView(), EditText.class).setText("好想法 & 赞同");
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(app.until(() -> AppDriver.visibleTexts(dynamics).contains("赞 1 · 评论 1\n吴动: 好想法 & 赞同"), 5000));
        // Position 1 is the second post; menu item 2 deletes it.
        rows.performItemClick(null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(app.until(() -> !AppDriver.visibleTexts(dynamics).contains("第二条"), 5000));
        // the reply is deleted from the same menu (赞, 评论, 删除, then the replies one may delete)
        rows.performItemClick(null, 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertTrue(app.until(() -> AppDriver.visibleTexts(dynamics).contains("赞 1 · 评论 0"), 5000));

        // the background: tapped, changed for a picture from the album, and there when the page opens again
        tap(dynamics, R.id.dynamic_bg);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        PhotoActivity bgPicker = app.await(PhotoActivity.class, 5000);
        RegisterTest.find(bgPicker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        RegisterTest.find(bgPicker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        ImAccounts.tapText(bgPicker, "完成");
        MaskImageView bg = (MaskImageView) dynamics.findViewById(R.id.dynamic_bg);
        // mBitmap is set only once the chosen picture has been uploaded and loaded, hence the
        // longer wait.
        assertTrue(app.until(() -> bg.mBitmap != null, 10000));
        // Closing and reopening the page makes the new one load the background from the server
        // instead of reusing the picked bitmap.
        dynamics.finish();
        app.step();
        tap(tabs, R.id.dynamic_layout);
        DynamicActivity again = app.await(DynamicActivity.class, 5000);
        MaskImageView shown = (MaskImageView) again.findViewById(R.id.dynamic_bg);
        assertTrue(app.until(() -> shown.mBitmap != null, 5000));

        // Locks the server's store while walking its maps, because its own threads may change
        // them.
        synchronized (AppDriver.server().state()) {
            Store.User u = AppDriver.server().state().userByPhone(phone);
            List<Customers.Dynamic> left = new ArrayList<>();
            for (Customers.Dynamic d : AppDriver.server().state().customers.dynamics.values()) {
                if (d.custId == u.uid) left.add(d);
            }
            assertEquals(1, left.size());
            assertEquals("第一条动态", left.get(0).content);
            assertEquals(1, left.get(0).pictures.size());
            // The like was given by the customer on their own post, so their uid must be among the
            // likes.
            assertTrue(left.get(0).likes.contains(u.uid));
            assertTrue(left.get(0).replies.isEmpty());
            String key = AppDriver.server().state().customers.byUid.get(u.uid).dynamicBg;
            assertTrue(key.startsWith("dynamic-bg/"));
            // The reopened page's image URL must end with the stored key, which ties what is shown
            // to what the server saved.
            assertTrue(shown.mUrl.endsWith(key));
        }
    }
}
