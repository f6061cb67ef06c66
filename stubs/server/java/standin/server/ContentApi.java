/* Stand-in for the app's backend: posts, forwards, rights, likes, comments, tags, feeds and the H5 post pages. */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.server.Req.fail;

final class ContentApi {

    private final StandInServer srv;
    private final Store st;
    private final Views v;

    ContentApi(StandInServer srv, Views v) {
        this.srv = srv;
        this.st = srv.state();
        this.v = v;
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/api/content/publish", this::publish);
        r.put("/api/content/deleteContent", this::delete);
        r.put("/api/content/modifyRights", this::modifyRights);
        r.put("/api/content/likes", this::like);
        r.put("/api/content/review", this::review);
        r.put("/api/content/reviewList", this::reviewList);
        r.put("/api/content/writeTag", this::writeTag);
        r.put("/api/content/getContentFeeling", this::tagsOfPost);
        r.put("/api/content/getContentDetail", q -> v.details(visible(q.need("id"), q.viewerId()), q.viewerId()));
        r.put("/api/content/getUserData", this::userData);
        r.put("/api/content/myPublish", this::myPublish);
        r.put("/api/home/hottest", this::hottest);
        r.put("/api/home/newest", q -> square("newestData", page(feed(q.viewerId(), false), q), q.viewerId()));
        r.put("/api/home/attention", this::attention);
        r.put("/api/home/special", this::special);
        r.put("/api/home/activity", q -> square("activityData", page(activities(q.viewerId()), q), q.viewerId()));
    }

    Store.Post visible(long id, long viewer) {
        Store.Post p = st.posts.get(id);
        if (p == null || !st.canSee(p, viewer)) throw fail(Req.NOT_FOUND, "内容不存在或已删除");
        return p;
    }

    private Store.Post own(long id, Store.User me) {
        Store.Post p = st.posts.get(id);
        if (p == null) throw fail(Req.NOT_FOUND, "内容不存在或已删除");
        if (p.uid != me.uid) throw fail(Req.FORBIDDEN, "只能操作自己发布的内容");
        return p;
    }

    private static int rights(int r) {
        if (r < 0 || r > 2) throw fail(Req.BAD_PARAM, "请求参数错误: rights");
        return r;
    }

    Store.Post createPost(long uid, int type, String feeling, String content, String title, List<String> images, int rights) {
        Store.Post p = new Store.Post();
        p.id = st.nextPost++;
        p.uid = uid;
        p.type = type;
        p.feeling = feeling;
        p.content = content;
        p.title = title;
        p.images.addAll(images);
        p.rights = rights;
        p.createTime = p.updateTime = System.currentTimeMillis();
        st.posts.put(p.id, p);
        return p;
    }

    private Object publish(Req q) {
        Store.User me = q.user();
        int type = q.num("type", 0);
        if (type != 0 && type != 1) throw fail(Req.BAD_PARAM, "请求参数错误: type");
        List<String> images = new ArrayList<>();
        for (String s : q.str("imageUrls").split(";")) if (!s.trim().isEmpty()) images.add(srv.image(srv.ref(s.trim())));
        String feeling = q.str("feeling"), content = q.str("content");
        Store.Post ori = null;
        if (type == 1) ori = visible(q.need("forwardCid"), me.uid);
        else if (feeling.isEmpty() && content.isEmpty() && images.isEmpty()) throw fail(Req.BAD_PARAM, "内容不能为空");
        Store.Post p = createPost(me.uid, type, feeling, content, q.str("title"), images, rights(q.num("rights", 1)));
        p.contentType = q.num("contentType", type == 1 ? 1 : 0);
        if (ori != null) {
            p.forwardCid = ori.id;
            if (p.title.isEmpty()) p.title = ori.title;
            ori.forwardCount++;
            st.notice(ori.uid, me.uid, Store.Notice.FORWARD, ori.id, ori.feeling, p.feeling);
        }
        q.ok("发布成功");
        return v.ugc(p, me.uid);
    }

    void removePost(Store.Post p) {
        st.posts.remove(p.id);
        st.comments.values().removeIf(c -> c.cid == p.id);
        Store.Topic t = st.topicOfPost(p.id);
        if (t != null) t.status = 2;
    }

    private Object delete(Req q) {
        removePost(own(q.need("id"), q.user()));
        q.ok("删除成功");
        return "";
    }

    private Object modifyRights(Req q) {
        Store.Post p = own(q.need("cid"), q.user());
        p.rights = rights(q.num("rights", -1));
        p.updateTime = System.currentTimeMillis();
        q.ok("修改成功");
        return String.valueOf(p.rights);
    }

    void like(Store.Post p, Store.User me) {
        if (!p.likes.add(me.uid)) throw fail(Req.CONFLICT, "已经赞过了");
        st.notice(p.uid, me.uid, Store.Notice.LIKE, p.id, p.feeling, "");
    }

    private Object like(Req q) {
        Store.User me = q.user();
        Store.Post p = visible(q.need("cid"), me.uid);
        int action = q.num("action", -1);
        if (action == 0) {
            like(p, me);
            q.ok("点赞成功");
        } else if (action == 1) {
            if (!p.likes.remove(me.uid)) throw fail(Req.CONFLICT, "还没有赞过");
            q.ok("已取消点赞");
        } else {
            throw fail(Req.BAD_PARAM, "请求参数错误: action");
        }
        return String.valueOf(p.likes.size());
    }

    Store.Comment comment(Store.Post p, Store.User me, String text) {
        if (text.isEmpty()) throw fail(Req.BAD_PARAM, "评论内容不能为空");
        if (text.length() > 500) throw fail(Req.BAD_PARAM, "评论内容过长");
        Store.Comment c = new Store.Comment();
        c.id = st.nextComment++;
        c.cid = p.id;
        c.uid = me.uid;
        c.review = text;
        c.createTime = System.currentTimeMillis();
        st.comments.put(c.id, c);
        st.notice(p.uid, me.uid, Store.Notice.COMMENT, p.id, p.feeling, text);
        return c;
    }

    private Object review(Req q) {
        Store.User me = q.user();
        Store.Comment c = comment(visible(q.need("cid"), me.uid), me, q.str("review"));
        q.ok("评论成功");
        return String.valueOf(c.id);
    }

    private Object reviewList(Req q) {
        Store.Post p = visible(q.need("cid"), q.viewerId());
        JSONArray a = new JSONArray();
        for (Store.Comment c : Views.page(st.commentsOf(p.id), q.lng("sinceId", 0), c -> c.id, StandInServer.PAGE)) a.add(v.comment(c));
        JSONObject o = Views.obj();
        o.put("reviews", a);
        return o;
    }

    private Object writeTag(Req q) {
        Store.User me = q.user();
        Store.Post p = visible(q.need("cid"), me.uid);
        String text = q.str("tag");
        if (text.isEmpty()) throw fail(Req.BAD_PARAM, "标签不能为空");
        for (Store.Tag t : p.tags) if (t.tag.equals(text)) throw fail(Req.CONFLICT, "标签已存在");
        Store.Tag t = new Store.Tag();
        t.tid = st.nextTag++;
        t.cid = p.id;
        t.uid = me.uid;
        t.tag = text;
        t.createTime = System.currentTimeMillis();
        p.tags.add(t);
        st.notice(p.uid, me.uid, Store.Notice.FEEL, p.id, text, "");
        q.ok("添加成功");
        return String.valueOf(t.tid);
    }

    /** A post's labels, newest first, a page after sinceId (the tid of the last one shown; -1 or 0: the first page). */
    private Object tagsOfPost(Req q) {
        Store.Post p = visible(q.need("cid"), q.viewerId());
        List<Store.Tag> newest = new ArrayList<>(p.tags);
        java.util.Collections.reverse(newest);
        JSONArray a = new JSONArray();
        for (Store.Tag t : Views.page(newest, q.lng("sinceId", 0), t -> t.tid, StandInServer.PAGE)) {
            Store.User u = st.users.get(t.uid);
            JSONObject o = Views.obj();
            o.put("avatar", srv.avatarUrl(u.avatar));
            o.put("cid", p.id);
            o.put("content", p.content);
            o.put("likesCount", t.likes.size());
            o.put("nickName", u.nickName);
            o.put("tag", t.tag);
            o.put("tid", t.tid);
            o.put("type", p.type);
            o.put("uid", u.uid);
            a.add(o);
        }
        JSONObject o = Views.obj();
        o.put("results", a);
        return o;
    }

    private List<Store.Post> postsBy(long uid, long viewer) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : st.posts.values()) if (p.uid == uid && st.canSee(p, viewer)) out.add(0, p);
        return out;
    }

    private JSONArray ugcs(List<Store.Post> list, long viewer) {
        JSONArray a = new JSONArray();
        for (Store.Post p : list) a.add(v.ugc(p, viewer));
        return a;
    }

    private Object userData(Req q) {
        long viewer = q.viewerId();
        long customer = q.lng("customerId", viewer);
        Store.User u = st.users.get(customer);
        if (u == null) throw fail(Req.NO_USER, "用户不存在");
        JSONObject o = Views.obj();
        o.put("user", v.userEntity(u, viewer));
        o.put("contentElementList", ugcs(Views.page(postsBy(customer, viewer), 0, p -> p.id, StandInServer.PAGE), viewer));
        return o;
    }

    private Object myPublish(Req q) {
        long viewer = q.user().uid;
        long customer = q.lng("customerId", viewer);
        if (!st.users.containsKey(customer)) throw fail(Req.NO_USER, "用户不存在");
        JSONObject o = Views.obj();
        o.put("results", ugcs(Views.page(postsBy(customer, viewer), q.lng("sinceId", 0), p -> p.id, StandInServer.PAGE), viewer));
        o.put("gussYouLikeData", new JSONArray());
        o.put("makeUpData", new JSONArray());
        return o;
    }

    private List<Store.Post> feed(long viewer, boolean hot) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : st.posts.values()) if (p.type != 4 && st.canSee(p, viewer)) out.add(0, p);
        if (hot) {
            final Map<Long, Integer> counts = new HashMap<>();
            for (Store.Comment c : st.comments.values()) counts.merge(c.cid, 1, Integer::sum);
            Collections.sort(out, Comparator.comparingInt((Store.Post p) -> -(p.likes.size() + counts.getOrDefault(p.id, 0))));
        }
        return out;
    }

    private List<Store.Post> activities(long viewer) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : st.posts.values()) if (p.type == 4 && st.canSee(p, viewer)) out.add(0, p);
        return out;
    }

    private static List<Store.Post> page(List<Store.Post> list, Req q) {
        return Views.page(list, q.lng("sinceId", 0), p -> p.id, StandInServer.PAGE);
    }

    private JSONObject square(String field, List<Store.Post> list, long viewer) {
        JSONObject o = Views.obj();
        for (String f : new String[]{"squareData", "activityData", "newestData", "hottestContentData", "attentionData", "result"}) {
            o.put(f, f.equals(field) ? ugcs(list, viewer) : new JSONArray());
        }
        return o;
    }

    private Object hottest(Req q) {
        long viewer = q.viewerId();
        JSONObject o = square("hottestContentData", page(feed(viewer, true), q), viewer);
        if (q.lng("sinceId", 0) <= 0) o.put("activityData", ugcs(Views.page(activities(viewer), 0, p -> p.id, 5), viewer));
        return o;
    }

    private Object attention(Req q) {
        Store.User me = q.user();
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : feed(me.uid, false)) if (st.follows(me.uid, p.uid)) list.add(p);
        return square("attentionData", page(list, q), me.uid);
    }

    private Object special(Req q) {
        long viewer = q.viewerId();
        String emotion = q.str("emotion").toLowerCase();
        List<Store.Post> list = new ArrayList<>();
        // The app shows every item of this page as a collected article (type 5) and opens its linkUrl, so only the
        // editors' articles (type 2 and 5) are offered: those for the emotion, or all of them when none was given.
        for (Store.Post p : feed(viewer, false)) {
            if (p.type != 2 && p.type != 5) continue;
            if (emotion.isEmpty() || (p.feeling + " " + p.title + " " + p.content).toLowerCase().contains(emotion)) list.add(p);
        }
        return square("result", Views.page(list, 0, p -> p.id, 2 * StandInServer.PAGE), viewer);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The H5 page of a public post, or null when there is none. */
    String page(long id, boolean activity) {
        Store.Post p = st.posts.get(id);
        if (p == null || p.rights != 1) return null;
        Store.User author = st.users.get(p.uid);
        String title = !p.title.isEmpty() ? p.title : !p.feeling.isEmpty() ? p.feeling : "MeToMe";
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>")
                .append(esc(title)).append("</title></head><body class=\"").append(activity ? "activity" : "post").append("\">")
                .append("<h1>").append(esc(title)).append("</h1>");
        if (author != null) b.append("<p class=\"author\">").append(esc(author.nickName)).append("</p>");
        if (!p.content.isEmpty()) b.append("<div class=\"content\">").append(esc(p.content).replace("\n", "<br>")).append("</div>");
        for (String url : v.imageUrls(p)) b.append("<img src=\"").append(esc(url)).append("\" style=\"max-width:100%\">");
        b.append("<p class=\"stats\">").append(p.likes.size()).append(" likes · ").append(st.commentsOf(p.id).size()).append(" comments</p>");
        return b.append("</body></html>").toString();
    }
}
