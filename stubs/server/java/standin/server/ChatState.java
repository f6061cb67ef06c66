/* Stand-in for the chat server (ChatServer) and the IM part's friend calls: the messages it relayed, each kept for its
 * receiver until he acknowledges it (over the socket, or through Mobile/friend/setOfflineMesageACK after fetching it
 * with getMyOfflineMessages), and the spam reports of eliteall.friend; part of the one Store and read and written
 * under its lock. Friendships, friend requests and groups are Social's (the old version's model, shared). */
package standin.server;

import java.util.ArrayList;
import java.util.List;

public final class ChatState {

    /** One message as one receiver gets it (a group message is one Msg per member). */
    public static final class Msg {
        public long id, msgNo, from, to, chatId;
        /** Seconds, as the frames carry it. */
        public long time;
        /** 0 a notice of the server (friend request, group change), 1 one-to-one, 2 group. */
        public int chatType;
        /** The content JSON, as the sender wrote it. */
        public String content = "";
        public boolean acked;
        /** The connection it was written on, while that connection lives; 0 when it waits for the next login. */
        long sentOn;
    }

    public static final class SpamReport {
        public long id, from, to, createTime;
        public int typeId;
        public String content = "";
    }

    public final List<Msg> messages = new ArrayList<>();
    public final List<SpamReport> reports = new ArrayList<>();

    long nextMsg = 1, nextReport = 1;

    /** What waits for uid: sent to him, not acknowledged and not on a live connection, the earliest first. */
    public synchronized List<Msg> held(long uid) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) if (m.to == uid && !m.acked && m.sentOn == 0) out.add(m);
        return out;
    }

    /** Every message uid got or sent (a group message once per receiver), the earliest first. */
    public synchronized List<Msg> of(long uid) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) if (m.to == uid || m.from == uid) out.add(m);
        return out;
    }
}
