/*
 * Exercises the IM app's profile screens reached from the 我 tab. The first test edits a customer's
 * name, sex and avatar. The second edits a consultant's mobile number while the company number
 * stays as it was. Accounts are made and logged in through ImAccounts. Each edit is awaited on the
 * detail screen before the next one starts. The avatar goes from the album picker through a
 * cropper Intent whose result the test supplies itself. The Store and the avatar address are then
 * read back.
 */
package com.mitalio.zhuoxinim;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.personl.EditInfoActivity;
import com.mitalio.zhuoxinim.activity.personl.MeCreatorDetailActivity;
import com.mitalio.zhuoxinim.activity.personl.MeFCDetailActivity;
import com.mitalio.zhuoxinim.activity.personl.UpdateSexActivity;
import com.mitalio.zhuoxinim.choosemorepic.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

import standin.server.Store;

import static com.mitalio.zhuoxinim.ImAccounts.tap;
import static com.mitalio.zhuoxinim.ImAccounts.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IM profile: from the 我 tab, the name and the sex edited (saveCustInfoByField) and a new avatar (setCustAvatar), read back. */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    private final AppDriver app = new AppDriver();

    @Test
    public void editsTwoFieldsAndTheAvatar() throws Exception {
        String phone = ImAccounts.phone();
        // The customer starts with the name 钱旧, which the detail screen must show before any edit.
        ImAccounts.customer(phone, "secret1", "钱旧");
        TabMenuActivity tabs = ImAccounts.logIn(app, phone, "secret1");
        ImAccounts.tapText(tabs, "我");
        app.step();
        tap(tabs, R.id.me_layout);
        MeCreatorDetailActivity detail = app.await(MeCreatorDetailActivity.class, 5000);
        // If the wait fails, its message lists all texts visible on the screen.
        assertTrue(AppDriver.visibleTexts(detail).toString(), app.until(() -> "钱旧".equals(text(detail, R.id.me_detail_creator_my_name)), 5000));
        assertEquals("拙心科技", text(detail, R.id.me_detail_creator_my_company));

        tap(detail, R.id.me_detail_creator_my_name_layout);
        EditInfoActivity name = app.await(EditInfoActivity.class, 5000);
        // The editor opens filled with the current name.
        assertEquals("钱旧", ((EditText) name.findViewById(R.id.edit_info_edittext)).getText().toString());
        type(name, R.id.edit_info_edittext, "钱新");
        tap(name, R.id.title_right_layout);
        assertTrue(app.until(() -> app.top() == detail && "钱新".equals(text(detail, R.id.me_detail_creator_my_name)), 5000));

        tap(detail, R.id.me_detail_creator_my_sex_layout);
        UpdateSexActivity sex = app.await(UpdateSexActivity.class, 5000);
        // Tapping the girl row saves and returns. The detail shows 女, which the server stores as
        // sex "2".
        tap(sex, R.id.update_sex_girl_layout);
        assertTrue(app.until(() -> app.top() == detail && "女".equals(text(detail, R.id.me_detail_creator_my_sex)), 5000));

        // the avatar: a picture from the album, cut square by the device's cropper
        String picked = ImAccounts.gallery(1).get(0);
        Intent crop = new Intent("com.android.camera.action.CROP").setType("image/*");
        ResolveInfo cropper = new ResolveInfo();
        cropper.activityInfo = new ActivityInfo();
        cropper.activityInfo.packageName = "com.android.camera";
        cropper.activityInfo.name = "com.android.camera.CropImage";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(crop, cropper);
        tap(detail, R.id.me_detail_creator_my_avatar);
        // The avatar tap opens a dialog, and its album entry opens PhotoActivity.
        RegisterTest.tapInDialog("从手机相册选择");
        PhotoActivity picker = app.await(PhotoActivity.class, 5000);
        // Picks the first album in the list, then the first picture in the grid, then taps 完成.
        RegisterTest.find(picker.getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
        RegisterTest.find(picker.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        ImAccounts.tapText(picker, "完成");
        assertTrue(app.until(() -> app.top() == detail, 5000));
        // The detail screen must have started the cropper for a result, with the picked file's Uri
        // as its data.
        ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
        assertNotNull("the cropper was not asked", asked);
        assertEquals(Uri.fromFile(new File(picked)), asked.intent.getData());
        // The app names the output file in EXTRA_OUTPUT. The test writes a 240 by 240 picture
        // there and returns RESULT_OK, taking the cropper's part.
        Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] square = ImAccounts.picture(240, 240);
        Files.write(new File(out.getPath()).toPath(), square);
        shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));
        assertTrue(app.until(() -> "头像修改成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        // The cropped picture goes to the output file, so the picked album file must still exist
        // afterwards.
        assertTrue("the album's picture is kept", new File(picked).exists());

        // Under the Store's lock: the new nickname, the customer field sex "2" for 女, and an
        // avatar path starting with head/.
        synchronized (AppDriver.server().state()) {
            Store.User u = AppDriver.server().state().userByPhone(phone);
            assertEquals("钱新", u.nickName);
            assertEquals("2", AppDriver.server().state().customers.byUid.get(u.uid).fields.get("sex"));
            assertTrue(u.avatar.startsWith("head/"));
        }
        // read back: the profile again from the 我 tab, and the picture at the customer's avatar address
        detail.finish();
        app.step();
        assertTrue(AppDriver.visibleTexts(tabs).contains("钱新"));
        tap(tabs, R.id.me_layout);
        MeCreatorDetailActivity again = app.await(MeCreatorDetailActivity.class, 5000);
        assertTrue(app.until(() -> "女".equals(text(again, R.id.me_detail_creator_my_sex)), 5000));
        assertEquals("钱新", text(again, R.id.me_detail_creator_my_name));
        // The avatar address from the app's config must answer with status 200 and a JPEG.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(ZhuoXinImApplication.config.getUserAvatar()).openConnection();
        assertEquals(200, c.getResponseCode());
        assertEquals("image/jpeg", c.getContentType());
    }

    /** A consultant's mobile number and his company's number are two fields: editing one leaves the other. */
    @Test
    public void aConsultantsMobileNumberIsSavedApartFromTheCompanyNumber() {
        String phone = ImAccounts.phone();
        JSONObject session = ImAccounts.customer(phone, "secret1", "孙顾问");
        // Saving the base info with cust_class 3 makes this account a consultant, whose profile
        // opens as MeFCDetailActivity.
        ImAccounts.ok(ImAccounts.elite("customer.saveCustBaseInfo", session, "step", 2, "cust_name", "孙顾问",
                "company_name", "拙心科技", "job_name", "", "company_url", "", "cust_class", 3, "email", ""));
        // The company number is saved as field tel before login, so it comes with the profile.
        ImAccounts.ok(ImAccounts.elite("customer.saveCustInfoByField", session, "field", "tel", "value", "010-62345678"));
        TabMenuActivity tabs = ImAccounts.logIn(app, phone, "secret1");
        ImAccounts.tapText(tabs, "我");
        app.step();
        tap(tabs, R.id.me_layout);
        MeFCDetailActivity detail = app.await(MeFCDetailActivity.class, 5000);
        assertTrue(app.until(() -> "010-62345678".equals(text(detail, R.id.me_detail_fc_my_companynum)), 5000));

        // The phone row edits the mobile number. After saving, the company number must be
        // unchanged, and it is checked again once the screen is reopened.
        tap(detail, R.id.me_detail_fc_my_phone_layout);
        EditInfoActivity edit = app.await(EditInfoActivity.class, 5000);
        type(edit, R.id.edit_info_edittext, "13912345678");
        tap(edit, R.id.title_right_layout);
        assertTrue(app.until(() -> app.top() == detail && "13912345678".equals(text(detail, R.id.me_detail_fc_my_phonenum)), 5000));
        detail.finish();
        app.step();
        tap(tabs, R.id.me_layout);
        MeFCDetailActivity again = app.await(MeFCDetailActivity.class, 5000);
        assertTrue(app.until(() -> "13912345678".equals(text(again, R.id.me_detail_fc_my_phonenum)), 5000));
        assertEquals("010-62345678", text(again, R.id.me_detail_fc_my_companynum));
    }

    /**
     * Reads the text of the view with this id. It throws ClassCastException if the view is not a
     * TextView, and NullPointerException if the activity has no view with that id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
