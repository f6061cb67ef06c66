/* Stand-in for the app's backend: the old version's calendar, games, classification and favourites,
 * part of the one Store and read and written under its lock. */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Pastimes {

    /** A schedule of the old calendar; the times as the app sends them, "yyyy-MM-dd HH:mm:ss". */
    public static final class Event {
        public long id, uid, createTime;
        public String title, start, remind, eventDate;
    }

    /** A finished word-association test: each word shown with the answer and the time taken (ms), and the reading. */
    public static final class Test {
        public long id, uid, createTime;
        public final Map<String, String[]> answers = new LinkedHashMap<>();
        public String slowestWord = "", saying = "";
    }

    /** A web content of the classification list: a page of our own (url null) or one a user kept from elsewhere. */
    public static final class Content {
        public long id;
        public int type;
        public String title = "", tip = "", tags = "", body = "", cover = "", url;
        public final Set<Long> likes = new LinkedHashSet<>();
    }

    public static final class Fav {
        public long uid, contentId, createTime;
    }

    /** A web class passed into a temporary group: "read" (after reading it) or "drag" (dragged into the chat room). */
    public static final class Share {
        public long uid, contentId, createTime;
        public String how;
    }

    /** A user's last classification: the contents in the order computed for the mood, and the filtered list paged. */
    public static final class Run {
        public long uid;
        public String word = "", filter = "";
        public int level;
        public final List<Long> ranked = new ArrayList<>();
        public final List<Long> shown = new ArrayList<>();
    }

    public final Map<Long, Event> events = new LinkedHashMap<>();
    public final List<Test> tests = new ArrayList<>();
    public final Map<Long, Content> contents = new LinkedHashMap<>();
    public final List<Fav> favs = new ArrayList<>();
    public final List<Share> shares = new ArrayList<>();
    public final Map<Long, Run> runs = new LinkedHashMap<>();

    long nextEvent = 1, nextTest = 1, nextContent = 1;

    public synchronized Fav fav(long uid, long contentId) {
        for (Fav f : favs) if (f.uid == uid && f.contentId == contentId) return f;
        return null;
    }
}
