/* Stand-in for the app's backend: the old version's social state (friend requests, friendships with their relation,
 * chat groups with their members, delayed messages held until read, the moods users report), part of the one Store
 * and read and written under its lock. */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Social {

    /** A friend request from one user to another, kept until the other accepts or refuses it. */
    public static final class Request {
        public long id, from, to, createTime;
        /** The relation the sender chose for the other ("10" 朋友 when none was chosen). */
        public String intimate = "10";
    }

    /** One side of a friendship: how `from` sees `to` (the relation id of the config table, close or not). */
    public static final class Friend {
        public long id, from, to, createTime;
        public String intimate = "10";
        public boolean close;
    }

    /** A chat group: its members in the order they joined (the creator first). */
    public static final class Group {
        public long id, owner, createTime;
        public String name = "", memo = "";
        /** "1" the temporary groups made from the friends list, "0" the ones made from a classification. */
        public String temp = "1";
        public final Set<Long> members = new LinkedHashSet<>();
    }

    /** A delayed message: held for the receiver until read. */
    public static final class DelayMsg {
        public long id, from, to, createTime, readTime;
        public int anonymous;
        public String content = "", fakeName = "", shareTitle = "", shareTips = "";
    }

    /** A mood a user reported (the scene word and its level), from `start` until the next one. */
    public static final class Mood {
        public long uid, start;
        public String scene = "";
        public int level;
    }

    public final List<Request> requests = new ArrayList<>();
    public final List<Friend> friends = new ArrayList<>();
    public final Map<Long, Group> groups = new LinkedHashMap<>();
    public final Map<Long, DelayMsg> delayMsgs = new LinkedHashMap<>();
    public final List<Mood> moods = new ArrayList<>();
    /** How many anonymous names each user has been given (the next one is the following in the table). */
    public final Map<Long, Integer> anonymousNames = new LinkedHashMap<>();

    long nextRequest = 1, nextFriend = 1, nextGroup = 1001, nextDelayMsg = 1;

    /** How `from` sees `to`, or null when they are not friends. */
    public synchronized Friend friend(long from, long to) {
        for (Friend f : friends) if (f.from == from && f.to == to) return f;
        return null;
    }

    public synchronized List<Friend> friendsOf(long uid) {
        List<Friend> out = new ArrayList<>();
        for (Friend f : friends) if (f.from == uid) out.add(f);
        return out;
    }

    public synchronized Request request(long from, long to) {
        for (Request r : requests) if (r.from == from && r.to == to) return r;
        return null;
    }

    /** One side of a friendship: how `from` sees `to`, with the relation intimate; kept as it is when it exists. */
    Friend befriend(long from, long to, String intimate) {
        Friend f = friend(from, to);
        if (f != null) return f;
        f = new Friend();
        f.id = nextFriend++;
        f.from = from;
        f.to = to;
        f.intimate = intimate;
        f.createTime = System.currentTimeMillis();
        friends.add(f);
        return f;
    }

    /** Ends the friendship of the two, both sides. */
    void unfriend(long a, long b) {
        friends.removeIf(f -> f.from == a && f.to == b || f.from == b && f.to == a);
    }

    /** A new group owned by owner, its first member, of the kind temp (see Group.temp). */
    Group newGroup(long owner, String name, String temp) {
        Group g = new Group();
        g.id = nextGroup++;
        g.owner = owner;
        g.name = name;
        g.temp = temp;
        g.createTime = System.currentTimeMillis();
        g.members.add(owner);
        groups.put(g.id, g);
        return g;
    }

    /** The member leaves; the next member owns the group when its owner leaves, and an empty group is gone. */
    void leave(Group g, long uid) {
        g.members.remove(uid);
        if (g.members.isEmpty()) groups.remove(g.id);
        else if (!g.members.contains(g.owner)) g.owner = g.members.iterator().next();
    }

    /** The request from one user to another, made now if there is none; its time is now. */
    Request ask(long from, long to) {
        Request r = request(from, to);
        if (r == null) {
            r = new Request();
            r.id = nextRequest++;
            r.from = from;
            r.to = to;
            requests.add(r);
        }
        r.createTime = System.currentTimeMillis();
        return r;
    }

    /** The user's moods, earliest first. */
    public synchronized List<Mood> moodsOf(long uid) {
        List<Mood> out = new ArrayList<>();
        for (Mood m : moods) if (m.uid == uid) out.add(m);
        return out;
    }

    /** The user's latest mood, or null. */
    public synchronized Mood mood(long uid) {
        Mood last = null;
        for (Mood m : moods) if (m.uid == uid) last = m;
        return last;
    }

    /** The messages held for the user: sent to them and not read yet, the earliest first. */
    public synchronized List<DelayMsg> unread(long uid) {
        List<DelayMsg> out = new ArrayList<>();
        for (DelayMsg m : delayMsgs.values()) if (m.to == uid && m.readTime == 0) out.add(m);
        return out;
    }
}
