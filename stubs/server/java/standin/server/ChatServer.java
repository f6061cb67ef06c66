/* Stand-in for the IM part's chat server (the real one can't be had): a TCP server on a free loopback port, started
 * with the backend stand-in, speaking the chat frames of the app's PushService (com.mitalio.zhuoxinim.protocol.
 * MessageUtils): 0x02 | len (4, total - 16) | version (1) | msg_no (8) | type (2) | body | check (4, the body's bytes
 * XORed four by four) | 0x03, all big-endian.
 *   1 login (login_type, from_cust_id, auth: 32 bytes)       -> 2 login status (login_type, from_cust_id, 200 | 401)
 *     the auth is a session token of the Store (eliteall login/register, Mobile/user/loginUser's tag) of that customer;
 *     a customer logging in again elsewhere gets the new connection, the old one gets 7 (kicked) and is closed
 *   3 send (chat_type 1 person | 2 group, login_type, auth, expire, msg_time, chat_id, from, to, content_len, content)
 *                                                           -> 4 send status (200; 401 not logged in, 403 not friends,
 *                                                              404 no such group or not a member, 400 no content)
 *     and each receiver (the friend, or each other member of the group) gets 5 (chat_type, msg_time, chat_id, from,
 *     to, msg_id, content_len, content) on his connection, or the message waits for him (Mobile/friend/
 *     getMyOfflineMessages) when he is not connected
 *   6 heartbeat (login_type, from_cust_id, auth)             -> 6, the same body
 *   8 receive acknowledgement (from_cust_id, msg_id)         the message is done with
 * The server's own notices (friend requests, group changes: ChatApi) go out as 5 with chat_type 0.
 * State (the messages) is the Store's ChatState, changed under the Store's lock. */
package standin.server;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ChatServer {

    static final short LOGIN = 1, LOGIN_STATUS = 2, SEND = 3, SEND_STATUS = 4, MESSAGE = 5, HEARTBEAT = 6, KICKED = 7,
            ACK = 8;
    private static final int MAX_FRAME = 20480;

    private final Store st;
    private final ServerSocket socket;
    /** The live connection of each logged-in customer (under the Store's lock). */
    private final Map<Long, Conn> online = new HashMap<>();
    private final List<Conn> all = new ArrayList<>();
    private long nextConn = 1;

    private ChatServer(Store st) throws IOException {
        this.st = st;
        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
    }

    static ChatServer start(Store st) {
        try {
            ChatServer s = new ChatServer(st);
            Thread t = new Thread(s::accept, "stand-in-chat");
            t.setDaemon(true);
            t.start();
            return s;
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String host() {
        return socket.getInetAddress().getHostAddress();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (st) {
            for (Conn c : new ArrayList<>(all)) c.close();
        }
    }

    /** Whether the customer has a live connection. */
    public boolean online(long uid) {
        synchronized (st) {
            return online.containsKey(uid);
        }
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Conn c;
                synchronized (st) {
                    c = new Conn(s, nextConn++);
                    all.add(c);
                }
                Thread t = new Thread(c::read, "stand-in-chat-" + c.id);
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!socket.isClosed()) e.printStackTrace();
            }
        }
    }

    /** A message of the server to a customer (chat_type 0), delivered or kept like any other. Under the Store's lock. */
    ChatState.Msg notice(long to, long from, long chatId, com.alibaba.fastjson.JSONObject content) {
        ChatState.Msg m = message(0, System.currentTimeMillis(), System.currentTimeMillis() / 1000, chatId, from, to,
                content.toJSONString());
        deliver(m);
        return m;
    }

    private ChatState.Msg message(int chatType, long msgNo, long time, long chatId, long from, long to, String content) {
        ChatState.Msg m = new ChatState.Msg();
        m.id = st.chat.nextMsg++;
        m.msgNo = msgNo;
        m.time = time;
        m.chatType = chatType;
        m.chatId = chatId;
        m.from = from;
        m.to = to;
        m.content = content;
        st.chat.messages.add(m);
        return m;
    }

    /** Writes the message on its receiver's connection, or leaves it for his next login. */
    private void deliver(ChatState.Msg m) {
        Conn c = online.get(m.to);
        m.sentOn = 0;
        if (c == null) return;
        byte[] content = m.content.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(45 + content.length);
        b.put((byte) m.chatType).putLong(m.time).putLong(m.chatId).putLong(m.from).putLong(m.to).putLong(m.id)
                .putInt(content.length).put(content);
        if (c.write(frame(MESSAGE, m.msgNo, b.array()))) m.sentOn = c.id;
    }

    static byte[] frame(short type, long msgNo, byte[] body) {
        ByteBuffer b = ByteBuffer.allocate(body.length + 21);
        b.put((byte) 2).putInt(body.length + 5).put((byte) 1).putLong(msgNo).putShort(type).put(body).put(check(body))
                .put((byte) 3);
        return b.array();
    }

    static byte[] check(byte[] body) {
        byte[] x = new byte[4];
        for (int i = 0; i < body.length; i++) x[i % 4] ^= body[i];
        return x;
    }

    private static String text(byte[] bytes) {
        int n = bytes.length;
        while (n > 0 && bytes[n - 1] == 0) n--;
        return new String(bytes, 0, n, StandardCharsets.UTF_8);
    }

    /** One client connection: its frames are read on its own thread and handled under the Store's lock. */
    private final class Conn {
        final Socket s;
        final long id;
        long uid;
        String auth = "";
        boolean closed;

        Conn(Socket s, long id) {
            this.s = s;
            this.id = id;
        }

        boolean write(byte[] bytes) {
            try {
                synchronized (this) {
                    OutputStream out = s.getOutputStream();
                    out.write(bytes);
                    out.flush();
                }
                return true;
            } catch (IOException e) {
                close();
                return false;
            }
        }

        /** Under the Store's lock: the customer is no longer here; what was written and not acknowledged waits again. */
        void close() {
            if (closed) return;
            closed = true;
            try {
                s.close();
            } catch (IOException ignored) {
                // gone already
            }
            all.remove(this);
            if (uid != 0 && online.get(uid) == this) online.remove(uid);
            for (ChatState.Msg m : st.chat.messages) if (m.sentOn == id) m.sentOn = 0;
        }

        void read() {
            try (DataInputStream in = new DataInputStream(s.getInputStream())) {
                while (true) {
                    if (in.readUnsignedByte() != 2) continue;
                    int len = in.readInt();
                    if (len < 5 || len > MAX_FRAME - 16) continue;
                    byte[] rest = new byte[len + 11];
                    in.readFully(rest);
                    ByteBuffer f = ByteBuffer.wrap(rest);
                    f.get();
                    long msgNo = f.getLong();
                    short type = f.getShort();
                    byte[] body = new byte[len - 5];
                    f.get(body);
                    byte[] sum = new byte[4];
                    f.get(sum);
                    if (f.get() != 3 || !Arrays.equals(sum, check(body))) continue;
                    synchronized (st) {
                        if (!closed) handle(type, msgNo, ByteBuffer.wrap(body));
                    }
                }
            } catch (IOException | java.nio.BufferUnderflowException e) {
                // the client went away, or sent a frame shorter than its type
            } finally {
                synchronized (st) {
                    close();
                }
            }
        }

        private void handle(short type, long msgNo, ByteBuffer b) {
            if (type == LOGIN) {
                byte loginType = b.get();
                long from = b.getLong();
                byte[] key = new byte[32];
                b.get(key);
                login(loginType, msgNo, from, text(key));
            } else if (type == HEARTBEAT) {
                write(frame(HEARTBEAT, msgNo, b.array()));
            } else if (type == SEND) {
                send(msgNo, b);
            } else if (type == ACK) {
                long from = b.getLong(), msgId = b.getLong();
                for (ChatState.Msg m : st.chat.messages) {
                    if (m.id == msgId && m.to == from && from == uid) {
                        m.acked = true;
                        m.sentOn = 0;
                    }
                }
            }
        }

        private void login(byte loginType, long msgNo, long from, String key) {
            Long owner = st.tokens.get(key);
            boolean ok = owner != null && owner == from && st.users.containsKey(from);
            write(frame(LOGIN_STATUS, msgNo, ByteBuffer.allocate(13).put(loginType).putLong(from).putInt(ok ? 200 : 401).array()));
            System.out.println("[stand-in] chat login " + from + " -> " + (ok ? 200 : 401) + (ok && online.containsKey(from) ? " (kicks the earlier one)" : ""));
            if (!ok) return;
            Conn old = online.get(from);
            uid = from;
            auth = key;
            online.put(from, this);
            if (old != null && old != this) {
                old.write(frame(KICKED, System.currentTimeMillis(), ByteBuffer.allocate(13).put(loginType).putLong(from)
                        .putInt(401).array()));
                old.close();
            }
        }

        private void send(long msgNo, ByteBuffer b) {
            byte chatType = b.get(), loginType = b.get();
            byte[] key = new byte[32];
            b.get(key);
            b.getInt();
            long time = b.getLong(), chatId = b.getLong(), from = b.getLong(), to = b.getLong();
            byte[] content = new byte[Math.max(0, Math.min(b.getInt(), b.remaining()))];
            b.get(content);
            int status = 200;
            List<Long> receivers = new ArrayList<>();
            Social.Group g = st.social.groups.get(chatId);
            if (uid == 0 || from != uid || !text(key).equals(auth)) {
                status = 401;
            } else if (content.length == 0) {
                status = 400;
            } else if (chatType == 2) {
                if (g == null || !g.members.contains(from)) status = 404;
                else for (long member : g.members) if (member != from) receivers.add(member);
            } else if (st.social.friend(from, to) == null) {
                status = 403;
            } else {
                receivers.add(to);
            }
            for (long to2 : receivers) {
                deliver(message(chatType, msgNo, time, chatType == 2 ? chatId : 0, from, to2,
                        new String(content, StandardCharsets.UTF_8)));
            }
            System.out.println("[stand-in] chat " + from + " -> " + (chatType == 2 ? "group " + chatId : String.valueOf(to)) + " -> " + status);
            write(frame(SEND_STATUS, msgNo, ByteBuffer.allocate(38).put(chatType).put(loginType).putLong(chatId)
                    .putLong(from).putLong(to).putInt(status).putLong(time).array()));
        }
    }
}
