/* Stand-in for the app's backend: loads plain seed data (see stubs/server/seed.json) through the same
 * operations the API uses, so counts and notices come out as if the users had done it themselves.
 * Users are named by phone; "forwardOf" names an earlier post by its index in "posts". */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class Seed {

    private static final long STEP = 47 * 60 * 1000L;
    private final StandInServer s;
    private final Store st;
    private long clock;

    private Seed(StandInServer s) {
        this.s = s;
        this.st = s.state();
    }

    static void load(StandInServer s, File file) {
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        synchronized (s.state()) {
            new Seed(s).apply(JSON.parseObject(text));
        }
    }

    private static JSONArray arr(JSONObject o, String k) {
        JSONArray a = o.getJSONArray(k);
        return a == null ? new JSONArray() : a;
    }

    private static String str(JSONObject o, String k) {
        String v = o.getString(k);
        return v == null ? "" : v;
    }

    private Store.User user(String phone) {
        Store.User u = st.userByPhone(phone);
        if (u == null) throw new IllegalArgumentException("seed: no user " + phone);
        return u;
    }

    private long tick() {
        return clock += STEP;
    }

    private void apply(JSONObject root) {
        JSONObject ver = root.getJSONObject("version");
        if (ver != null) {
            s.setVersion(str(ver, "version"), ver.getIntValue("isUpdate"), str(ver, "description"), str(ver, "url"));
        }
        if (root.containsKey("years")) st.setBaseData(2, arr(root, "years").toArray(new String[0]));
        if (root.containsKey("likes")) st.setBaseData(3, arr(root, "likes").toArray(new String[0]));
        for (Object o : arr(root, "images")) {
            JSONObject im = (JSONObject) o;
            s.media.generate(str(im, "key"), im.getIntValue("width"), im.getIntValue("height"), str(im, "color"));
        }
        JSONArray posts = arr(root, "posts"), lives = arr(root, "lives");
        clock = System.currentTimeMillis() - (posts.size() + lives.size() + 2) * 4 * STEP;
        for (Object o : arr(root, "users")) {
            JSONObject u = (JSONObject) o;
            Store.User user = s.users.createUser(str(u, "phone"), str(u, "password"), str(u, "nickName"),
                    u.getIntValue("gender"), u.getIntValue("yearsId"));
            user.avatar = str(u, "avatar");
            user.birthday = str(u, "birthday");
            for (Object h : arr(u, "hobbies")) user.hobbies.add(((Number) h).intValue());
            user.createTime = tick();
        }
        for (Object o : arr(root, "follows")) {
            JSONArray pair = (JSONArray) o;
            Store.Follow f = new Store.Follow();
            f.from = user(pair.getString(0)).uid;
            f.to = user(pair.getString(1)).uid;
            f.createTime = tick();
            st.follows.add(f);
            stamp(st.notice(f.to, f.from, Store.Notice.FOLLOW, 0, "", ""));
        }
        List<Store.Post> made = new ArrayList<>();
        for (Object o : posts) {
            JSONObject p = (JSONObject) o;
            List<String> images = new ArrayList<>();
            for (Object k : arr(p, "images")) images.add(s.image((String) k));
            Store.Post post = s.content.createPost(user(str(p, "author")).uid, p.getIntValue("type"), str(p, "feeling"),
                    str(p, "content"), str(p, "title"), images, p.containsKey("rights") ? p.getIntValue("rights") : 1);
            post.contentType = p.getIntValue("contentType");
            post.linkUrl = str(p, "linkUrl");
            post.createTime = post.updateTime = tick();
            if (p.containsKey("forwardOf")) {
                Store.Post ori = made.get(p.getIntValue("forwardOf"));
                post.forwardCid = ori.id;
                ori.forwardCount++;
                stamp(st.notice(ori.uid, post.uid, Store.Notice.FORWARD, ori.id, ori.feeling, post.feeling));
            }
            made.add(post);
            reactions(post, p);
        }
        for (Object o : lives) {
            JSONObject l = (JSONObject) o;
            Store.Topic t = s.live.createTopic(user(str(l, "author")), str(l, "title"),
                    l.containsKey("cover") ? s.image(str(l, "cover")) : "");
            t.createTime = tick();
            Store.Post post = st.posts.get(t.cid);
            post.createTime = post.updateTime = t.createTime;
            for (Object sub : arr(l, "subscribers")) t.subscribers.add(user((String) sub).uid);
            for (Object f : arr(l, "fragments")) {
                JSONObject fr = (JSONObject) f;
                boolean image = fr.containsKey("image");
                s.live.speak(t, user(str(fr, "author")), image ? 1 : 0, str(fr, "text"), str(fr, "image")).createTime = tick();
            }
            reactions(post, l);
            t.status = l.getIntValue("status");
        }
    }

    private void stamp(Store.Notice n) {
        if (n != null) n.createTime = clock;
    }

    private void stampNew(int before) {
        if (st.notices.size() > before) stamp(st.notices.get(st.notices.size() - 1));
    }

    private void reactions(Store.Post post, JSONObject p) {
        for (Object who : arr(p, "likes")) {
            int before = st.notices.size();
            s.content.like(post, user((String) who));
            tick();
            stampNew(before);
        }
        for (Object o : arr(p, "comments")) {
            JSONObject c = (JSONObject) o;
            int before = st.notices.size();
            s.content.comment(post, user(str(c, "author")), str(c, "review")).createTime = tick();
            stampNew(before);
        }
        for (Object o : arr(p, "tags")) {
            JSONObject t = (JSONObject) o;
            Store.User u = user(str(t, "author"));
            Store.Tag tag = new Store.Tag();
            tag.tid = st.nextTag++;
            tag.cid = post.id;
            tag.uid = u.uid;
            tag.tag = str(t, "tag");
            tag.createTime = tick();
            post.tags.add(tag);
            stamp(st.notice(post.uid, u.uid, Store.Notice.FEEL, post.id, tag.tag, ""));
        }
    }
}
