package com.alnemex.zx.metome.diary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.fragment.DiaryFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the diary tests share: users and their actions on the stand-in, the device's pictures, finding views. */
public final class DiaryFixtures {

    static final String PASSWORD = "123456";

    private DiaryFixtures() {
    }

    /** A user registered through the stand-in's own API (code, verify, sign up); the reply's fields. */
    static JSONObject newUser(String nickName) {
        String phone = AppDriver.freshPhone();
        JSONObject u = AppDriver.signUp(phone, PASSWORD, nickName);
        u.put("phone", phone);
        return u;
    }

    /** Starts the app as user (saved as after a login) and returns the main screen it reaches. */
    static MainActivity startAs(AppDriver app, JSONObject user) {
        AppDriver.saveLoggedInUser(user.getString("phone"), PASSWORD);
        app.launch();
        MainActivity main = app.await(MainActivity.class, 10000);
        assertNotNull(main);
        return main;
    }

    /** Closes the create menu the start opens (a touch on its mask) and taps the diary tab; returns the diary. */
    static DiaryFragment openDiaryTab(AppDriver app, MainActivity main) {
        View masker = main.findViewById(R.id.masker);
        assertTrue(app.until(() -> masker.getVisibility() == View.VISIBLE, 3000));
        tap(app, masker);
        diaryTab(main).performClick();
        assertTrue(app.until(() -> diaryOf(main).getView() != null, 3000));
        return diaryOf(main);
    }

    static View diaryTab(MainActivity main) {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (AppDriver.visibleTexts(bar.getChildAt(i)).contains("日记")) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no diary tab");
    }

    static DiaryFragment diaryOf(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.home_page_container);
        return (DiaryFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(MainActivity.FID_DIARY);
    }

    /** A finger's tap: down and up on the view, so a disabled view ignores it. */
    static void tap(AppDriver app, View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        app.step();
    }

    /** The content of the popup window shown last (a menu, the album list). */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A public text post of user's, published through the stand-in's API; its id. */
    static long publish(JSONObject user, String feeling, String content) {
        return post("/api/content/publish", user, "feeling", feeling, "content", content, "rights", "1", "imageUrls", "",
                "type", "0").getJSONObject("result").getLongValue("id");
    }

    /** The posts the stand-in holds for uid. */
    static List<Store.Post> postsOf(long uid) {
        List<Store.Post> out = new ArrayList<>();
        synchronized (AppDriver.server().state()) {
            for (Store.Post p : AppDriver.server().state().posts.values()) {
                if (p.uid == uid) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** A form POST to the stand-in, as user (uid/token) when given; the whole reply, which must be a success. */
    static JSONObject post(String path, JSONObject user, String... form) {
        List<Object> fields = new ArrayList<>();
        if (user != null) {
            fields.addAll(Arrays.asList("uid", user.getString("uid"), "token", user.getString("token")));
        }
        fields.addAll(Arrays.asList(form));
        return AppDriver.succeed(AppDriver.post(path, fields.toArray()));
    }

    /** Pictures on the device: PNG files in the app's cache dir, listed by a media store (the newest first). */
    public static List<String> galleryWith(int count) {
        return galleryWith(count, 400, 300);
    }

    public static List<String> galleryWith(int count, int width, int height) {
        List<String> paths = new ArrayList<>();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        for (int i = 0; i < count; i++) {
            BufferedImage img = new BufferedImage(width + 40 * i, height, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < img.getWidth(); x++) {
                for (int y = 0; y < img.getHeight(); y++) {
                    img.setRGB(x, y, new Color((x * 255) / img.getWidth(), (y * 255) / img.getHeight(), 60 * i % 256).getRGB());
                }
            }
            File f = new File(dir, "IMG_" + System.nanoTime() + ".png");
            try {
                ImageIO.write(img, "png", f);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            paths.add(f.getPath());
        }
        Gallery.paths = paths;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        return paths;
    }

    /** The file that a camera app writes to for an address of the app's FileProvider (folder "external"). */
    public static File cameraOutput(Uri address) {
        assertEquals("com.alnemex.zx.metome.fileprovider", address.getAuthority());
        return new File(Environment.getExternalStorageDirectory(), address.getPath().substring("/external/".length()));
    }

    /** The media store of the device, as the pickers query it: the pictures in Gallery.paths, one album "Camera". */
    public static class Gallery extends ContentProvider {
        static List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < paths.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    row[k] = col.equals(MediaStore.Images.Media.DATA) ? paths.get(i)
                            : col.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
                            : col.equals(MediaStore.Images.Media.BUCKET_ID) ? "1"
                            : col.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? "Camera"
                            : col.equals(MediaStore.Images.Media.DISPLAY_NAME) ? new File(paths.get(i)).getName()
                            : col.equals(MediaStore.Images.Media.DATE_MODIFIED) ? String.valueOf(1000 - i)
                            : col.equals(MediaStore.Images.Media.SIZE) ? String.valueOf(new File(paths.get(i)).length())
                            : null;
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The first shown TextView under root whose text is text, or null. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
