/* Stand-in for the app's backend: the IM part's customers (eliteall API) on the Store's users, their profile
 * fields, favourites and dynamics; part of the one Store and read and written under its lock.
 * A customer is a Store user (cust_id = uid; the name, phone, password, sex and avatar are the user's own fields);
 * what only the IM part knows (display_id, class, review status, business card, company...) is kept here. */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Customers {

    public static final class Customer {
        public long custId;
        /** A GUID, the id the chat identifies the customer by. */
        public String displayId;
        /** 1 创业者, 2 投资人, 3 顾问. */
        public int custClass = 1;
        /** 0 while the business card is not reviewed, 1 once it is. */
        public int status;
        /** The uploaded business card's key ("" before step 3 of the registration). */
        public String businessCard = "";
        /** The key of the picture over the customer's dynamics ("" when none is set). */
        public String dynamicBg = "";
        /** The profile fields the IM part edits one by one (company_name, area, email...), besides the user's own. */
        public final Map<String, String> fields = new LinkedHashMap<>();
    }

    public static final class Favorite {
        public long id, custId, targetId, createTime;
        public int typeId, moduleId;
        public String title = "", content = "", picUrl = "", url = "", sourceCustId = "", sourceCustName = "";
    }

    public static final class Dynamic {
        public long id, custId, createTime;
        public String content = "";
        /** Upload keys of the pictures. */
        public final List<String> pictures = new ArrayList<>();
        public final Set<Long> likes = new LinkedHashSet<>();
        public final List<Reply> replies = new ArrayList<>();
    }

    public static final class Reply {
        public long id, dynamicId, custId, sourceCustId, createTime;
        public String content = "";
    }

    public final Map<Long, Customer> byUid = new LinkedHashMap<>();
    public final Map<Long, Favorite> favorites = new LinkedHashMap<>();
    public final Map<Long, Dynamic> dynamics = new LinkedHashMap<>();

    long nextFavorite = 1, nextDynamic = 1, nextReply = 1;

    /** The IM side of a user, made when the user first meets the IM API. */
    public synchronized Customer of(Store.User u) {
        Customer c = byUid.get(u.uid);
        if (c == null) {
            c = new Customer();
            c.custId = u.uid;
            c.displayId = java.util.UUID.randomUUID().toString();
            byUid.put(u.uid, c);
        }
        return c;
    }

    public synchronized Reply reply(long replyId) {
        for (Dynamic d : dynamics.values()) for (Reply r : d.replies) if (r.id == replyId) return r;
        return null;
    }
}
