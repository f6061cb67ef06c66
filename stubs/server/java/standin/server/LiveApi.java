/* Stand-in for the app's backend: live topics (a topic, its feed post of type 3, subscribers and fragments).
 * getMyLives and liveTimeline answer a JSON text in result, as LiveFragment / LiveTopicDetailActivity parse it.
 * Fragments carry no image size: the app asks <image>?imageInfo for it (LiveTopicDetailAdapter). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.server.Req.fail;

final class LiveApi {

    static final int TIMELINE_PAGE = 20;
    private final StandInServer srv;
    private final Store st;
    private final Views v;
    private final ContentApi content;

    LiveApi(StandInServer srv, Views v, ContentApi content) {
        this.srv = srv;
        this.st = srv.state();
        this.v = v;
        this.content = content;
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/api/live/createLive", this::create);
        r.put("/api/live/getMyLives", this::myLives);
        r.put("/api/live/liveTimeline", this::timeline);
        r.put("/api/live/speak", this::speak);
        r.put("/api/live/setLive", this::subscribe);
        r.put("/api/live/favoriteList", this::favorites);
        r.put("/api/live/finishMyLive", this::finish);
        r.put("/api/live/removeLive", this::remove);
        r.put("/api/live/signOutLive", this::signOut);
    }

    private Store.Topic topic(Req q) {
        Store.Topic t = st.topics.get(q.need("topicId"));
        if (t == null || t.status == 2) throw fail(Req.NOT_FOUND, "直播不存在或已删除");
        return t;
    }

    private Store.Topic owned(Req q) {
        Store.User me = q.user();
        Store.Topic t = topic(q);
        if (t.uid != me.uid) throw fail(Req.FORBIDDEN, "只有主持人可以操作");
        return t;
    }

    Store.Topic createTopic(Store.User owner, String title, String cover) {
        Store.Topic t = new Store.Topic();
        t.topicId = st.nextTopic++;
        t.uid = owner.uid;
        t.title = title;
        t.coverImage = cover;
        t.createTime = System.currentTimeMillis();
        List<String> images = new ArrayList<>();
        if (!cover.isEmpty()) images.add(cover);
        Store.Post p = content.createPost(owner.uid, 3, "", title, title, images, 1);
        p.topicId = t.topicId;
        t.cid = p.id;
        st.topics.put(t.topicId, t);
        return t;
    }

    Store.Fragment speak(Store.Topic t, Store.User who, int contentType, String text, String image) {
        if (t.status != 0) throw fail(Req.LIVE_CLOSED, "直播已结束");
        Store.Fragment f = new Store.Fragment();
        if (contentType == 0 || contentType == 2) {
            if (text.isEmpty()) throw fail(Req.BAD_PARAM, "内容不能为空");
            f.text = text;
        } else if (contentType == 1) {
            if (image.isEmpty()) throw fail(Req.BAD_PARAM, "请选择图片");
            f.image = srv.image(image);
        } else {
            throw fail(Req.BAD_PARAM, "请求参数错误: contentType");
        }
        f.fragmentId = st.nextFragment++;
        f.topicId = t.topicId;
        f.uid = who.uid;
        f.contentType = contentType;
        // roles as the app shows them: 0 host, 1 guest; a feeling tag (contentType 2) 3 host, 4 guest
        f.type = (who.uid == t.uid ? 0 : 1) + (contentType == 2 ? 3 : 0);
        f.createTime = System.currentTimeMillis();
        t.fragments.add(f);
        Store.Post p = st.posts.get(t.cid);
        if (p != null) p.updateTime = f.createTime;
        return f;
    }

    private Object create(Req q) {
        Store.User me = q.user();
        String title = q.str("title");
        if (title.isEmpty()) throw fail(Req.BAD_PARAM, "标题不能为空");
        String cover = srv.ref(q.str("liveImage"));
        Store.Topic t = createTopic(me, title, cover.isEmpty() ? "" : srv.image(cover));
        q.ok("创建成功");
        return String.valueOf(t.topicId);
    }

    private Object myLives(Req q) {
        Store.User me = q.user();
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : st.topics.values()) {
            if (t.status != 2 && (t.uid == me.uid || t.subscribers.contains(me.uid))) list.add(t);
        }
        Collections.reverse(list);
        JSONArray a = new JSONArray();
        for (Store.Topic t : Views.page(list, q.lng("sinceId", 0), t -> t.topicId, StandInServer.PAGE)) a.add(v.topic(t, me.uid));
        JSONObject o = Views.obj();
        o.put("showTopicElements", a);
        return o.toJSONString();
    }

    private Object timeline(Req q) {
        q.viewer();
        Store.Topic t = topic(q);
        long since = q.lng("sinceId", 0);
        JSONArray a = new JSONArray();
        for (Store.Fragment f : t.fragments) {
            if (f.fragmentId > since && a.size() < TIMELINE_PAGE) a.add(v.cell(f));
        }
        JSONObject o = Views.obj();
        o.put("liveElements", a);
        return o.toJSONString();
    }

    private Object speak(Req q) {
        Store.User me = q.user();
        Store.Fragment f = speak(topic(q), me, q.num("contentType", 0), q.str("fragment"), srv.ref(q.str("fragmentImage")));
        q.ok("发送成功");
        return String.valueOf(f.fragmentId);
    }

    private Object subscribe(Req q) {
        Store.User me = q.user();
        Store.Topic t = topic(q);
        if (t.uid == me.uid) throw fail(Req.FORBIDDEN, "不能订阅自己的直播");
        int action = q.num("action", -1);
        if (action == 0) {
            t.subscribers.add(me.uid);
            q.ok("订阅成功");
        } else if (action == 1) {
            t.subscribers.remove(me.uid);
            q.ok("已取消订阅");
        } else {
            throw fail(Req.BAD_PARAM, "请求参数错误: action");
        }
        return String.valueOf(t.subscribers.size());
    }

    private Object favorites(Req q) {
        long viewer = q.viewerId();
        Store.Topic t = topic(q);
        JSONArray a = new JSONArray();
        for (Long uid : t.subscribers) a.add(v.userInfo(st.users.get(uid), viewer, null));
        JSONObject o = Views.obj();
        o.put("userElements", a);
        return o;
    }

    private Object finish(Req q) {
        Store.Topic t = owned(q);
        if (t.status != 0) throw fail(Req.LIVE_CLOSED, "直播已结束");
        t.status = 1;
        q.ok("直播已结束");
        return "";
    }

    private Object remove(Req q) {
        Store.Topic t = owned(q);
        t.status = 2;
        Store.Post p = st.posts.get(t.cid);
        if (p != null) content.removePost(p);
        q.ok("直播已删除");
        return "";
    }

    private Object signOut(Req q) {
        Store.User me = q.user();
        Store.Topic t = topic(q);
        if (t.uid == me.uid) throw fail(Req.FORBIDDEN, "主持人不能退出自己的直播");
        t.subscribers.remove(me.uid);
        q.ok("已退出直播");
        return "";
    }
}
