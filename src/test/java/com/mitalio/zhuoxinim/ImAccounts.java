package com.mitalio.zhuoxinim;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.R;
import com.mitalio.zhuoxinim.activity.TabMenuActivity;
import com.mitalio.zhuoxinim.activity.login.LoginActivity;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static com.alnemex.zx.metome.AppDriver.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * What the IM tests share: a customer made through the IM API as its register screens make one, the login screen
 * started as its callers start it, typing and tapping, and pictures on the device for the pickers.
 */
public final class ImAccounts {

    private ImAccounts() {
    }

    /** A phone number no other test of this run has used. */
    public static String phone() {
        return AppDriver.freshPhone();
    }

    /** One eliteall call to the stand-in, with session (the query's cust_id, token, display_id) when given; its reply. */
    public static JSONObject elite(String call, JSONObject session, Object... form) {
        // "module.type" splits on the dot. For example, "login.sendCaptcha" gives
        // type=sendCaptcha&method=eliteall.login. A call without a dot throws an
        // ArrayIndexOutOfBoundsException.
        String[] c = call.split("\\.");
        // With no session, the query carries only type and method.
        String query = "/?" + (session == null ? "" : "cust_id=" + session.getString("cust_id") + "&token="
                + session.getString("token") + "&display_id=" + session.getString("display_id") + "&")
                + "type=" + c[1] + "&method=eliteall." + c[0];
        return AppDriver.post(query, form);
    }

    /** The reply, when it is a success; otherwise the test stops with it. */
    public static JSONObject ok(JSONObject reply) {
        // 2000 is success for these calls. On any other code, the failure message is the whole
        // reply.
        assertEquals(reply.toJSONString(), 2000, reply.getIntValue("code"));
        return reply;
    }

    /**
     * A customer (创业者) made as the register screens make one: a code sent and typed, the sign-up, the profile (name,
     * company) and the business card; the sign-up's session.
     */
    public static JSONObject customer(String phone, String password, String name) {
        ok(elite("login.sendCaptcha", null, "mobile_phone", phone, "is_register", 1));
        // The code is the one the server holds for the phone. The name is left empty here and set
        // at step 2; the reply's data is the session.
        JSONObject session = ok(elite("login.register", null, "mobile_phone", phone, "password", password, "cust_name", "",
                "phone_validate_code", server().pendingCode(phone, 0), "cust_class", 1)).getJSONObject("data");
        ok(elite("customer.saveCustBaseInfo", session, "step", 2, "cust_name", name, "company_name", "拙心科技",
                "job_name", "", "company_url", "", "cust_class", 1, "email", ""));
        // Step 3 uploads the card picture with cust_id and token in the query, but no display_id.
        ok(upload("/?cust_id=" + session.getString("cust_id") + "&token=" + session.getString("token")
                + "&type=saveCustBaseInfo&method=eliteall.customer&step=3", picture(200, 120)));
        return session;
    }

    /** A multipart upload of one file as the app's UploadFile sends it (field uploadedFile); the reply. */
    static JSONObject upload(String pathAndQuery, byte[] data) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + pathAndQuery).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            // The boundary must match the markers written below.
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xxtestxx");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("--xxtestxx\r\nContent-Disposition: form-data; name=\"uploadedFile\"; filename=\"a.png\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                out.write(data);
                out.write("\r\n--xxtestxx--\r\n".getBytes("UTF-8"));
            }
            // The \A delimiter reads the whole body as one token, and an empty body throws. An
            // error status makes getInputStream throw an IOException, which is rethrown as
            // IllegalStateException.
            return JSON.parseObject(new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG picture of the given size. */
    static byte[] picture(int width, int height) {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                // A gradient: red follows x and green follows y, with blue fixed at 90. For
                // example, at width 200 and x 100, red is 100*255/200 = 127.
                img.setRGB(x, y, new Color(x * 255 / width, y * 255 / height, 90).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The login screen as SettingActivity and RegisterActivity start it. */
    public static LoginActivity loginScreen(AppDriver app) {
        return (LoginActivity) app.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /** Logs in on the login screen; the tabs it opens. */
    public static TabMenuActivity logIn(AppDriver app, String phone, String password) {
        LoginActivity login = loginScreen(app);
        type(login, R.id.account_edit, phone);
        type(login, R.id.pwd_edit, password);
        tap(login, R.id.login_btn);
        // Logging in may take up to 10000 ms before the tabs appear.
        TabMenuActivity tabs = app.await(TabMenuActivity.class, 10000);
        assertNotNull("no tabs after logging in", tabs);
        return tabs;
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        // A missing id fails here, rather than as a NullPointerException on the tap.
        assertNotNull(v);
        v.performClick();
    }

    /** Taps the shown text view that says text. */
    public static void tapText(android.app.Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // findViewsWithText matches parts of the text and ignores case, so the exact text is
            // checked here. Hidden views are skipped.
            if (v.isShown() && text.contentEquals(((android.widget.TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on " + AppDriver.visibleTexts(a));
    }

    /** Pictures on the device, listed by a media store as the pickers query it. */
    public static List<String> gallery(int count) {
        return com.alnemex.zx.metome.diary.DiaryFixtures.galleryWith(count);
    }
}
