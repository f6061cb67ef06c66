package com.alnemex.zx.metome.feed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.MainActivity;
import com.alnemex.zx.metome.fragment.HomeFragment;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the feed tests share: fresh users and their posts made through the stand-in's API, and reading a feed's cards. */
final class FeedData {

    /**
     * Every user made here shares this password; openHome logs in with it.
     */
    static final String PASSWORD = "123456";

    /** A user made for one test: phone, uid and token. */
    static final class User {
        final String phone;
        final long uid;
        final String token;

        User(String phone, long uid, String token) {
            this.phone = phone;
            this.uid = uid;
            this.token = token;
        }
    }

    private FeedData() {
    }

    /** One API call; fails unless the stand-in answers success. */
    static JSONObject call(String path, Object... fields) {
        // succeed fails the test on any other answer, so the helpers below read "result" without
        // checks.
        return AppDriver.succeed(AppDriver.post(path, fields));
    }

    /** Signs a new user up with an SMS code, as the register screens do. */
    static User newUser(String nickName) {
        String phone = AppDriver.freshPhone();
        JSONObject info = AppDriver.signUp(phone, PASSWORD, nickName);
        return new User(phone, info.getLongValue("uid"), info.getString("token"));
    }

    /** A public text post; returns its id. */
    static long publish(User author, String feeling, String content) {
        // Type 0 with rights 1 makes a public text post.
        return call("/api/content/publish", "uid", author.uid, "token", author.token, "type", 0, "rights", 1,
                "feeling", feeling, "content", content).getJSONObject("result").getLongValue("id");
    }

    static void comment(User who, long cid, String text) {
        call("/api/content/review", "uid", who.uid, "token", who.token, "cid", cid, "review", text);
    }

    static void follow(User who, User target) {
        // Action 0 is the follow; the tests then check it with follows().
        call("/api/user/follow", "uid", who.uid, "token", who.token, "targetUid", target.uid, "action", 0);
    }

    static Store.Post post(long id) {
        // Read while holding the state's lock, as other readers of the server state do.
        synchronized (AppDriver.server().state()) {
            return AppDriver.server().state().posts.get(id);
        }
    }

    static boolean follows(User from, User to) {
        return AppDriver.server().state().follows(from.uid, to.uid);
    }

    static int commentCount(long cid) {
        return AppDriver.server().state().commentsOf(cid).size();
    }

    /** The child fragment of the activity's fragments (one level of nesting looked into) that is of the class. */
    static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        // A copy, since children are appended to it while it is walked.
        List<Fragment> all = new ArrayList<>(((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        // The index loop also visits the appended children, so every depth is searched, parents
        // before children; the first match wins and null means none.
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            // Only added fragments are looked into.
            if (f.isAdded()) {
                all.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        return null;
    }

    /**
     * Logs the user in and launches the app; on MainActivity's start page the user gives the emotion (when not null)
     * and goes on, or taps the Home tab: the Home tab is then shown.
     */
    static MainActivity openHome(AppDriver app, User user, String emotion) {
        // The login is saved before launch, so the app starts already logged in with the shared
        // password.
        AppDriver.saveLoggedInUser(user.phone, PASSWORD);
        app.launch();
        MainActivity main = app.await(MainActivity.class, 10000);
        assertNotNull(main);
        assertTrue(app.until(() -> main.findViewById(R.id.ifeel_input).isShown(), 3000));
        if (emotion != null) {
            ((EditText) main.findViewById(R.id.ifeel_input)).setText(emotion);
            main.findViewById(R.id.ifeel_go).performClick();
        } else {
            assertTrue(tap(main.findViewById(R.id.tab_bar), "首页"));
        }
        // The Home tab counts as shown once HomeFragment exists and has its view.
        assertTrue(app.until(() -> fragment(main, HomeFragment.class) != null && fragment(main, HomeFragment.class).getView() != null, 5000));
        return main;
    }

    /** Taps a tab of the Home tab and returns its list once it is filled. */
    static RecyclerView feed(AppDriver app, MainActivity main, String title, Class<? extends Fragment> page) {
        assertTrue(tap(fragment(main, HomeFragment.class).getView().findViewById(R.id.tabs), title));
        // A page is ready only when its adapter holds at least one item, so an empty feed fails
        // here after 5 s.
        assertTrue(app.until(() -> fragment(main, page) != null && fragment(main, page).getView() != null
                && list(fragment(main, page)).getAdapter() != null && list(fragment(main, page)).getAdapter().getItemCount() > 0, 5000));
        return list(fragment(main, page));
    }

    static RecyclerView list(Fragment page) {
        return ((SuperRecyclerView) page.getView().findViewById(R.id.list)).getRecyclerView();
    }

    /** The view of the list's row at position, scrolled to (the list then asks for more when that is near its end). */
    static View row(AppDriver app, RecyclerView list, int position) {
        list.scrollToPosition(position);
        app.until(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        // Null when no holder for that position appeared within 2 s.
        return h == null ? null : h.itemView;
    }

    /** The text of a card or comment row (its R.id.text, not one of its tags'), "" for rows without one. */
    static String text(View row) {
        if (row instanceof TextView && row.getId() == R.id.text) {
            return ((TextView) row).getText().toString();
        }
        // Depth-first, first non-empty R.id.text wins; nested RecyclerViews are skipped so a row's
        // inner lists are not read.
        if (row instanceof ViewGroup && !(row instanceof RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                String t = text(((ViewGroup) row).getChildAt(i));
                if (!t.isEmpty()) {
                    return t;
                }
            }
        }
        return "";
    }

    /** The texts of the list's rows from the first, scrolling down to the last; stops at max rows. */
    static List<String> texts(AppDriver app, RecyclerView list, int max) {
        List<String> out = new ArrayList<>();
        // The count is read afresh on each pass, so rows added by paging while scrolling are
        // included.
        for (int i = 0; i < max && i < list.getAdapter().getItemCount(); i++) {
            out.add(text(row(app, list, i)));
            if (i == list.getAdapter().getItemCount() - 1) {
                // the last row: the list may be asking the server for the next page
                final int count = list.getAdapter().getItemCount();
                // Waits up to 1.5 s for a next page; if none comes, the loop ends at the last row.
                app.until(() -> list.getAdapter().getItemCount() > count, 1500);
            }
        }
        return out;
    }

    /** Taps the view that shows the text under root (a tab, a button): the text or the row around it that takes taps. */
    static boolean tap(View root, String text) {
        // Only a shown TextView with exactly this text matches; taps go to it or its nearest
        // ancestor that has a click listener.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
            // False when nothing up the chain takes taps, so the search over the rest of the tree
            // goes on.
            return false;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
