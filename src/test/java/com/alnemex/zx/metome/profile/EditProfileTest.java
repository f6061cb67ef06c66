/*
 * Drives the profile editor reached from the Mine tab and checks both what its screens show and
 * what the server's Store holds afterwards. Each test registers a fresh user, opens the app as
 * that user through the Profiles helpers, then taps from screen to screen, awaiting each new
 * activity by class because every tap opens or returns to a screen asynchronously. assertSame
 * checks confirm that leaving a sub-screen lands on the same editor instance, which carries the
 * unsaved edits until its own confirm sends them. Store reads go through Profiles.user or a block
 * synchronized on the Store, the same way the helpers read that shared state.
 */
package com.alnemex.zx.metome.profile;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.editor.EditInformationActivity;
import com.alnemex.zx.metome.activity.editor.EditNickNameActivity;
import com.alnemex.zx.metome.activity.editor.EditUserHeadActivity;
import com.alnemex.zx.metome.activity.editor.LikesActivity;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.view.WheelView;
import com.alnemex.zx.metome.view.headimage.ClipImageLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.server.Store;

import static com.alnemex.zx.metome.profile.Profiles.mineView;
import static com.alnemex.zx.metome.profile.Profiles.newUser;
import static com.alnemex.zx.metome.profile.Profiles.openMine;
import static com.alnemex.zx.metome.profile.Profiles.tap;
import static com.alnemex.zx.metome.profile.Profiles.text;
import static com.alnemex.zx.metome.profile.Profiles.type;
import static com.alnemex.zx.metome.profile.Profiles.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing my profile from the Mine tab (nickname, gender, likes, avatar), saved and read back. */
@RunWith(AppTestRunner.class)
public class EditProfileTest {

    /**
     * JUnit makes a new test instance per test method, so each test drives its own AppDriver.
     */
    private final AppDriver app = new AppDriver();

    @Test
    public void nicknameGenderAndLikesAreSavedAndReadBack() {
        // The tag suffix makes the nickname vary from run to run; the phone number returned is the
        // key for every later Store lookup.
        String me = newUser("旧名" + tag());
        String newName = "新名" + tag();
        MainActivity main = openMine(app, me);
        EditInformationActivity edit = openEditor(main);
        assertEquals(user(me).nickName, text(edit, R.id.tv_name));
        // A freshly signed-up user is expected to show 女 here, so the later switch to 男 is a real
        // change.
        assertEquals("女", text(edit, R.id.tv_gender));

        tap(edit, R.id.rl_box_nickname);
        // The nickname screen opens pre-filled with the current name, which the next assertion
        // checks before it is overwritten.
        EditNickNameActivity nick = app.await(EditNickNameActivity.class, 10000);
        assertEquals(user(me).nickName, text(nick, R.id.et_nickname));
        type((EditText) nick.findViewById(R.id.et_nickname), newName);
        tap(nick, R.id.tv_confirm);
        // Confirming the nickname only updates the editor on screen; nothing reaches the server
        // until the editor's own confirm.
        assertSame(edit, app.await(EditInformationActivity.class, 10000));
        assertEquals(newName, text(edit, R.id.tv_name));

        tap(edit, R.id.rl_box_gender);
        // The gender row opens a dialog with a wheel rather than a new activity, so pickOnWheel
        // works on the latest dialog.
        pickOnWheel("男");
        assertEquals("男", text(edit, R.id.tv_gender));

        tap(edit, R.id.rl_box_like);
        LikesActivity likes = app.await(LikesActivity.class, 10000);
        RecyclerView list = (RecyclerView) likes.findViewById(R.id.recyclerView);
        tap(withText(list, "电影"));
        // Each tap toggles a row; stepping lets that toggle settle before the next row is tapped.
        app.step();
        tap(withText(list, "阅读"));
        app.step();
        tap(likes, R.id.tv_confirm);
        assertSame(edit, app.await(EditInformationActivity.class, 10000));
        // The two chosen likes come back to the editor joined by a comma.
        assertEquals("电影,阅读", text(edit, R.id.tv_like));

        tap(edit, R.id.tv_confirm);
        // The editor closes once its save is done, so waiting for its destruction means the Store
        // now holds the edits.
        assertTrue(app.until(edit::isDestroyed, 10000));
        Store.User saved = user(me);
        assertEquals(newName, saved.nickName);
        // Picking 男 is stored as gender 1, and the likes 电影 and 阅读 as hobby ids 3 and 6.
        assertEquals(1, saved.gender);
        assertEquals(Arrays.asList(3, 6), saved.hobbies);
        // read back: the Mine tab shows the new name, and the editor opens on the saved values
        assertTrue(app.until(() -> AppDriver.visibleTexts(mineView(main)).contains(newName), 10000));
        // the tab also refreshes on resume; the editor takes any refreshed profile as its own answer and closes, so the
        // user opens it again once that answer is in
        app.until(() -> false, 1500);
        // Opening the editor a second time shows the values loaded back from the saved profile,
        // not the edits still held from the first visit.
        EditInformationActivity again = openEditor(main);
        assertEquals(newName, text(again, R.id.tv_name));
        assertEquals("男", text(again, R.id.tv_gender));
        assertEquals("电影,阅读", text(again, R.id.tv_like));
    }

    /**
     * A name cleared with the delete icon must be refused with a toast, leave the nickname screen
     * open, and change nothing on the server.
     */
    @Test
    public void anEmptyNicknameIsRefused() {
        String me = newUser("留名" + tag());
        String name = user(me).nickName;
        EditInformationActivity edit = openEditor(openMine(app, me));
        tap(edit, R.id.rl_box_nickname);
        EditNickNameActivity nick = app.await(EditNickNameActivity.class, 10000);
        tap(nick, R.id.iv_delete_img);
        assertEquals("", text(nick, R.id.et_nickname));
        tap(nick, R.id.tv_confirm);
        app.step();
        assertEquals("输入有误", ShadowToast.getTextOfLatestToast());
        // The refused confirm keeps the nickname screen on top instead of returning to the editor.
        assertSame(nick, app.top());
        // Leaving through the title bar's back box drops the empty entry, so the editor still
        // shows the old name.
        Profiles.back(app, nick);
        assertEquals(name, text(edit, R.id.tv_name));
        tap(edit, R.id.tv_confirm);
        assertTrue(app.until(edit::isDestroyed, 10000));
        assertEquals(name, user(me).nickName);
    }

    /**
     * A user whose avatar is set on the server sees it in the clip view, and confirming uploads
     * the clipped picture under a new key.
     */
    @Test
    public void myAvatarIsClippedAndUploadedAsTheNewOne() {
        String me = newUser("换头像" + tag());
        // The avatar is set before the app opens, so the profile the editor loads already has one.
        Profiles.avatar(me, "seed-avatar-luna");
        EditInformationActivity edit = openEditor(openMine(app, me));
        tap(edit, R.id.rl_box_head);
        EditUserHeadActivity head = app.await(EditUserHeadActivity.class, 10000);
        // the current avatar is downloaded into the clip view (a user without one gets the default picture instead)
        assertFalse(head.findViewById(R.id.default_pic_layout).isShown());
        ClipImageLayout clip = (ClipImageLayout) head.findViewById(R.id.id_clipImageLayout);
        // The picture arrives by download, so the test waits until the zoom view has a drawable
        // before confirming the clip.
        assertTrue(app.until(() -> clip.getZoomImageView().getDrawable() != null, 10000));

        tap(head, R.id.confirm);
        // The upload succeeded once the stored avatar key differs from the seeded one.
        assertTrue(app.until(() -> !"seed-avatar-luna".equals(user(me).avatar), 10000));
        Store st = AppDriver.server().state();
        synchronized (st) {
            // The new key must name an upload in the Store that holds at least one byte.
            assertTrue(st.uploads.get(user(me).avatar).bytes.length > 0);
        }
        // the editor reads the new profile back and closes; the saved user has the new avatar
        assertTrue(app.until(edit::isDestroyed, 10000));
        // The locally saved user keeps the avatar as a path or address ending in the stored key,
        // hence the endsWith check on "/" plus the key.
        assertTrue(UserManager.readUserInfo().getAvatar().endsWith("/" + user(me).avatar));
    }

    /**
     * With no avatar, the default picture opens a popup whose gallery button starts an image-pick
     * activity for a result; the test stops at the request, so no picture is ever returned.
     */
    @Test
    public void aUserWithoutAvatarGetsTheDefaultPictureAndTheGalleryToPickOne() {
        String me = newUser("无头像" + tag());
        EditInformationActivity edit = openEditor(openMine(app, me));
        tap(edit, R.id.rl_box_head);
        EditUserHeadActivity head = app.await(EditUserHeadActivity.class, 10000);
        assertTrue(head.findViewById(R.id.default_pic_layout).isShown());
        tap(head, R.id.default_pic);
        // The popup is a PopupWindow rather than a dialog, so it is found through the
        // application's shadow.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_gallery));
        // peek leaves the recorded request in place and only inspects it.
        ShadowActivity.IntentForResult pick = shadowOf(head).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
    }

    /**
     * nanoTime modulo 10000 keeps at most four digits, for example 123456789 gives "6789"; a
     * negative nanoTime gives a leading minus.
     */
    private static String tag() {
        return Long.toString(System.nanoTime() % 10000);
    }

    /**
     * Taps the Mine tab's edit entry and returns the editor that opens, failing the test if none
     * appears in time.
     */
    private EditInformationActivity openEditor(MainActivity main) {
        tap(mineView(main).findViewById(R.id.tv_edit));
        EditInformationActivity edit = app.await(EditInformationActivity.class, 10000);
        assertNotNull(edit);
        return edit;
    }

    /** Scrolls the wheel of the dialog on screen to item and lets go, then confirms. */
    private void pickOnWheel(String item) {
        // The gender wheel lives in the dialog shown last, so the dialog has to be open before
        // this is called.
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) d.getWindow().getDecorView().findViewById(R.id.wheel);
        // The row to scroll to is the item's index minus the wheel's offset, for example index 3
        // with offset 2 scrolls down 1 row.
        int row = wheel.getItems().indexOf(item) - wheel.getOffset();
        // The height of one row is read from the first child of the wheel's first child, so the
        // wheel must already be laid out.
        int rowHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight();
        app.step();
        wheel.scrollTo(0, row * rowHeight);
        // A lone ACTION_UP ends the scroll as a finger lifting would, letting the wheel settle on
        // the row it stopped at.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // A condition that never holds makes until wait its full time, giving the settle time to
        // run.
        app.until(() -> false, 300);
        tap(d.getWindow().getDecorView().findViewById(R.id.tv_confirm));
        app.step();
        // Confirming must close the dialog; a dialog still showing means the pick did not go
        // through.
        assertFalse(d.isShowing());
    }

    /**
     * Searches only the direct children of parent, so in a RecyclerView only rows that are laid
     * out can match, and the first match wins.
     */
    private static View withText(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (AppDriver.visibleTexts(child).contains(text)) {
                return child;
            }
        }
        // The failure lists every visible text under parent to show what was on screen instead.
        throw new AssertionError(text + " not in " + AppDriver.visibleTexts(parent));
    }
}
