/* Stand-in for the app's backend: the in-memory state. Every reply is computed from these objects.
 * Readers outside the server (tests) should hold the lock: synchronized (server.state()) { ... }. */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    public static final class User {
        public long uid;
        /** The password as typed, where it is known: the old API sends only its hash (passwordHash). */
        public String phone, password, nickName = "", avatar = "", birthday = "", deviceNo = "", os = "";
        public int gender, yearsId, platform;
        public final List<Integer> hobbies = new ArrayList<>();
        public long createTime;
        public final Set<String> tokens = new LinkedHashSet<>();
        /** The old API's profile fields that the current one has no place for (user_Mentalage, user_Constellation...). */
        public final Map<String, String> profile = new LinkedHashMap<>();
        private String passwordHash;

        /** The old API's form of the password: md5 of the md5, as its screens send it. */
        public String passwordHash() {
            return password != null ? md5(md5(password)) : passwordHash;
        }

        public boolean passwordIs(String typed) {
            return password != null ? password.equals(typed) : md5(md5(typed)).equals(passwordHash);
        }

        public void setPasswordHash(String hash) {
            password = null;
            passwordHash = hash;
        }
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Post {
        public long id, uid, forwardCid, topicId, createTime, updateTime;
        public int type, contentType, rights = 1, forwardCount;
        public String feeling = "", content = "", title = "", linkUrl = "";
        public final List<String> images = new ArrayList<>();
        public final Set<Long> likes = new LinkedHashSet<>();
        public final List<Tag> tags = new ArrayList<>();
    }

    public static final class Tag {
        public long tid, cid, uid, createTime;
        public String tag;
        public final Set<Long> likes = new LinkedHashSet<>();
    }

    public static final class Comment {
        public long id, cid, uid, createTime;
        public String review;
    }

    public static final class Follow {
        public long from, to, createTime;
    }

    public static final class Topic {
        public long topicId, uid, cid, createTime;
        public int status;
        public String title = "", coverImage = "";
        public final Set<Long> subscribers = new LinkedHashSet<>();
        public final List<Fragment> fragments = new ArrayList<>();
    }

    public static final class Fragment {
        public long fragmentId, topicId, uid, createTime;
        public int contentType, type;
        public String text = "", image = "";
    }

    public static final class Notice {
        public static final int FEEL = 0, LIKE = 1, COMMENT = 2, FORWARD = 3, FOLLOW = 4;
        public long id, toUid, fromUid, cid, createTime;
        public int type;
        public String tag = "", review = "";
        public boolean read;
    }

    public static final class Report {
        public long id, uid, cid, createTime;
        public int reason;
        public String attachment = "";
    }

    public static final class Upload {
        public String key, hash, format = "", colorModel = "";
        public byte[] bytes;
        public int width, height;
        public long createTime;
    }

    public static final class Code {
        public String phone, code;
        public int action;
        public long sentTime;
        public boolean used;
    }

    public static final class VersionRow {
        public long id = 1, updateTime;
        public String version = "1.0.0", description = "", url = "";
        public int isUpdate = 1, platform = 1;
    }

    public static final class BaseItem {
        public int id, sort;
        public String value;
    }

    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Post> posts = new LinkedHashMap<>();
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    public final List<Follow> follows = new ArrayList<>();
    public final Map<Long, Topic> topics = new LinkedHashMap<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final Map<String, Upload> uploads = new LinkedHashMap<>();
    public final Map<String, Code> codes = new LinkedHashMap<>();
    public final Set<String> verified = new LinkedHashSet<>();
    public final Map<String, Long> tokens = new LinkedHashMap<>();
    /** The old API's secure_tokenid tokens: each names the user logged in with it, 0 until someone is. */
    public final Map<String, Long> deviceTokens = new LinkedHashMap<>();
    /** Feedback sent through the old API: the sender's uid and the text. */
    public final List<String[]> feedback = new ArrayList<>();
    /** The other versions' state, one holder per area. */
    public final Social social = new Social();
    public final Pastimes pastimes = new Pastimes();
    public final Customers customers = new Customers();
    /** The chat server's messages and the IM part's spam reports. */
    public final ChatState chat = new ChatState();
    public final Map<Integer, List<BaseItem>> baseData = new LinkedHashMap<>();
    public VersionRow version = new VersionRow();

    long nextUid = 10001, nextPost = 1, nextComment = 1, nextTag = 1, nextTopic = 1, nextFragment = 1, nextNotice = 1, nextReport = 1;

    Store() {
        String[] years = {"00后", "95后", "90后", "85后", "80后", "70后"};
        String[] likes = {"旅行", "美食", "电影", "音乐", "运动", "阅读", "摄影", "宠物"};
        setBaseData(2, years);
        setBaseData(3, likes);
    }

    public synchronized void setBaseData(int type, String... values) {
        List<BaseItem> list = new ArrayList<>();
        for (String v : values) {
            BaseItem it = new BaseItem();
            it.id = list.size() + 1;
            it.sort = it.id;
            it.value = v;
            list.add(it);
        }
        baseData.put(type, list);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    public synchronized boolean follows(long from, long to) {
        for (Follow f : follows) if (f.from == from && f.to == to) return true;
        return false;
    }

    public synchronized int fansCount(long uid) {
        int n = 0;
        for (Follow f : follows) if (f.to == uid) n++;
        return n;
    }

    public synchronized int followingCount(long uid) {
        int n = 0;
        for (Follow f : follows) if (f.from == uid) n++;
        return n;
    }

    public synchronized List<Comment> commentsOf(long cid) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments.values()) if (c.cid == cid) out.add(0, c);
        return out;
    }

    public synchronized Topic topicOfPost(long cid) {
        for (Topic t : topics.values()) if (t.cid == cid) return t;
        return null;
    }

    public synchronized boolean canSee(Post p, long viewer) {
        if (p.uid == viewer || p.rights == 1) return true;
        return p.rights == 2 && viewer != 0 && follows(viewer, p.uid) && follows(p.uid, viewer);
    }

    Notice notice(long toUid, long fromUid, int type, long cid, String tag, String review) {
        if (toUid == fromUid) return null;
        Notice n = new Notice();
        n.id = nextNotice++;
        n.toUid = toUid;
        n.fromUid = fromUid;
        n.type = type;
        n.cid = cid;
        n.tag = tag == null ? "" : tag;
        n.review = review == null ? "" : review;
        n.createTime = System.currentTimeMillis();
        notices.add(n);
        return n;
    }
}
