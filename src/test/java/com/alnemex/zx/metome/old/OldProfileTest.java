/*
 * Drives the old profile screens end to end through AppDriver and checks the results both on
 * screen and in the server's Store. Each test first signs up a fresh account with OldAccounts. It
 * then opens a screen with an explicit Intent, taps views, and reads back the Store, the views or
 * the locally saved user info from UserUtil. app.await waits for a new screen, app.until polls a
 * condition for a time limit in milliseconds, and app.step lets queued work run before views are
 * read. Store reads sit inside synchronized (st) so they do not interleave with other code that
 * locks the same object.
 */
package com.alnemex.zx.metome.old;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.CreateImageActivity;
import com.alnemex.zx.metome.activity.EditorCenterActivity;
import com.alnemex.zx.metome.activity.EditorNickNameActivity;
import com.alnemex.zx.metome.activity.FeedbackActivity;
import com.alnemex.zx.metome.activity.LikeActivity;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.MoreActivity;
import com.alnemex.zx.metome.activity.PerfectInfoActivity;
import com.alnemex.zx.metome.activity.im.IMActivity;
import com.alnemex.zx.metome.utils.BaseUtil;
import com.alnemex.zx.metome.utils.CitysUtil;
import com.alnemex.zx.metome.utils.UserUtil;
import com.alnemex.zx.metome.view.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import standin.server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's profile: editor with its nickname and likes screens (UpdateMyInfo, uploadUserheadImg, MyInfoDetail), personal tags, feedback, log-out. */
@RunWith(AppTestRunner.class)
public class OldProfileTest {

    private final AppDriver app = new AppDriver();
    /**
     * st is the Store returned by AppDriver.server().state(). The assertions read it only while
     * holding its lock.
     */
    private final Store st = AppDriver.server().state();

    /**
     * Starts the activity through the driver and casts what it returns to the requested class, so
     * a different activity fails at once with ClassCastException.
     */
    private <T extends Activity> T open(Class<T> cls) {
        return cls.cast(app.start(new Intent(RuntimeEnvironment.getApplication(), cls)));
    }

    /**
     * Presses save by clicking the parent view of the title bar's right-hand text view. titleBarId
     * must name a TitleBarView on that screen, or the cast fails.
     */
    private static void save(Activity screen, int titleBarId) {
        ((View) ((TitleBarView) screen.findViewById(titleBarId)).getRightTextView().getParent()).performClick();
    }

    @Test
    public void editsTheNicknameGenderAndHeadImageAndReadsThemBack() throws Exception {
        // The account starts with the nickname 改名前, so a successful save shows up in the Store as
        // the change to 改名后.
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "改名前");
        OldAccounts.loadLists(app);
        EditorCenterActivity editor = open(EditorCenterActivity.class);
        editor.findViewById(R.id.rl_nicename).performClick();
        EditorNickNameActivity nick = app.await(EditorNickNameActivity.class, 5000);
        ((EditText) nick.findViewById(R.id.edit_nickname)).setText("改名后");
        save(nick, R.id.titleBar);
        // Each sub-screen must hand control back to the editor before the next row is tapped.
        // Waiting for app.top() to be the editor keeps the next click off a screen that is still
        // closing.
        app.until(() -> app.top() == editor, 5000);
        editor.findViewById(R.id.rl_like).performClick();
        LikeActivity like = app.await(LikeActivity.class, 5000);
        ListView likes = (ListView) like.findViewById(R.id.list_like);
        // The step lets the list lay out its rows. Until then getChildCount may be zero, and the
        // loop below would click nothing.
        app.step();
        // Only laid-out rows are searched. Every row whose visible texts contain 音乐 is clicked,
        // passing i as both position and id.
        for (int i = 0; i < likes.getChildCount(); i++) {
            if (AppDriver.visibleTexts(likes.getChildAt(i)).contains("音乐")) {
                likes.performItemClick(likes.getChildAt(i), i, i);
            }
        }
        save(like, R.id.titleBar);
        app.until(() -> app.top() == editor, 5000);
        editor.findViewById(R.id.rl_gender).performClick();
        // The picker index comes from the iteration order of BaseUtil.getGenderMap().values(), so
        // it tracks whatever order that map yields. indexOf gives -1 if 女 is not among the values.
        OldAccounts.pick(app, new java.util.ArrayList<>(BaseUtil.getGenderMap().values()).indexOf("女"));
        // The editor's own save sends the changes. The nickname in the Store, polled for up to
        // 5000 ms, is taken as the sign that the save arrived.
        save(editor, R.id.titleBar);
        assertTrue(app.until(() -> {
            synchronized (st) {
                return "改名后".equals(st.users.get(uid).nickName);
            }
        }, 5000));

        // TYPE_INT_RGB starts with all pixels zero, so this writes an 8 by 8 black PNG to the
        // cache. Its exact bytes are compared later with the server's stored upload.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        editor.findViewById(R.id.rl_userimage).performClick();
        // option_2 in the latest popup must start a picker; the next assertion checks that the
        // started intent's action is ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.option_2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // No gallery app runs here, so its reply is fed back directly: onActivityResult gets the
        // same request code, RESULT_OK and the file's URI.
        shadowOf(editor).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The tiny head image in the local user info turns non-empty once the upload has finished.
        // 10000 ms is allowed for the round trip.
        assertTrue(app.until(() -> UserUtil.readUserInfo().getTinyHeadImg() != null && !UserUtil.readUserInfo().getTinyHeadImg().isEmpty(), 10000));
        synchronized (st) {
            Store.User u = st.users.get(uid);
            // The server is expected to store 女 as gender 0 and 音乐 as hobby 4. The avatar's stored
            // upload must match the written PNG byte for byte.
            assertEquals(0, u.gender);
            assertEquals(Arrays.asList(4), u.hobbies);
            assertArrayEquals(Files.readAllBytes(picture.toPath()), st.uploads.get(u.avatar).bytes);
        }
        // The editor's rows must show the saved values without the editor being reopened.
        assertEquals("改名后", ((TextView) editor.findViewById(R.id.tv_nice_name)).getText().toString());
        assertEquals("女", ((TextView) editor.findViewById(R.id.tv_gender)).getText().toString());
        assertEquals("音乐", ((TextView) editor.findViewById(R.id.tv_like)).getText().toString());
    }

    @Test
    public void choosesPersonalTagsAndAHomeCityFromTheServersLists() {
        // The checks here read only the locally saved user info, so the uid is not kept.
        OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "标签");
        OldAccounts.loadLists(app);
        CreateImageActivity tags = open(CreateImageActivity.class);
        tags.findViewById(R.id.female).performClick();
        clickItem(tags, R.id.rec_mentalage, "90后");
        clickItem(tags, R.id.rec_constellation, "天秤座");
        app.step();
        tags.findViewById(R.id.tv_perfect).performClick();
        PerfectInfoActivity perfect = app.await(PerfectInfoActivity.class, 5000);
        clickItem(perfect, R.id.rec_place, "上海");
        // This step lets the city list refresh after 上海 is picked, before 徐汇区 is searched for.
        app.step();
        clickItem(perfect, R.id.rec_city, "徐汇区");
        clickItem(perfect, R.id.rec_industry, "教育");
        // These values are checked before btn_go is pressed, so choosing an item must save it
        // locally at once: residence 310002, gender code 20 and the constellation.
        assertEquals("310002", UserUtil.readUserInfo().getUser_Residenceid());
        assertEquals("20", UserUtil.readUserInfo().getUser_Gender());
        assertEquals("天秤座", UserUtil.readUserInfo().getUser_Constellation());
        perfect.findViewById(R.id.btn_go).performClick();
        assertNotNull(app.await(MainActivity.class, 5000));
    }

    /**
     * Searches only rows already laid out, after one step. It clicks the recycler_text child of
     * the first row whose visible texts include text. A row that is off screen counts as missing,
     * and the failure message lists the texts the list does show.
     */
    private void clickItem(Activity screen, int listId, String text) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        app.step();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).findViewById(R.id.recycler_text).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + AppDriver.visibleTexts(list));
    }

    @Test
    public void sendsFeedbackFromTheSettingsScreen() {
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "建议者");
        MoreActivity more = open(MoreActivity.class);
        more.findViewById(R.id.rl_feedback).performClick();
        FeedbackActivity feedback = app.await(FeedbackActivity.class, 5000);
        ((EditText) feedback.findViewById(R.id.feed_content)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.feed_submit).performClick();
        // The first submit has no contact. It must only show toast_feedback_no_contact, and the
        // second submit is the one that sends.
        app.step();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_feedback_no_contact), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feed_contact)).setText("13900000000");
        feedback.findViewById(R.id.feed_submit).performClick();
        // rl_yes_feedback becoming visible marks a sent form. The last entry of st.feedback is
        // then expected to hold the uid, the content and the contact, in that order.
        assertTrue(app.until(() -> feedback.findViewById(R.id.rl_yes_feedback).isShown(), 5000));
        synchronized (st) {
            String[] sent = st.feedback.get(st.feedback.size() - 1);
            assertEquals(Arrays.asList(String.valueOf(uid), "希望增加夜间模式", "13900000000"), Arrays.asList(sent));
        }
    }

    @Test
    public void logsOutFromTheOwnPage() {
        long uid = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "要走了");
        // The token is read while still logged in, because the check after logout looks it up in
        // deviceTokens.
        String token = UserUtil.readToken();
        IMActivity im = open(IMActivity.class);
        ((ViewPager) im.findViewById(R.id.vp_im)).setCurrentItem(1);
        app.step();
        assertTrue(AppDriver.visibleTexts(im).contains("要走了"));
        im.findViewById(R.id.quitLogin).performClick();
        assertTrue(app.until(() -> im.findViewById(R.id.login_layout).isShown(), 5000));
        synchronized (st) {
            // After logout the server keeps the device token but maps it to uid 0, and the local
            // user id becomes null.
            assertEquals(Long.valueOf(0), st.deviceTokens.get(token));
        }
        assertEquals(null, UserUtil.readUserInfo().getUser_Id());
        // the editor still opens from the page, with nothing filled in
        im.findViewById(R.id.edit_btn).performClick();
        EditorCenterActivity editor = app.await(EditorCenterActivity.class, 5000);
        // The step lets the editor fill its rows. With no user logged in, tv_hasbaby must show
        // editor_no_msg.
        app.step();
        assertEquals(editor.getString(R.string.editor_no_msg), ((TextView) editor.findViewById(R.id.tv_hasbaby)).getText().toString());
    }
}
