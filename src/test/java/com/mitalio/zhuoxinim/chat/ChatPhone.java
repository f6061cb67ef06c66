package com.mitalio.zhuoxinim.chat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static com.alnemex.zx.metome.AppDriver.server;

/**
 * The other customer's phone in a chat test: a plain socket client of the chat stand-in that speaks the app's frames
 * (start 0x02, length, version, msg_no, type, body, XOR check, end 0x03) with the session an IM login gave him. It
 * logs in, sends, and acknowledges each message it receives, as the app's PushService does.
 */
final class ChatPhone implements AutoCloseable {

    /** A message frame (type 5) the phone received. */
    static final class Msg {
        /**
         * Filled from the frame in the order it arrives; content is the parsed JSON body.
         */
        int chatType;
        long chatId, from, to, msgId;
        JSONObject content;

        int type() {
            return content.getIntValue("type");
        }

        String text() {
            return content.getString("content");
        }
    }

    final long custId;
    private final String auth;
    private final Socket socket;
    private final List<Msg> messages = new ArrayList<>();
    /** Send statuses by msg_no; the kick's status under -1. */
    private final java.util.Map<Long, Integer> statuses = new java.util.HashMap<>();
    private int loginStatus;

    /** Connects and logs in with an eliteall session (cust_id, token = the chat auth). */
    ChatPhone(JSONObject session) throws IOException {
        custId = session.getLongValue("cust_id");
        auth = session.getString("auth");
        socket = new Socket(server().chat().host(), server().chat().port());
        // The reader runs before the login frame goes out, so the answer is caught. As a daemon,
        // it does not keep the JVM alive and ends when the socket closes.
        Thread reader = new Thread(this::read, "chat-phone-" + custId);
        reader.setDaemon(true);
        reader.start();
        // 41 = 1 + 8 + 32: the auth fills the last 32 bytes, and a longer one overflows the
        // buffer.
        write(1, System.currentTimeMillis(), ByteBuffer.allocate(41).put((byte) 1).putLong(custId)
                .put(auth.getBytes(StandardCharsets.UTF_8)).array());
        // A status of 0 counts as no answer yet, so only a real reply or the 10 s timeout ends the
        // wait.
        if (waitFor(() -> loginStatus) != 200) throw new IllegalStateException("login " + loginStatus);
    }

    /** Sends a text (content type 1) to a friend (chatType 1, chatId 0) or a group (chatType 2, to 0); the send status. */
    int send(int chatType, long chatId, long to, String text, String fromName) throws IOException {
        JSONObject c = new JSONObject(true);
        c.put("type", 1);
        c.put("content", text);
        c.put("istempgroup", "0");
        c.put("from_cust_name", fromName);
        byte[] content = c.toJSONString().getBytes(StandardCharsets.UTF_8);
        // The server echoes msg_no in its status reply, and that is how the reply finds this send.
        long msgNo = System.nanoTime();
        write(3, msgNo, ByteBuffer.allocate(78 + content.length).put((byte) chatType).put((byte) 1)
                .put(auth.getBytes(StandardCharsets.UTF_8)).putInt(-1).putLong(System.currentTimeMillis() / 1000)
                .putLong(chatId).putLong(custId).putLong(to).putInt(content.length).put(content).array());
        return waitFor(() -> statuses.get(msgNo));
    }

    /** The first message received that matches, or null. */
    synchronized Msg got(Predicate<Msg> which) {
        // Synchronized, since the reader thread adds to the list.
        for (Msg m : messages) if (which.test(m)) return m;
        return null;
    }

    /** Whether the server told this phone that its customer logged in elsewhere (and closed it). */
    boolean kicked() {
        synchronized (this) {
            return statuses.containsKey(-1L);
        }
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }

    /**
     * wait() releases the lock, so the reader can store answers and notify. Null and 0 both mean
     * "keep waiting", and the deadline is 10 s.
     */
    private synchronized <T> T waitFor(java.util.function.Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        T v;
        while ((v = value.get()) == null || Integer.valueOf(0).equals(v)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) throw new IllegalStateException("no answer from the chat server");
            try {
                wait(left);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return v;
    }

    private void write(int type, long msgNo, byte[] body) throws IOException {
        byte[] check = new byte[4];
        // The check XORs the body into 4 lanes by index mod 4: bytes 0, 4 and 8 go to check[0].
        for (int i = 0; i < body.length; i++) check[i % 4] ^= body[i];
        // The length field counts the body, check and end byte (body + 5). The whole frame is body
        // + 21: a 41-byte login body makes 62 bytes.
        ByteBuffer f = ByteBuffer.allocate(body.length + 21).put((byte) 2).putInt(body.length + 5).put((byte) 1)
                .putLong(msgNo).putShort((short) type).put(body).put(check).put((byte) 3);
        // The reader acknowledges on its own thread, so writes are serialized on the socket.
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(f.array());
            out.flush();
        }
    }

    private void read() {
        try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                // Bytes before a start byte are skipped, which resyncs after a broken frame.
                if (in.readUnsignedByte() != 2) continue;
                // After the length come version, msg_no and type, 11 bytes, then the length's own
                // bytes.
                byte[] rest = new byte[in.readInt() + 11];
                in.readFully(rest);
                ByteBuffer f = ByteBuffer.wrap(rest);
                f.get();
                long msgNo = f.getLong();
                short type = f.getShort();
                synchronized (this) {
                    if (type == 2) {
                        f.get();
                        f.getLong();
                        loginStatus = f.getInt();
                    } else if (type == 4) {
                        // The status sits 26 bytes into the body of a send reply.
                        f.position(f.position() + 26);
                        statuses.put(msgNo, f.getInt());
                    } else if (type == 7) {
                        // Only the fact of the kick is kept, under -1.
                        statuses.put(-1L, 1);
                    } else if (type == 5) {
                        Msg m = new Msg();
                        m.chatType = f.get();
                        f.getLong();
                        m.chatId = f.getLong();
                        m.from = f.getLong();
                        m.to = f.getLong();
                        m.msgId = f.getLong();
                        byte[] content = new byte[f.getInt()];
                        f.get(content);
                        m.content = JSON.parseObject(new String(content, StandardCharsets.UTF_8));
                        messages.add(m);
                        // Each received message is acknowledged with the same msg_no and its
                        // msgId, as the app does.
                        write(8, msgNo, ByteBuffer.allocate(16).putLong(custId).putLong(m.msgId).array());
                    }
                    // This wakes any waitFor after every frame, whatever its type.
                    notifyAll();
                }
            }
        } catch (IOException e) {
            // closed
        }
    }
}
