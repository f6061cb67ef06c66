/*
 * Drives the app under Robolectric through the Live tab: it creates a topic with a cover, speaks
 * text and an image, subscribes and unsubscribes, closes and removes topics, and files reports.
 * Each test logs a user in through AppDriver, works the screens by view id, and waits with
 * app.await and app.until. It then checks both the screen and the backend's Store state, locking
 * the Store while it reads it. A MediaStore provider serves generated pictures, refilled before
 * each test, so the photo pickers have an image to crop or send. The api, topicOf and openFromFeed
 * helpers act as other users on the backend, so a topic can exist or change without the UI.
 */
package com.alnemex.zx.metome.live;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.live.CreateLivePicCapActivity;
import com.alnemex.zx.metome.activity.live.CreateLiveTopicActivity;
import com.alnemex.zx.metome.activity.live.LiveTopicDetailActivity;
import com.alnemex.zx.metome.activity.live.SelectImageActivity;
import com.alnemex.zx.metome.activity.ugc.ReportActivity;
import com.alnemex.zx.metome.adapter.LiveTopicDetailAdapter;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.db.dao.impl.LiveListDaoImpl;
import com.alnemex.zx.metome.db.model.LiveListCache;
import com.alnemex.zx.metome.fragment.LiveFragment;
import com.alnemex.zx.metome.view.TitleBarView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live topics, from the Live tab of MainActivity. */
@RunWith(AppTestRunner.class)
public class LiveTopicTest {

    /**
     * Each test method gets its own instance, since JUnit builds one per test. app.until returns
     * whether its condition came true within the given milliseconds. With a condition that is
     * never true, it just lets that much time pass.
     */
    private final AppDriver app = new AppDriver();

    /** The phone's gallery as the photo pickers query it (MediaStore): the pictures of Gallery.pictures. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric builds the provider itself, so the test can only reach its
         * data this way. Cleared and refilled in gallery() before each test, so pictures never
         * pile up across tests.
         */
        static final List<File> pictures = new ArrayList<>();

        /**
         * Columns follow the caller's projection exactly, so any column a picker asks for exists.
         * Selection, args and order are ignored, so every query returns all pictures in list
         * order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            // Ids count up from 1 and are returned as strings; with the single picture from
            // gallery(), its row has _ID "1".
            int id = 1;
            for (File f : pictures) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.Images.Media.DISPLAY_NAME: row[i] = f.getName(); break;
                        case MediaStore.Images.Media.DATA: row[i] = f.getPath(); break;
                        case MediaStore.Images.Media._ID: row[i] = String.valueOf(id); break;
                        // Every picture is put in bucket "1", named "Camera", so a picker that
                        // groups by album sees a single album.
                        case MediaStore.Images.Media.BUCKET_ID: row[i] = "1"; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                        default: row[i] = null;
                    }
                }
                c.addRow(row);
                id++;
            }
            return c;
        }

        /**
         * onCreate returns true so the provider counts as loaded. Inserts, deletes and updates
         * change nothing, and every uri reports the png type.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Registering under MediaStore.AUTHORITY routes content-resolver queries on MediaStore uris to
     * Gallery. The one 640×480 picture set up here is the size that a later test expects back in
     * the cached timeline row.
     */
    @Before
    public void gallery() throws IOException {
        Gallery.pictures.clear();
        Gallery.pictures.add(picture("sunrise.png", 640, 480, Color.ORANGE));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /**
     * Writes a w×h PNG into the app's cache dir: filled with color, with the top-left quarter
     * blue. For 640×480 that is a 320×240 blue block. A file with the same name is overwritten.
     */
    private static File picture(String name, int w, int h, Color color) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLUE);
        g.fillRect(0, 0, w / 2, h / 2);
        g.dispose();
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    /**
     * Appends nanoTime modulo 100000, a number from 0 to 99999 with no zero padding. For example,
     * a nanoTime of 9876543210 gives word + "43210". This lets a title lookup find this test's
     * topic and not another with the same base word.
     */
    private static String fresh(String word) {
        return word + (System.nanoTime() % 100000);
    }

    /** A saved user starts the app and taps the Live tab. */
    private MainActivity openLiveTab(String phone) {
        // The login is saved before launch so the app starts as this user.
        AppDriver.saveLoggedInUser(phone, "123456");
        app.launch();
        MainActivity main = app.await(MainActivity.class, 10000);
        assertNotNull(main);
        // An unconditional 300 ms pause lets the main screen settle before the tab bar is read.
        app.until(() -> false, 300);
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.tab_bar);
        // The tab is found by its visible label, not by position; each child whose texts include
        // the Live label is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (AppDriver.visibleTexts(bar.getChildAt(i)).contains(main.getString(R.string.main_live))) {
                bar.getChildAt(i).performClick();
            }
        }
        // An adapter on the list means the Live fragment has built its view.
        app.until(() -> liveList(main).getAdapter() != null, 5000);
        return main;
    }

    /**
     * Returns the first LiveFragment among the support fragments. It throws an AssertionError so
     * that a missing tab fails the test with a message.
     */
    private static LiveFragment liveFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveFragment) {
                return (LiveFragment) f;
            }
        }
        throw new AssertionError("no Live tab");
    }

    private static SuperRecyclerView liveList(MainActivity main) {
        // getView is only non-null once the fragment has created its view, which openLiveTab waits
        // for.
        return (SuperRecyclerView) liveFragment(main).getView().findViewById(R.id.list);
    }

    private static List<String> liveTexts(MainActivity main) {
        return AppDriver.visibleTexts(liveList(main));
    }

    /** Through the create button of the Live tab: the title, a cover cropped from the gallery, start. */
    private void createTopic(MainActivity main, String title) {
        liveFragment(main).getView().findViewById(R.id.create_live_theme_btn).performClick();
        CreateLiveTopicActivity create = app.await(CreateLiveTopicActivity.class, 5000);
        assertNotNull(create);
        ((EditText) create.findViewById(R.id.topic_title_ib)).setText(title);
        create.findViewById(R.id.add_cover_btn).performClick();
        CreateLivePicCapActivity crop = app.await(CreateLivePicCapActivity.class, 5000);
        assertNotNull(crop);
        // The pause lets the crop screen load the gallery picture before its confirm button is
        // pressed.
        app.until(() -> false, 300);
        crop.findViewById(R.id.ll_right).performClick();
        // Confirming the crop must return to the create screen, and with a title and a cover set,
        // start must be enabled.
        assertTrue(app.until(() -> app.top() == create, 5000));
        assertTrue(create.findViewById(R.id.start_view).isEnabled());
        create.findViewById(R.id.start_view).performClick();
        // Up to 15 s is allowed for the cover upload and the creation call before the create
        // screen closes back to main.
        assertTrue(app.until(() -> app.top() == main, 15000));
    }

    /**
     * Returns the first topic whose title matches exactly, or null. The scan holds the Store's
     * lock, as every Store read here does.
     */
    private static Store.Topic topicTitled(String title) {
        Store st = AppDriver.server().state();
        synchronized (st) {
            for (Store.Topic t : st.topics.values()) {
                if (t.title.equals(title)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A call of the backend as a logged-in user (for what another user does meanwhile); the reply's envelope. */
    private static JSONObject api(String phone, String path, String... params) {
        // Each call logs in again and reads uid and token from the JSON string in the reply's
        // result field.
        JSONObject login = post("/api/user/login", "userName", phone, "encrypt", "123456", "platform", "1");
        JSONObject me = JSON.parseObject(login.getString("result"));
        // The uid and token pairs go first, then params, which alternate name and value. For
        // example, four params give eight entries: uid, its value, token, its value, then the
        // four.
        String[] all = new String[params.length + 4];
        all[0] = "uid";
        all[1] = me.getString("uid");
        all[2] = "token";
        all[3] = me.getString("token");
        System.arraycopy(params, 0, all, 4, params.length);
        return post(path, all);
    }

    private static JSONObject post(String path, String... params) {
        // The cast passes the strings as the varargs array itself, one argument per string, in
        // name/value order.
        return AppDriver.post(path, (Object[]) params);
    }

    /** A topic of phone's, made meanwhile on another phone (cover: a seed image). */
    private static Store.Topic topicOf(String phone, String title) {
        // The topic is made on the backend directly, so tests that start here skip the create and
        // crop screens. The reply's code must be "10000" before the topic is looked up by its
        // title.
        assertEquals("10000", api(phone, "/api/live/createLive", "title", title, "liveImage", "seed-live").getString("code"));
        return topicTitled(title);
    }

    /** The topic's post as the home feed gives it to another user, opened as a feed opens it. */
    private LiveTopicDetailActivity openFromFeed(String phone, Store.Topic t) {
        AppDriver.saveLoggedInUser(phone, "123456");
        // Fetches the newest home page from sinceId 0 and keeps the feed post whose id equals the
        // topic's cid. If several match, the last one wins.
        JSONObject page = JSON.parseObject(api(phone, "/api/home/newest", "sinceId", "0").getString("result"));
        OriUgc post = null;
        for (OriUgc u : JSON.parseArray(page.getString("newestData"), OriUgc.class)) {
            if (u.getId() == t.cid) {
                post = u;
            }
        }
        assertNotNull(post);
        // A LiveTopic built from that post goes under the "liveTopic" extra as a JSON string.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), LiveTopicDetailActivity.class);
        it.putExtra("liveTopic", JSON.toJSONString(new LiveTopic(post)));
        app.start(it);
        LiveTopicDetailActivity detail = app.await(LiveTopicDetailActivity.class, 5000);
        assertNotNull(detail);
        return detail;
    }

    /** The row of the Live tab showing the title. */
    private static View rowOf(MainActivity main, String title) {
        // Only rows currently attached to the recycler are searched, so a row scrolled out of view
        // gives null.
        SuperRecyclerView list = liveList(main);
        for (int i = 0; i < list.getRecyclerView().getChildCount(); i++) {
            View row = list.getRecyclerView().getChildAt(i);
            if (AppDriver.visibleTexts(row).contains(title)) {
                return row;
            }
        }
        return null;
    }

    private LiveTopicDetailActivity openRow(MainActivity main, String title) {
        // Waiting for the row first matters because the list may still be loading after the tab
        // opens.
        assertTrue(app.until(() -> rowOf(main, title) != null, 5000));
        rowOf(main, title).performClick();
        LiveTopicDetailActivity detail = app.await(LiveTopicDetailActivity.class, 5000);
        assertNotNull(detail);
        return detail;
    }

    private static List<LiveTopicCell> timeline(LiveTopicDetailActivity detail) {
        SuperRecyclerView list = (SuperRecyclerView) detail.findViewById(R.id.list);
        // Copies the adapter's data into a new list, so a later adapter update does not change
        // what the caller is checking.
        return new ArrayList<>(((LiveTopicDetailAdapter) list.getAdapter()).getData());
    }

    /**
     * A null fragment matches any cell of the content type. For example, shows(cells, 1, null) is
     * true for any image cell.
     */
    private static boolean shows(List<LiveTopicCell> cells, int contentType, String fragment) {
        for (LiveTopicCell c : cells) {
            if (c.getContentType() == contentType && (fragment == null || fragment.equals(c.getFragment()))) {
                return true;
            }
        }
        return false;
    }

    /** Long press on the row, then the menu's item (and the confirmation). */
    private void menu(MainActivity main, String title, int item) {
        // The long press opens a popup window, and app.step lets it show before the latest popup
        // is taken as the menu. Each item used here then asks for confirmation in a dialog, so the
        // latest dialog's confirm button is pressed.
        assertTrue(app.until(() -> rowOf(main, title) != null, 5000));
        rowOf(main, title).performLongClick();
        app.step();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(item).isShown());
        menu.findViewById(item).performClick();
        app.step();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_confirm).performClick();
    }

    /**
     * Goes through the create screen, so the cover comes from the gallery picture and must be
     * stored as an upload on the backend.
     */
    @Test
    public void aTopicCreatedWithACoverShowsInTheLiveTab() {
        MainActivity main = openLiveTab("13800000001");
        String title = fresh("晨跑");
        createTopic(main, title);
        Store.Topic t = topicTitled(title);
        assertNotNull(t);
        // The cover upload is found by the topic's coverImage key, proving the cropped image
        // reached the server.
        synchronized (AppDriver.server().state()) {
            assertTrue(AppDriver.server().state().uploads.containsKey(t.coverImage));
        }
        assertTrue(app.until(() -> liveTexts(main).contains(title), 5000));
        // A new topic shows the live tag and a join count formatted with "0".
        assertTrue(liveTexts(main).contains(main.getString(R.string.live_tag_live)));
        assertTrue(liveTexts(main).contains(main.getString(R.string.live_joins, "0")));
    }

    @Test
    public void textAndAnImageSpokenShowInTheTimelineAndStayInTheCache() {
        String title = fresh("夜市");
        Store.Topic t = topicOf("13800000001", title);
        MainActivity main = openLiveTab("13800000001");
        LiveTopicDetailActivity detail = openRow(main, title);
        String words = "灯笼都亮起来了";
        ((EditText) detail.findViewById(R.id.input_box)).setText(words);
        detail.findViewById(R.id.send).performClick();
        // The typed words must show as a cell of content type 0.
        assertTrue(app.until(() -> shows(timeline(detail), 0, words), 8000));

        // The toolbar is opened first so that the send-image button can be pressed.
        detail.findViewById(R.id.btn_open_toolbar).performClick();
        detail.findViewById(R.id.send_image).performClick();
        SelectImageActivity pick = app.await(SelectImageActivity.class, 5000);
        assertNotNull(pick);
        GridView grid = (GridView) pick.findViewById(R.id.gv_photo_list);
        // The grid fills from the Gallery provider, so its first child is the 640×480 picture.
        assertTrue(app.until(() -> grid.getChildCount() > 0, 3000));
        grid.getChildAt(0).findViewById(R.id.iv_selected_status).performClick();
        assertEquals("1", ((TextView) pick.findViewById(R.id.tv_selectedCount)).getText().toString());
        pick.findViewById(R.id.tv_selectedConfirm).performClick();
        // The picked picture must show as a cell of content type 1, whatever its fragment text.
        assertTrue(app.until(() -> shows(timeline(detail), 1, null), 15000));
        synchronized (AppDriver.server().state()) {
            // The backend holds two fragments, with the words first and the image second.
            assertEquals(2, t.fragments.size());
            assertEquals(words, t.fragments.get(0).text);
        }
        // the image's size comes from its ?imageInfo and is kept with the cached row
        assertTrue(app.until(() -> {
            List<LiveListCache> rows = LiveListDaoImpl.getInstance().query(t.topicId, 0, 20);
            return rows.size() == 2 && rows.get(1).getWidth() == 640 && rows.get(1).getHeight() == 480;
        }, 8000));

        // opened again, the timeline comes from the cache
        detail.finish();
        app.step();
        LiveTopicDetailActivity again = openRow(main, title);
        // Two cells on reopening, text first, match the two rows asserted in the cache above.
        assertTrue(app.until(() -> timeline(again).size() == 2, 5000));
        assertEquals(words, timeline(again).get(0).getFragment());
        assertTrue(AppDriver.visibleTexts(again).contains(words));
    }

    @Test
    public void aFollowerIsAmongTheFansAndLeaves() {
        String title = fresh("读书会");
        Store.Topic t = topicOf("13800000001", title);
        LiveTopicDetailActivity guest = openFromFeed("13800000002", t);
        View subscribe = guest.findViewById(R.id.title_statistics_subscribe);
        // For a guest, the subscribe button starts enabled.
        assertTrue(subscribe.isEnabled());
        subscribe.performClick();
        assertTrue(app.until(subscribe::isSelected, 5000));
        // After one subscription, the count string is formatted with "1".
        assertTrue(AppDriver.visibleTexts(guest).contains(guest.getString(R.string.subscribe_number, "1")));
        synchronized (AppDriver.server().state()) {
            assertTrue(t.subscribers.contains(AppDriver.server().state().userByPhone("13800000002").uid));
        }
        // tapped again, the subscription is cancelled; a third tap subscribes again
        subscribe.performClick();
        // Enabled and unselected are awaited together before the third tap.
        assertTrue(app.until(() -> subscribe.isEnabled() && !subscribe.isSelected(), 5000));
        synchronized (AppDriver.server().state()) {
            assertTrue(t.subscribers.isEmpty());
        }
        subscribe.performClick();
        assertTrue(app.until(() -> subscribe.isEnabled() && subscribe.isSelected(), 5000));
        // what the host says meanwhile comes in while the topic is open; the guest answers
        api("13800000001", "/api/live/speak", "topicId", String.valueOf(t.topicId), "contentType", "0", "type", "0",
                "fragment", "欢迎新朋友");
        // The host's message, spoken through the backend, must reach the guest's open timeline
        // without a reload.
        assertTrue(app.until(() -> shows(timeline(guest), 0, "欢迎新朋友"), 8000));
        ((EditText) guest.findViewById(R.id.input_box)).setText("我来啦");
        guest.findViewById(R.id.send).performClick();
        assertTrue(app.until(() -> AppDriver.visibleTexts(guest).contains("我来啦"), 8000));
        synchronized (AppDriver.server().state()) {
            // The guest's reply is the second fragment, stored with type 1.
            assertEquals(1, t.fragments.get(1).type);
        }
        guest.finish();
        app.step();

        // the host's share card shows the fans
        MainActivity main = openLiveTab("13800000001");
        LiveTopicDetailActivity host = openRow(main, title);
        // On their own topic, the host's subscribe button is disabled.
        assertFalse(host.findViewById(R.id.title_statistics_subscribe).isEnabled());
        // The share button opens a popup, and its first share item brings up the card with the
        // fans.
        host.findViewById(R.id.title_statistics_share).performClick();
        app.step();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_share_01).performClick();
        ViewGroup fans = (ViewGroup) host.findViewById(R.id.avatar_box);
        // With one fan, the first avatar slot is shown and the second is hidden.
        assertTrue(app.until(() -> fans.getChildAt(0).isShown() && !fans.getChildAt(1).isShown(), 5000));
        assertTrue(AppDriver.visibleTexts(host).contains(host.getString(R.string.live_share_statistic, "1")));

        // the follower has it in the Live tab and leaves it there
        host.finish();
        app.step();
        MainActivity follower = openLiveTab("13800000002");
        assertTrue(app.until(() -> liveTexts(follower).contains(title), 5000));
        // Removing the topic from the follower's Live tab also drops their subscription on the
        // backend.
        menu(follower, title, R.id.remove);
        assertTrue(app.until(() -> !liveTexts(follower).contains(title), 5000));
        synchronized (AppDriver.server().state()) {
            assertTrue(t.subscribers.isEmpty());
        }
    }

    @Test
    public void theHostFinishesThenRemovesATopic() {
        String title = fresh("看海");
        Store.Topic t = topicOf("13800000001", title);
        MainActivity main = openLiveTab("13800000001");
        LiveTopicDetailActivity detail = openRow(main, title);
        ((EditText) detail.findViewById(R.id.input_box)).setText("浪很大");
        detail.findViewById(R.id.send).performClick();
        // The cache holds one row for the topic once the text is sent, so that removal can be
        // checked later to clear it.
        assertTrue(app.until(() -> LiveListDaoImpl.getInstance().size(t.topicId) == 1, 8000));
        detail.finish();
        app.step();

        // Closing through the menu must relabel the row with the finished tag and set the topic's
        // status to 1.
        menu(main, title, R.id.close);
        assertTrue(app.until(() -> rowOf(main, title) != null
                && AppDriver.visibleTexts(rowOf(main, title)).contains(main.getString(R.string.live_tag_live_over)), 5000));
        synchronized (AppDriver.server().state()) {
            assertEquals(1, t.status);
        }
        LiveTopicDetailActivity ended = openRow(main, title);
        // An ended topic hides the input tool, so nothing more can be said.
        assertFalse(ended.findViewById(R.id.input_tool).isShown());
        ended.finish();
        app.step();

        // Removing sets status 2, deletes the topic's post by cid, and empties its cached
        // timeline.
        menu(main, title, R.id.remove);
        assertTrue(app.until(() -> !liveTexts(main).contains(title), 5000));
        synchronized (AppDriver.server().state()) {
            assertEquals(2, t.status);
            assertNull(AppDriver.server().state().posts.get(t.cid));
        }
        assertEquals(0, LiveListDaoImpl.getInstance().size(t.topicId));
    }

    /** The topic's share menu, report, as an ad. */
    @Test
    public void anAdReportFromATopicIsStored() {
        // A guest reports through the share menu's report item and then the ad reason. The report
        // is stored under the guest's uid and the topic's cid with reason 1.
        Store.Topic t = topicOf("13800000001", fresh("二手"));
        LiveTopicDetailActivity guest = openFromFeed("13800000003", t);
        report(guest, R.id.report_ad);
        assertTrue(app.until(() -> reportOf("13800000003", t.cid) != null, 5000));
        assertEquals(1, reportOf("13800000003", t.cid).reason);
    }

    /** "other" needs the reporter's words, at least ten characters (trimmed). */
    @Test
    public void aReportInOwnWordsNeedsTenCharacters() {
        // The "other" reason opens a form whose send item, in the title bar, is enabled only by
        // the text entered.
        Store.Topic t = topicOf("13800000001", fresh("夜跑"));
        LiveTopicDetailActivity guest = openFromFeed("13800000002", t);
        report(guest, R.id.report_others);
        ReportActivity form = app.await(ReportActivity.class, 5000);
        assertNotNull(form);
        EditText box = (EditText) form.findViewById(R.id.input_box);
        TextView send = ((TitleBarView) form.findViewById(R.id.titleView)).getRightTextView();
        // The padded text is too short once trimmed, so send stays disabled.
        box.setText("   太吵了       ");
        assertFalse(send.isEnabled());
        ((View) send.getParent()).performClick();
        // The click on the disabled send item is given 500 ms, after which no report may exist.
        app.until(() -> false, 500);
        assertNull(reportOf("13800000002", t.cid));

        // Eleven characters are enough to enable send.
        String words = "直播里一直在刷广告链接";
        box.setText(words);
        assertTrue(send.isEnabled());
        ((View) send.getParent()).performClick();
        // Sending finishes the form, and the report stores reason 3 with the words as its
        // attachment.
        assertTrue(app.until(form::isFinishing, 5000));
        Store.Report r = reportOf("13800000002", t.cid);
        assertEquals(3, r.reason);
        assertEquals(words, r.attachment);
    }

    /**
     * The share popup's fourth item opens a second popup of reasons. Each popup needs a step to
     * show before it is taken as the latest one.
     */
    private void report(LiveTopicDetailActivity detail, int reason) {
        detail.findViewById(R.id.title_statistics_share).performClick();
        app.step();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ll_share_04).performClick();
        app.step();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(reason).performClick();
    }

    /**
     * Resolves the phone to a uid under the Store's lock, then returns the first report by that
     * user on that cid, or null.
     */
    private static Store.Report reportOf(String phone, long cid) {
        Store st = AppDriver.server().state();
        synchronized (st) {
            long uid = st.userByPhone(phone).uid;
            for (Store.Report r : st.reports) {
                if (r.uid == uid && r.cid == cid) {
                    return r;
                }
            }
        }
        return null;
    }
}
