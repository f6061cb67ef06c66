package com.alnemex.zx.metome.profile;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.fragment.MineFragment;
import com.alnemex.zx.metome.view.TitleBarView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps the profile tests share: fresh users on the stand-in, the Mine tab, taps and lookups on screens. */
final class Profiles {

    /**
     * Every test user has this password; session() and openMine log in with it.
     */
    static final String PASSWORD = "123456";

    private Profiles() {
    }

    /** Registers a fresh user through the stand-in's verify and sign-up calls; returns the phone number. */
    static String newUser(String nickName) {
        String phone = AppDriver.freshPhone();
        AppDriver.signUp(phone, PASSWORD, nickName);
        return phone;
    }

    static Store.User user(String phone) {
        Store st = AppDriver.server().state();
        // The server state is read under its own lock.
        synchronized (st) {
            return st.userByPhone(phone);
        }
    }

    /** Makes phone follow target, as that user's other device would. */
    static void follows(String phone, String target) {
        JSONObject me = session(phone);
        // A follow, sent as action 0, with a fresh session of the follower.
        api("/api/user/follow", "uid", me.getLongValue("uid"), "token", me.getString("token"),
                "targetUid", user(target).uid, "action", 0);
    }

    /** Gives phone the stored picture key as its avatar, as that user's other device would. */
    static void avatar(String phone, String key) {
        JSONObject me = session(phone);
        api("/api/user/modifyUserProfile", "uid", me.getLongValue("uid"), "token", me.getString("token"),
                "action", 0, "avatar", key);
    }

    /** A fresh login of phone: its uid and token. */
    private static JSONObject session(String phone) {
        // Each call logs in anew; the password is sent as is in the encrypt field.
        return api("/api/user/login", "userName", phone, "encrypt", PASSWORD, "platform", 1).getJSONObject("result");
    }

    static boolean following(String from, String to) {
        Store st = AppDriver.server().state();
        synchronized (st) {
            return st.follows(st.userByPhone(from).uid, st.userByPhone(to).uid);
        }
    }

    private static JSONObject api(String path, Object... fields) {
        JSONObject reply = AppDriver.post(path, fields);
        // Every call must answer code "10000"; on failure the whole reply is the message.
        assertEquals(reply.toJSONString(), "10000", reply.getString("code"));
        return reply;
    }

    /** The saved user starts the app; the start reaches MainActivity, where the Mine tab (我的) is tapped. */
    static MainActivity openMine(AppDriver app, String phone) {
        // The user is saved before launch, so the start lands on MainActivity logged in.
        AppDriver.saveLoggedInUser(phone, PASSWORD);
        app.launch();
        MainActivity main = app.await(MainActivity.class, 10000);
        assertNotNull(main);
        // the start opens the create menu over a mask; a touch on the mask closes it (and the boot page)
        View masker = main.findViewById(R.id.masker);
        // The mask must be shown before touching it, or the touch closes nothing.
        assertTrue(app.until(() -> masker.getVisibility() == View.VISIBLE, 5000));
        // Down then up at (1, 1) makes one full touch on the mask.
        masker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        masker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        app.step();
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.tab_bar);
        View mine = null;
        // No break: if more than one child shows 我的, the last match is tapped.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (AppDriver.visibleTexts(bar.getChildAt(i)).contains("我的")) {
                mine = bar.getChildAt(i);
            }
        }
        assertNotNull(mine);
        mine.performClick();
        String nick = user(phone).nickName;
        assertTrue(app.until(() -> mineView(main) != null && AppDriver.visibleTexts(mineView(main)).contains(nick), 10000));
        // the name shows from the saved user; the tab's profile refresh is let land too, as the editor closes on
        // any refresh that arrives while it is open
        app.until(() -> false, 1000);
        return main;
    }

    /** The view of the Mine tab's fragment, once it has one. */
    static View mineView(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only a shown fragment view counts, so this stays null until the tab is on screen.
            if (f instanceof MineFragment && f.getView() != null && f.getView().isShown()) {
                return f.getView();
            }
        }
        return null;
    }

    /** A user's tap: the view must be shown and enabled. */
    static void tap(View v) {
        assertNotNull(v);
        assertTrue("not shown: " + v, v.isShown());
        assertTrue("not enabled: " + v, v.isEnabled());
        v.performClick();
        // what the click posted for right now (ButterKnife lets the next click through) runs before the next tap
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    static void type(EditText field, String text) {
        field.requestFocus();
        // Focus first, as a user types into a focused field.
        field.setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The shown row of a list whose tv_nickname reads nickName, or null. */
    static View row(RecyclerView list, String nickName) {
        // Only attached children are searched, so rows scrolled out of view are not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_nickname);
            if (name != null && nickName.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** The first RecyclerView under v (the list inside a SuperRecyclerView). */
    static RecyclerView list(View v) {
        // Depth first: the first list in child order wins.
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    static TitleBarView titleBar(Activity a) {
        return (TitleBarView) a.findViewById(R.id.titleView);
    }

    /** The title bar's back box, which closes the screen. */
    static void back(AppDriver app, Activity screen) {
        // The left text's parent is the tappable back box.
        tap((View) titleBar(screen).getLeftTextView().getParent());
        assertTrue(app.until(screen::isDestroyed, 10000));
    }

    static View awaitRow(AppDriver app, Activity screen, int listId, String nickName) {
        assertTrue(app.until(() -> row(list(screen.findViewById(listId)), nickName) != null, 10000));
        // Looked up again, since the wait only answers whether the row exists.
        return row(list(screen.findViewById(listId)), nickName);
    }

    /** Waits for a screen of class cls on top other than old. */
    static <T extends Activity> T awaitNew(AppDriver app, Class<T> cls, Activity old) {
        // The same class may already be on the stack, so old is excluded.
        assertTrue(app.until(() -> cls.isInstance(app.top()) && app.top() != old, 10000));
        return cls.cast(app.top());
    }

    /** A view of the dialog on screen. */
    static View dialogButton(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        assertTrue(d.isShowing());
        // This may be null if the dialog lacks id; tap then fails on it.
        return d.getWindow().getDecorView().findViewById(id);
    }
}
