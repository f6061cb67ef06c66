/*
 * Drives the add-friend screen's phone-contacts list end to end against the test server. The test
 * registers a fake contacts provider that holds three people: Amy's friend Bob (his number
 * reformatted), Cat (a user but not a friend) and Dan (never signed up). It then checks that the
 * list marks each one with the right status and action. Tapping Cat's row and confirming must
 * leave a friend request from Amy to Cat on the server. Every read of the shared store happens
 * inside synchronized (st), because the server changes it from its own threads.
 */
package com.alnemex.zx.metome.social;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.ViewGroup;

import com.alnemex.zx.metome.AppDriver;
import com.alnemex.zx.metome.AppTestRunner;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.AddFriendActivity;
import com.alnemex.zx.metome.activity.contacts.ContactsActivity;
import com.alnemex.zx.metome.old.OldAccounts;
import com.alnemex.zx.metome.refactorings.activities.RelationChangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The address book (addressBookFriendInfo): the phone's contacts shown as friends, users to add, or people to invite. */
@RunWith(AppTestRunner.class)
public class ContactsTest {

    private final AppDriver app = new AppDriver();
    private final Store st = AppDriver.server().state();

    /** The phone's contacts provider, with these names and numbers. */
    private static void contacts(String... namesAndNumbers) {
        // Registers the provider with Robolectric's content resolver under the contacts authority,
        // so any query the app makes there reaches this object.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            // Ignores the uri, projection, selection and sort order, and returns every pair as a
            // row of display name and number. An odd-length argument list throws at
            // namesAndNumbers[i + 1] during the query.
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (int i = 0; i < namesAndNumbers.length; i += 2) c.addRow(new Object[]{namesAndNumbers[i], namesAndNumbers[i + 1]});
                return c;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    private static String dashed(String phone) {
        // Splits the number after 3 and after 7 characters, so "13800001234" becomes "138-0000
        // 1234". Anything shorter than 7 characters throws StringIndexOutOfBoundsException.
        return phone.substring(0, 3) + "-" + phone.substring(3, 7) + " " + phone.substring(7);
    }

    @Test
    public void uploadsTheAddressBookAndShowsWhichContactsAreUsersAndFriends() {
        long amy = OldAccounts.signUp(app, AppDriver.freshPhone(), "abc123", "阿美");
        // Brings the relation tables down to the phone first, because the list's friend and user
        // labels come from them.
        SocialSteps.networkUp(app);
        String catsPhone = AppDriver.freshPhone(), dansPhone = AppDriver.freshPhone();
        String bobsPhone = new SocialSteps.Friend(amy, "博文").phone;
        AppDriver.signUp(catsPhone, "abc123", "小猫");
        long cat;
        synchronized (st) {
            cat = st.userByPhone(catsPhone).uid;
        }
        // Bob's entry is stored dashed, yet the assertion below still expects his nickname 博文 with
        // the friend label. The app must therefore match contacts to friends despite the dashes
        // and space in the number.
        contacts("老博", dashed(bobsPhone), "猫猫", catsPhone, "大牛", dansPhone);

        AddFriendActivity add = SocialSteps.open(app, AddFriendActivity.class);
        add.findViewById(R.id.add_phone).performClick();
        ContactsActivity book = app.await(ContactsActivity.class, 5000);
        // Polls for up to 5000 ms, since the address book is uploaded and the statuses come back
        // asynchronously.
        assertTrue(app.until(() -> AppDriver.visibleTexts(book).containsAll(Arrays.asList(
                "博文", "已是你的好友", "小猫", "已是me to me用户", "添加", "大牛", "还不是me to me用户", "邀请")), 5000));

        // Taps the row's layout view rather than the whole row, because that is where this list's
        // click handler is attached.
        SocialSteps.tapRow(app, (ViewGroup) book.findViewById(R.id.recycler_contact), "小猫", R.id.layout);
        RelationChangeActivity relation = app.await(RelationChangeActivity.class, 5000);
        relation.findViewById(R.id.btn_confirm).performClick();
        assertTrue(app.until(() -> {
            synchronized (st) {
                return st.social.request(amy, cat) != null;
            }
        }, 5000));
        synchronized (st) {
            // Expects the same intimate value, "10", that befriend posts as frelation_intimate.
            assertEquals("10", st.social.request(amy, cat).intimate);
        }
    }
}
