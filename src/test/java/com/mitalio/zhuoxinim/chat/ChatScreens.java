package com.mitalio.zhuoxinim.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnemex.zx.metome.AppDriver;

import java.util.ArrayList;
import java.util.List;

/** What the chat tests do on the screens beyond ImAccounts' typing and tapping: the lists' rows. */
final class ChatScreens {

    private ChatScreens() {
    }

    /** The texts of each row of the list (header rows included), as its adapter draws them. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet gives no rows. Each row is built fresh from a null
        // convertView, so rows scrolled off screen are read too.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A row's texts are joined by spaces. For example, an unread count, a name and a text
            // read "1 乙在 … 你不在的时候我来过", the form the session test matches.
            rows.add(String.join(" ", texts(adapter.getView(i, null, list), new ArrayList<String>())));
        }
        return rows;
    }

    /** Taps the first row of the list that shows text. */
    static void tapRow(ListView list, String text) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // The view passed is a fresh copy. The click reaches the list's item-click
                // listener with the adapter position, which counts header rows.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row with " + text + " in " + rows);
    }

    /** Taps the view id in the list's header rows. */
    static void tapInHeader(ListView list, int id) {
        // Headers take the first adapter positions. For those positions the list's adapter returns
        // the header view itself, so the click reaches its own listener.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no such view in the list's header");
    }

    /** The first list view on the activity's screen. */
    static ListView list(Activity a) {
        return find(a.getWindow().getDecorView(), ListView.class);
    }

    /**
     * Depth-first, first match in child order, and null when none. Only a visible view matches.
     * The search never enters an AdapterView, so list rows are left to rows().
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v) && v.getVisibility() == View.VISIBLE) return cls.cast(v);
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> texts(View v, List<String> out) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return out;
        // Blank texts are dropped, so they add no empty words to a joined row.
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** A field of a screen (what it holds and shows no other way, e.g. the chat's id). */
    static String field(Object screen, String name) {
        // The cast picks valueOf(Object), so a null field gives "null" rather than the char[]
        // overload.
        return String.valueOf((Object) org.robolectric.util.ReflectionHelpers.getField(screen, name));
    }

    /** The shown texts of an activity, joined, for messages. */
    static String screen(Activity a) {
        return AppDriver.visibleTexts(a).toString();
    }
}
