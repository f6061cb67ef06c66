package com.alnemex.zx.metome.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract;

import com.alnemex.zx.metome.bean.game.PhoneInfo;
import com.evmetro.control.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the old account screens: password hashing, connectivity and the phone's contacts.
 */
public class Util {

    private Util() {
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits.
     */
    public static String md5(String text) {
        return Utils.md5(text);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may return null, so that counts as offline.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // false while a network is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * Every phone number in the address book with its contact's display name; numbers are
     * stripped of spaces and dashes. The type stays 0: ContactsActivity reads 1 as "a friend"
     * and sets each entry's type from the server's answer.
     */
    public static List<PhoneInfo> getNumber(Context context) {
        List<PhoneInfo> list = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Reading contacts needs READ_CONTACTS. Without it the query throws, is caught below,
            // and the list comes back empty. Columns 0 and 1 follow this projection's order.
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, null);
            // A missing provider gives a null cursor.
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number == null) {
                    continue;
                }
                // Only spaces and dashes go, e.g. "555-01 23" becomes "5550123". A leading "+" or
                // brackets stay. A contact with several numbers gives several entries, and
                // duplicates are not merged.
                number = number.replace(" ", "").replace("-", "");
                PhoneInfo info = new PhoneInfo(name, number);
                list.add(info);
            }
        } catch (SecurityException e) {
            LogUtil.e("Util", "no permission to read contacts: " + e.getMessage());
        } finally {
            // Runs on every path, including the early return and a caught SecurityException.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
