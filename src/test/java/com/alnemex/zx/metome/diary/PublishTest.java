/*
 * Publishes diaries through the app's screens and checks what reaches the server. Each test
 * registers a fresh user through the server's API and starts the app as that user. It then drives
 * the writer, the cover and more-picture pickers, the camera, or the forward screen, and verifies
 * the result through the server's Store (postsOf) or its API. Picture tests first fill the device
 * gallery with generated PNGs via galleryWith, so the pickers have pictures to list. The fields me
 * and main are set by openWriter or by the test itself, and later assertions and openForward read
 * them, so they must be set first.
 */
package com.alnemex.zx.metome.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.ugc.PublishForwardActivity;
import com.alnemex.zx.metome.activity.ugc.PublishUgcFirstImgActivity;
import com.alnemex.zx.metome.activity.ugc.PublishUgcMoreImgActivity;
import com.alnemex.zx.metome.activity.ugc.PublishUgcWriteTextActivity;
import com.alnemex.zx.metome.bean.qiniu.QiNiuToken;
import com.alnemex.zx.metome.bean.ugc.OriUgc;
import com.alnemex.zx.metome.managers.qiniu.QiNiuManagers;
import com.alnemex.zx.metome.utils.SharedPrefsUtils;
import com.alnemex.zx.metome.view.clipview.CropperView;
import com.alnemex.zx.metome.view.showpic.PictureShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Store;

import static com.alnemex.zx.metome.diary.DiaryFixtures.diaryOf;
import static com.alnemex.zx.metome.diary.DiaryFixtures.findText;
import static com.alnemex.zx.metome.diary.DiaryFixtures.galleryWith;
import static com.alnemex.zx.metome.diary.DiaryFixtures.newUser;
import static com.alnemex.zx.metome.diary.DiaryFixtures.openDiaryTab;
import static com.alnemex.zx.metome.diary.DiaryFixtures.popup;
import static com.alnemex.zx.metome.diary.DiaryFixtures.post;
import static com.alnemex.zx.metome.diary.DiaryFixtures.postsOf;
import static com.alnemex.zx.metome.diary.DiaryFixtures.publish;
import static com.alnemex.zx.metome.diary.DiaryFixtures.startAs;
import static com.alnemex.zx.metome.diary.DiaryFixtures.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing a diary from the centre create button, with a cover and more pictures, and forwarding a post. */
@RunWith(AppTestRunner.class)
public class PublishTest {

    /**
     * JUnit creates a new instance for each test, so the driver, me and main never carry over
     * between tests.
     */
    private final AppDriver app = new AppDriver();
    private JSONObject me;
    private MainActivity main;

    /** The create menu opens by itself on start; its diary entry opens the writer (and shows the diary tab). */
    private PublishUgcWriteTextActivity openWriter(String nickName) {
        me = newUser(nickName);
        main = startAs(app, me);
        final View create = main.findViewById(R.id.create_diary_btn);
        // The create button is clicked only once the create menu opened on start shows it.
        assertTrue(app.until(() -> create.getVisibility() == View.VISIBLE, 3000));
        create.performClick();
        PublishUgcWriteTextActivity w = app.await(PublishUgcWriteTextActivity.class, 5000);
        assertNotNull(w);
        return w;
    }

    /**
     * The step lets the screen react to the new text, e.g. enabling complete, before the next
     * assertion.
     */
    private void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        app.step();
    }

    /** Types a feeling and confirms it with the keyboard's done key, which makes it a tag. */
    private void addTag(View screen, String feeling) {
        EditText input = (EditText) screen.findViewById(R.id.et_ifeel);
        input.setText(feeling);
        // The done action is sent straight to the field, which turns the typed feeling into a tag.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        app.step();
    }

    private static List<Long> newestIds(JSONObject viewer) {
        List<Long> ids = new ArrayList<>();
        // Reads the newest feed as viewer and collects the post ids in the reply's order.
        JSONArray a = post("/api/home/newest", viewer, "sinceId", "0").getJSONObject("result").getJSONArray("newestData");
        for (int i = 0; i < a.size(); i++) {
            ids.add(a.getJSONObject(i).getLong("id"));
        }
        return ids;
    }

    @Test
    public void aTextDiaryIsPublishedAndShowsInMyDiaryAndTheLatestFeed() {
        PublishUgcWriteTextActivity w = openWriter("写字的人");
        addTag(w.getWindow().getDecorView(), "开心");
        type(w.getWindow().getDecorView(), R.id.et_ifeel_content, "今天天气很好");
        tap(app, w.findViewById(R.id.tv_complete));

        // The post shows on the server only after the app sends it, so this polls for up to 10 s.
        assertTrue(app.until(() -> postsOf(me.getLongValue("uid")).size() == 1, 10000));
        Store.Post p = postsOf(me.getLongValue("uid")).get(0);
        assertEquals("开心", p.feeling);
        assertEquals("今天天气很好", p.content);
        // Rights 1 is the public setting, which the diary list shows as the public label.
        assertEquals(1, p.rights);
        assertTrue(p.images.isEmpty());

        // The writer closes back to main, whose diary tab then lists the text and the public
        // label.
        assertTrue(app.until(() -> app.top() == main && findText(diaryOf(main).getView(), "今天天气很好") != null
                && findText(diaryOf(main).getView(), "公开") != null, 5000));
        // A second, new user finds the post in the newest feed.
        assertTrue(newestIds(newUser("读者")).contains(p.id));
    }

    @Test
    public void aDiaryWithACoverAndAnotherPictureUploadsBoth() {
        // Three pictures of widths 400, 440 and 480 (400 + 40 * i), all 300 high, in one folder.
        galleryWith(3);
        PublishUgcWriteTextActivity w = openWriter("拍照的人");

        // the cover: the picker shows the newest picture in the crop view; confirm crops it
        w.findViewById(R.id.rl_no_crop_img).performClick();
        PublishUgcFirstImgActivity first = app.await(PublishUgcFirstImgActivity.class, 5000);
        assertNotNull(first);
        assertEquals("所有图片 (4)", ((TextView) first.findViewById(R.id.tv_choose_dir)).getText().toString());
        // the album list: the pictures' one folder
        first.findViewById(R.id.tv_choose_dir).performClick();
        app.step();
        View albums = popup();
        ((View) findText(albums, "Camera ( 3 )").getParent()).performClick();
        app.step();
        assertEquals("Camera (3)", ((TextView) first.findViewById(R.id.tv_choose_dir)).getText().toString());
        // Confirming crops the picture and finishes the picker by itself.
        first.findViewById(R.id.ll_right).performClick();
        assertTrue(app.until(first::isDestroyed, 3000));
        app.step();
        assertEquals(View.VISIBLE, w.findViewById(R.id.rl_exist_corp_img).getVisibility());
        assertEquals("封面", ((TextView) w.findViewById(R.id.tv_imgs_count)).getText().toString());

        // one more: check the third picture, preview it, and complete
        w.findViewById(R.id.iv_add_img).performClick();
        PublishUgcMoreImgActivity more = app.await(PublishUgcMoreImgActivity.class, 5000);
        assertNotNull(more);
        GridView grid = (GridView) more.findViewById(R.id.gv_photo_list);
        // Grid cells attach asynchronously; the wait's result isn't checked, so a missing cell
        // fails at getChildAt.
        app.until(() -> grid.getChildCount() >= 3, 2000);
        // The status icon selects the third cell (count 1), while a click on the cell itself opens
        // the preview.
        grid.getChildAt(2).findViewById(R.id.iv_selected_status).performClick();
        app.step();
        assertEquals("1", ((TextView) more.findViewById(R.id.tv_selectedCount)).getText().toString());
        grid.getChildAt(2).performClick();
        PictureShowActivity show = app.await(PictureShowActivity.class, 5000);
        assertNotNull(show);
        assertEquals("1", ((TextView) show.findViewById(R.id.tv_selectedCount)).getText().toString());
        show.findViewById(R.id.tv_selectedConfirm).performClick();
        assertTrue(app.until(show::isDestroyed, 3000));
        more.findViewById(R.id.tv_selectedConfirm).performClick();
        assertTrue(app.until(more::isDestroyed, 3000));
        app.step();
        // Two preview pages: the cover and the one added picture.
        assertEquals(2, ((ViewPager) w.findViewById(R.id.gvp_preview_img)).getAdapter().getCount());

        addTag(w.getWindow().getDecorView(), "旅行");
        tap(app, w.findViewById(R.id.tv_complete));

        // Up to 15 s, as both pictures are uploaded before the post is sent.
        assertTrue(app.until(() -> postsOf(me.getLongValue("uid")).size() == 1, 15000));
        Store.Post p = postsOf(me.getLongValue("uid")).get(0);
        assertEquals("旅行", p.feeling);
        assertEquals(2, p.images.size());
        synchronized (AppDriver.server().state()) {
            for (String key : p.images) {
                // Each image key of the post names an upload holding bytes.
                assertTrue(AppDriver.server().state().uploads.get(key).bytes.length > 0);
            }
        }
        JSONObject mine = post("/api/content/myPublish", me, "customerId", me.getString("uid"), "sinceId", "0");
        JSONObject row = mine.getJSONObject("result").getJSONArray("results").getJSONObject(0);
        // The user's own list reports both pictures of the newest post.
        assertEquals(2, row.getIntValue("imageCount"));
        assertTrue(newestIds(newUser("看图的人")).contains(p.id));
    }

    @Test
    public void aPhotoTakenWithTheCameraIsShownForCropping() throws Exception {
        // The camera is only offered with mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        galleryWith(1);
        PublishUgcWriteTextActivity w = openWriter("拍照的人");
        w.findViewById(R.id.rl_no_crop_img).performClick();
        PublishUgcFirstImgActivity first = app.await(PublishUgcFirstImgActivity.class, 5000);
        assertNotNull(first);
        first.findViewById(R.id.ll_bottom_right).performClick();
        // getNext takes the camera request off the queue, unlike a peek.
        ShadowActivity.IntentForResult camera = shadowOf(first).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // the camera writes the photo where it was asked to; the file is scanned, and the media store then lists it first
        String photo = galleryWith(2).get(1);
        // Files.copy without options fails if the target exists, so the camera output must be a
        // new file.
        Files.copy(new File(photo).toPath(), DiaryFixtures.cameraOutput(output).toPath());
        // The camera hands back no data, as the photo is already at EXTRA_OUTPUT.
        shadowOf(first).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, ShadowMediaScannerConnection.getSavedPaths().size());
        String taken = ShadowMediaScannerConnection.getSavedPaths().iterator().next();
        assertTrue(Arrays.equals(Files.readAllBytes(new File(photo).toPath()), Files.readAllBytes(new File(taken).toPath())));
        // The media store is made to list the taken photo first, then the scan callback is called
        // directly.
        DiaryFixtures.Gallery.paths.add(0, taken);
        first.onScanCompleted(taken, null);
        app.step();
        assertEquals("所有图片 (4)", ((TextView) first.findViewById(R.id.tv_choose_dir)).getText().toString());
        CropperView preview = (CropperView) first.findViewById(R.id.cv_preview_img);
        // Width 440 shows the crop view holds the taken photo, not the first listed picture.
        assertEquals(440, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aFailedUploadLeavesTheDraftFailedAndItCanBeResent() {
        galleryWith(1);
        PublishUgcWriteTextActivity w = openWriter("倒霉的人");
        w.findViewById(R.id.rl_no_crop_img).performClick();
        PublishUgcFirstImgActivity first = app.await(PublishUgcFirstImgActivity.class, 5000);
        // The step lets the picker load its picture before confirming.
        app.step();
        first.findViewById(R.id.ll_right).performClick();
        assertTrue(app.until(first::isDestroyed, 3000));
        app.step();
        addTag(w.getWindow().getDecorView(), "郁闷");

        // the image cloud refuses the cached upload token
        final QiNiuManagers qiniu = QiNiuManagers.getInstance(RuntimeEnvironment.getApplication());
        // The app's own cached token must exist first; it is then overwritten with one the server
        // refuses.
        assertTrue(app.until(() -> qiniu.readQiNiuToken() != null, 5000));
        QiNiuToken refused = new QiNiuToken();
        refused.setToken("standin:bad:bad");
        refused.setExpireTime(3600 * 1000);
        qiniu.saveQiNiuToken(refused);
        tap(app, w.findViewById(R.id.tv_complete));

        // The diary list shows the draft's failure label, and nothing was stored.
        assertTrue(app.until(() -> app.top() == main && findText(diaryOf(main).getView(), "发送失败") != null, 15000));
        assertTrue(postsOf(me.getLongValue("uid")).isEmpty());
        // The draft is kept in the "oriUgcs" preferences under "tempUgcs" with the FAULT status.
        List<?> drafts = new SharedPrefsUtils(main, "oriUgcs").getObject("tempUgcs", ArrayList.class);
        assertEquals(1, drafts.size());
        assertEquals(OriUgc.UgcSendStatus.FAULT, ((OriUgc) drafts.get(0)).getSendStatus());

        // with a good token again, the draft's menu resends it
        new SharedPrefsUtils(main, "qiniu_info").clearSharedPreferences();
        findText(diaryOf(main).getView(), "发送失败").performClick();
        app.step();
        View menu = popup();
        assertNotNull(menu);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.resend).getVisibility());
        // A failed draft's menu offers resend but hides the private-rights item.
        assertEquals(View.GONE, menu.findViewById(R.id.right_private).getVisibility());
        menu.findViewById(R.id.resend).performClick();
        assertTrue(app.until(() -> postsOf(me.getLongValue("uid")).size() == 1, 15000));
        assertEquals(1, postsOf(me.getLongValue("uid")).get(0).images.size());
        assertTrue(app.until(() -> findText(diaryOf(main).getView(), "公开") != null, 5000));
        // A successful resend removes the draft.
        assertTrue(new SharedPrefsUtils(main, "oriUgcs").getObject("tempUgcs", ArrayList.class).isEmpty());
    }

    @Test
    public void anEmptyDiaryCannotBeCompleted() {
        PublishUgcWriteTextActivity w = openWriter("犹豫的人");
        View complete = w.findViewById(R.id.tv_complete);
        // With neither feeling tag nor text, complete starts disabled.
        assertFalse(complete.isEnabled());
        // text without a feeling tag
        type(w.getWindow().getDecorView(), R.id.et_ifeel_content, "只有内容");
        assertFalse(complete.isEnabled());
        // tap sends real touch events, which the disabled view ignores, so the writer stays on
        // top.
        tap(app, complete);
        assertTrue(app.top() instanceof PublishUgcWriteTextActivity);
        // a tag without text or picture
        type(w.getWindow().getDecorView(), R.id.et_ifeel_content, "");
        addTag(w.getWindow().getDecorView(), "平静");
        assertFalse(complete.isEnabled());
        tap(app, complete);
        assertTrue(app.top() instanceof PublishUgcWriteTextActivity);
        // Nothing was saved as a draft, so the key was never written.
        assertNull(new SharedPrefsUtils(w, "oriUgcs").getObject("tempUgcs", ArrayList.class));
        assertTrue(postsOf(me.getLongValue("uid")).isEmpty());
        // both: now it may be completed
        type(w.getWindow().getDecorView(), R.id.et_ifeel_content, "有了内容");
        // A tag plus text enables complete.
        assertTrue(complete.isEnabled());
    }

    @Test
    public void aForwardIsPublishedWithTheForwardedPostsId() {
        JSONObject author = newUser("原作者");
        long cid = publish(author, "感动", "值得转发的一篇");
        me = newUser("转发的人");
        main = startAs(app, me);
        // the diary tab's list is the one that sends drafts
        openDiaryTab(app, main);
        PublishForwardActivity f = openForward(cid, "值得转发的一篇");
        assertTrue(AppDriver.visibleTexts(f).contains("值得转发的一篇"));
        sendForward(f, "共鸣");

        assertTrue(app.until(() -> postsOf(me.getLongValue("uid")).size() == 1, 10000));
        Store.Post p = postsOf(me.getLongValue("uid")).get(0);
        // Type 1 with forwardCid set marks a forward of the author's post.
        assertEquals(1, p.type);
        assertEquals(cid, p.forwardCid);
        assertEquals("共鸣", p.feeling);
        JSONArray notices = post("/api/user/userNotice", author, "sinceId", "0").getJSONObject("result").getJSONArray("userNoticeList");
        // The author's first notice is the forward notice.
        assertEquals(Store.Notice.FORWARD, notices.getJSONObject(0).getIntValue("noticeType"));
    }

    @Test
    public void aForwardMadeWhileACentreIsOpenIsPublishedOnce() {
        JSONObject author = newUser("被看的人");
        long cid = publish(author, "感动", "从主页转发");
        me = newUser("看主页的人");
        main = startAs(app, me);
        openDiaryTab(app, main);
        // the author's centre, with its own diary list, stays open under the forward
        PersonalCenterActivity.APIs.start(main, author.getLongValue("uid"));
        assertNotNull(app.await(PersonalCenterActivity.class, 10000));
        sendForward(openForward(cid, "从主页转发"), "同感");

        assertTrue(app.until(() -> !postsOf(me.getLongValue("uid")).isEmpty(), 10000));
        // Always waits the full second, giving a duplicate send time to reach the server before
        // the count is checked.
        app.until(() -> false, 1000);
        assertEquals(1, postsOf(me.getLongValue("uid")).size());
    }

    /** What the post's details screen sends for its forward entry. */
    private PublishForwardActivity openForward(long cid, String title) {
        Intent forward = new Intent(main, PublishForwardActivity.class);
        forward.putExtra("forwardId", cid);
        forward.putExtra("sysDetailsTitle", title);
        forward.putExtra("sysDetailsThumbnail", "");
        // Started directly through the driver instead of from a details screen.
        return (PublishForwardActivity) app.start(forward);
    }

    private void sendForward(PublishForwardActivity f, String feeling) {
        // The feeling is typed into the field without the done action.
        type(f.getWindow().getDecorView(), R.id.et_ifeel, feeling);
        ((View) findText(f.getWindow().getDecorView(), "发布").getParent()).performClick();
    }
}
