/*
 * Registers a new account through the app's screens and then checks the refusals on the phone
 * screen, each test running under the app's test runner with the `app` driver inherited from
 * AccountScreens. The phone screen is always reached from the login guide, and the SMS code is
 * read back from the test server with pendingCode. In the first test, the nickname and password
 * lead to the upgrade screen. There a gallery pick and the likes screen's result are fed back by
 * hand, and finish reaches the main screen. The server's Store is then read under its own lock to
 * check the stored user, hobbies and avatar bytes.
 */
package com.alnemex.zx.metome.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.activity.editor.LikesActivity;
import com.alnemex.zx.metome.activity.login.LoginRegisterGuideActivity;
import com.alnemex.zx.metome.activity.register.RegisterActivity;
import com.alnemex.zx.metome.activity.register.RegisterIdentifyingActivity;
import com.alnemex.zx.metome.activity.register.RegisterUpgradeActivity;
import com.alnemex.zx.metome.managers.user.UserManager;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with an SMS code and complete the profile (with the avatar upload); then refused phones and codes. */
@RunWith(AppTestRunner.class)
public class RegisterTest extends AccountScreens {

    /**
     * "136" plus the last eight decimal digits of nanoTime, zero-padded to 11 digits; e.g.
     * nanoTime 123456789012 gives 13656789012, which makes a number that already has an account
     * unlikely.
     */
    private final String phone = String.format("136%08d", System.nanoTime() % 100000000L);

    /** The phone screen, opened from the login guide. */
    private RegisterIdentifyingActivity openRegister() {
        // The app is launched only when the guide isn't already on top; after the back press in
        // the refusal test the guide on top is reused.
        if (!(app.top() instanceof LoginRegisterGuideActivity)) {
            app.launch();
        }
        app.await(LoginRegisterGuideActivity.class, 10000).findViewById(R.id.btn_register_guide).performClick();
        return app.await(RegisterIdentifyingActivity.class, 5000);
    }

    /** Types the phone and asks for a code. */
    private RegisterIdentifyingActivity askForCode() {
        RegisterIdentifyingActivity identify = openRegister();
        ((EditText) identify.findViewById(R.id.input_phone_number)).setText(phone);
        identify.findViewById(R.id.btn_send_identifying_code).performClick();
        // The code exists only once the server has recorded it; the result of until isn't checked
        // here, so a missing code fails later in the caller.
        app.until(() -> AppDriver.server().pendingCode(phone, 0) != null, 5000);
        return identify;
    }

    private void enterCode(RegisterIdentifyingActivity identify, String code) {
        ((EditText) identify.findViewById(R.id.input_identifying_code)).setText(code);
        identify.findViewById(R.id.btn_register_next).performClick();
    }

    /**
     * Only the list's attached children are searched, so an item scrolled off screen ends in an
     * AssertionError listing the visible texts.
     */
    private static View childWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + AppDriver.visibleTexts(list));
    }

    @Test
    public void registersCompletesTheProfileAndLandsOnMain() throws Exception {
        RegisterIdentifyingActivity identify = askForCode();
        // The code comes from the server's record, not from an SMS.
        enterCode(identify, AppDriver.server().pendingCode(phone, 0));
        RegisterActivity register = app.await(RegisterActivity.class, 5000);
        ((EditText) register.findViewById(R.id.input_nickname)).setText("新朋友");
        ((EditText) register.findViewById(R.id.input_password)).setText("abc123");
        register.findViewById(R.id.btn_register).performClick();
        RegisterUpgradeActivity upgrade = app.await(RegisterUpgradeActivity.class, 5000);
        assertNotNull(upgrade);

        // avatar: the gallery hands back a picture, which is uploaded and set as the avatar
        String defaultAvatar = UserManager.readUserInfo().getAvatar();
        // An 8x8 PNG in the cache dir; its bytes are compared with the stored upload at the end.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        upgrade.findViewById(R.id.iv_register_header).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.bt_gallery).performClick();
        // Peeking leaves the pick request queued; its request code is needed to hand the result
        // back.
        ShadowActivity.IntentForResult pick = shadowOf(upgrade).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The result goes through the app's own result handling, with the picture's file URI as
        // the gallery's answer.
        shadowOf(upgrade).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The avatar value changes only after the upload, so it is compared with the value read
        // before the pick, for up to 10 s.
        assertTrue(app.until(() -> !UserManager.readUserInfo().getAvatar().equals(defaultAvatar), 10000));

        // likes: chosen on the likes screen and handed back
        upgrade.findViewById(R.id.rl_like_box).performClick();
        // Peeked before the likes screen is awaited, so its request code pairs the likes result
        // with the upgrade screen.
        ShadowActivity.IntentForResult likesRequest = shadowOf(upgrade).peekNextStartedActivityForResult();
        LikesActivity likes = app.await(LikesActivity.class, 5000);
        RecyclerView list = (RecyclerView) likes.findViewById(R.id.recyclerView);
        childWithText(list, "电影").performClick();
        // The step after each click lets the item's selection take effect before the next one.
        app.step();
        childWithText(list, "音乐").performClick();
        app.step();
        likes.findViewById(R.id.tv_confirm).performClick();
        app.step();
        // The likes screen's result code and intent are passed to the upgrade screen by hand,
        // under the request code peeked above.
        shadowOf(upgrade).callOnActivityResult(likesRequest.requestCode, shadowOf(likes).getResultCode(), shadowOf(likes).getResultIntent());
        // The likes are shown joined by commas in the order they were chosen.
        assertEquals("电影,音乐", ((TextView) upgrade.findViewById(R.id.tv_register_like)).getText().toString());

        upgrade.findViewById(R.id.btn_register_upgrade_finish).performClick();
        assertNotNull(app.await(MainActivity.class, 10000));
        Store st = AppDriver.server().state();
        // The hobbies are written on the server's side after the main screen shows, so they are
        // polled under the Store's lock until both arrive.
        assertTrue(app.until(() -> {
            synchronized (st) {
                return st.userByPhone(phone).hobbies.size() == 2;
            }
        }, 5000));
        synchronized (st) {
            Store.User me = st.userByPhone(phone);
            assertEquals("新朋友", me.nickName);
            assertEquals("abc123", me.password);
            assertEquals(Arrays.asList(3, 4), me.hobbies);
            // The user's avatar is the key into the uploads, whose bytes must equal the picked
            // file exactly.
            assertArrayEquals(Files.readAllBytes(picture.toPath()), st.uploads.get(me.avatar).bytes);
        }
    }

    @Test
    public void aMalformedOrTakenPhoneAndAWrongCodeAreRefused() {
        RegisterIdentifyingActivity identify = openRegister();
        EditText phoneField = (EditText) identify.findViewById(R.id.input_phone_number);
        // Seven digits: the send button is disabled without any click.
        phoneField.setText("1380000");
        assertFalse(identify.findViewById(R.id.btn_send_identifying_code).isEnabled());
        // a phone that already has an account gets no code
        phoneField.setText("13800000001");
        identify.findViewById(R.id.btn_send_identifying_code).performClick();
        assertTrue(app.until(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The refused number got no code.
        assertEquals(null, AppDriver.server().pendingCode("13800000001", 0));
        // back to the guide (the send button now counts down), then a new phone and a wrong code
        ((View) ((TitleBarView) identify.findViewById(R.id.titleView)).getLeftTextView().getParent()).performClick();
        app.step();
        identify = askForCode();
        String code = AppDriver.server().pendingCode(phone, 0);
        // Any code but the real one: "1111" when the code is "0000", otherwise "0000".
        enterCode(identify, code.equals("0000") ? "1111" : "0000");
        assertTrue(app.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertSame(identify, app.top());
        // The wrong guess keeps the same code pending on the server.
        assertEquals(code, AppDriver.server().pendingCode(phone, 0));
    }
}
