/* Stand-in for the app's backend: turns stored objects into the JSON the app's beans read
 * (field names = bean field names of bean.user.UserInfo, bean.ugc.OriUgc, UgcDetails, LiveTopic, ...). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * Builds insertion-ordered fastjson objects from Store records (users, posts, tags, comments,
 * topics, fragments, notices) for one viewer, reading follow links, likes and comment counts from
 * the Store taken from StandInServer at construction and turning stored keys into URLs through
 * that server. A viewer of 0 gets isFollowed and isFollowMe as 0. A post's hotValue is its likes
 * plus its comments. page returns up to size items after the one whose id equals sinceId, starting
 * from the first item when sinceId is 0 or less, and returns an empty list when sinceId is not
 * found.
 */
final class Views {

    private final StandInServer srv;
    private final Store st;

    Views(StandInServer srv) {
        this.srv = srv;
        this.st = srv.state();
    }

    static JSONObject obj() {
        return new JSONObject(true);
    }

    static <T> List<T> page(List<T> ordered, long sinceId, Function<T, Long> id, int size) {
        int from = 0;
        if (sinceId > 0) {
            from = ordered.size();
            for (int i = 0; i < ordered.size(); i++) {
                if (id.apply(ordered.get(i)) == sinceId) {
                    from = i + 1;
                    break;
                }
            }
        }
        return new ArrayList<>(ordered.subList(Math.min(from, ordered.size()), Math.min(from + size, ordered.size())));
    }

    static String meNumber(long uid) {
        return String.valueOf(100000000L + uid);
    }

    static String summary(String s) {
        return s.length() > 60 ? s.substring(0, 60) + "…" : s;
    }

    private int flag(boolean b) {
        return b ? 1 : 0;
    }

    JSONObject userInfo(Store.User u, long viewer, String token) {
        JSONObject o = obj();
        o.put("avatar", srv.avatarUrl(u.avatar));
        o.put("gender", u.gender);
        o.put("nickName", u.nickName);
        if (token != null) o.put("token", token);
        o.put("uid", u.uid);
        o.put("userName", u.uid == viewer ? u.phone : "");
        o.put("meNumber", meNumber(u.uid));
        o.put("yearsId", u.yearsId);
        o.put("fansCount", st.fansCount(u.uid));
        o.put("followedCount", st.followingCount(u.uid));
        o.put("birthday", u.birthday);
        JSONArray hobbies = new JSONArray();
        for (Integer h : u.hobbies) {
            JSONObject ho = obj();
            ho.put("hobby", h);
            hobbies.add(ho);
        }
        o.put("hobbyList", hobbies);
        o.put("isFollowed", flag(viewer != 0 && st.follows(viewer, u.uid)));
        return o;
    }

    JSONObject userEntity(Store.User u, long viewer) {
        JSONObject o = obj();
        o.put("avatar", srv.avatarUrl(u.avatar));
        o.put("gender", u.gender);
        o.put("nickName", u.nickName);
        o.put("uid", u.uid);
        o.put("fansCount", st.fansCount(u.uid));
        o.put("followedCount", st.followingCount(u.uid));
        o.put("isFollowed", flag(viewer != 0 && st.follows(viewer, u.uid)));
        o.put("isFollowMe", flag(viewer != 0 && st.follows(u.uid, viewer)));
        o.put("meNumber", meNumber(u.uid));
        return o;
    }

    JSONObject listEntry(Store.User u, long viewer) {
        JSONObject o = obj();
        o.put("avatar", srv.avatarUrl(u.avatar));
        o.put("isFollowed", flag(viewer != 0 && st.follows(viewer, u.uid)));
        o.put("nickName", u.nickName);
        o.put("uid", u.uid);
        o.put("isFollowMe", flag(viewer != 0 && st.follows(u.uid, viewer)));
        return o;
    }

    private long hot(Store.Post p) {
        return p.likes.size() + st.commentsOf(p.id).size();
    }

    List<String> imageUrls(Store.Post p) {
        List<String> out = new ArrayList<>();
        for (String k : p.images) out.add(srv.url(k));
        return out;
    }

    private JSONArray tags(Store.Post p, long viewer, boolean withCid) {
        JSONArray a = new JSONArray();
        for (Store.Tag t : p.tags) {
            JSONObject o = obj();
            if (withCid) o.put("cid", t.cid);
            o.put("isLike", flag(t.likes.contains(viewer)));
            o.put("likeCount", t.likes.size());
            o.put("tag", t.tag);
            o.put("tid", t.tid);
            a.add(o);
        }
        return a;
    }

    JSONObject ugc(Store.Post p, long viewer) {
        Store.User author = st.users.get(p.uid);
        Store.Topic topic = p.type == 3 ? st.topics.get(p.topicId) : null;
        Store.Post ori = p.type == 1 ? st.posts.get(p.forwardCid) : null;
        List<String> urls = imageUrls(p);
        JSONObject o = obj();
        o.put("avatar", author == null ? "" : srv.url(author.avatar));
        o.put("content", p.content);
        o.put("contentType", p.contentType);
        o.put("coverImage", urls.isEmpty() ? "" : urls.get(0));
        o.put("createTime", p.createTime);
        o.put("updateTime", p.updateTime);
        o.put("feeling", p.feeling);
        o.put("forwardCid", p.type == 3 ? p.topicId : p.forwardCid);
        o.put("forwardCount", p.forwardCount);
        o.put("forwardTitle", ori == null ? "" : (ori.title.isEmpty() ? summary(ori.content) : ori.title));
        o.put("forwardUrl", ori == null ? "" : srv.baseUrl() + "/console/forward?id=" + ori.id);
        o.put("hotValue", hot(p));
        o.put("id", p.id);
        o.put("isFollowed", flag(viewer != 0 && st.follows(viewer, p.uid)));
        o.put("isLike", flag(p.likes.contains(viewer)));
        o.put("likeCount", p.likes.size());
        o.put("nickName", author == null ? "" : author.nickName);
        o.put("favoriteCount", topic == null ? 0 : topic.subscribers.size());
        o.put("reviewCount", st.commentsOf(p.id).size());
        o.put("tagCount", p.tags.size());
        o.put("liveStatus", topic == null ? 0 : topic.status);
        o.put("tags", tags(p, viewer, false));
        o.put("thumbnail", urls.isEmpty() ? "" : urls.get(0));
        o.put("tid", p.tags.isEmpty() ? 0 : p.tags.get(0).tid);
        o.put("title", p.title);
        o.put("type", p.type);
        o.put("uid", p.uid);
        o.put("rights", p.rights);
        o.put("cid", p.id);
        o.put("tag", p.feeling);
        o.put("imageCount", urls.size());
        o.put("favorite", flag(topic != null && topic.subscribers.contains(viewer)));
        o.put("linkUrl", p.linkUrl.isEmpty() && (p.type == 2 || p.type == 5) ? srv.baseUrl() + "/console/forward?id=" + p.id : srv.url(p.linkUrl));
        o.put("showTag", 0);
        o.put("imageUrls", String.join(";", urls));
        return o;
    }

    JSONObject details(Store.Post p, long viewer) {
        Store.User author = st.users.get(p.uid);
        List<String> urls = imageUrls(p);
        List<Store.Comment> comments = st.commentsOf(p.id);
        Set<Long> people = new LinkedHashSet<>(p.likes);
        for (Store.Comment c : comments) people.add(c.uid);
        for (Store.Tag t : p.tags) people.add(t.uid);
        JSONObject o = obj();
        o.put("avatar", author == null ? "" : srv.url(author.avatar));
        o.put("content", p.content);
        o.put("contentType", p.contentType);
        o.put("createTime", p.createTime);
        o.put("feeling", p.feeling);
        o.put("hotValue", hot(p));
        o.put("id", p.id);
        o.put("isFollowMe", flag(viewer != 0 && st.follows(p.uid, viewer)));
        o.put("isFollowed", flag(viewer != 0 && st.follows(viewer, p.uid)));
        o.put("isLike", flag(p.likes.contains(viewer)));
        o.put("likeCount", p.likes.size());
        o.put("nickName", author == null ? "" : author.nickName);
        o.put("personCount", people.size());
        o.put("reviewCount", comments.size());
        o.put("type", p.type);
        o.put("uid", p.uid);
        o.put("title", p.title);
        o.put("tid", p.tags.isEmpty() ? 0 : p.tags.get(0).tid);
        o.put("coverImage", urls.isEmpty() ? "" : urls.get(0));
        JSONArray images = new JSONArray();
        for (String u : urls) {
            JSONObject io = obj();
            io.put("image", u);
            images.add(io);
        }
        o.put("images", images);
        o.put("tags", tags(p, viewer, true));
        JSONArray reviews = new JSONArray();
        for (Store.Comment c : page(comments, 0, c -> c.id, 10)) reviews.add(comment(c));
        o.put("reviews", reviews);
        return o;
    }

    JSONObject comment(Store.Comment c) {
        Store.User u = st.users.get(c.uid);
        JSONObject o = obj();
        o.put("id", c.id);
        o.put("review", c.review);
        o.put("avatar", u == null ? "" : srv.url(u.avatar));
        o.put("createTime", c.createTime);
        o.put("nickName", u == null ? "" : u.nickName);
        o.put("uid", c.uid);
        return o;
    }

    JSONObject topic(Store.Topic t, long viewer) {
        Store.User owner = st.users.get(t.uid);
        Store.Post post = st.posts.get(t.cid);
        Store.Fragment last = t.fragments.isEmpty() ? null : t.fragments.get(t.fragments.size() - 1);
        Set<Long> speakers = new LinkedHashSet<>();
        for (Store.Fragment f : t.fragments) speakers.add(f.uid);
        JSONObject o = obj();
        o.put("avatar", owner == null ? "" : srv.url(owner.avatar));
        o.put("coverImage", srv.url(t.coverImage));
        o.put("createTime", t.createTime);
        o.put("lastContentType", last == null ? -1 : last.contentType);
        o.put("lastFragment", last == null ? "" : (last.contentType == 1 ? srv.url(last.image) : last.text));
        o.put("lastFragmentImage", last == null || last.contentType != 1 ? "" : srv.url(last.image));
        o.put("nickName", owner == null ? "" : owner.nickName);
        o.put("status", t.status);
        o.put("title", t.title);
        o.put("favorite", flag(t.subscribers.contains(viewer)));
        o.put("uid", t.uid);
        o.put("topicId", t.topicId);
        o.put("favoriteCount", t.subscribers.size());
        o.put("personCount", speakers.size());
        o.put("reviewCount", post == null ? 0 : st.commentsOf(post.id).size());
        o.put("tagCount", post == null ? 0 : post.tags.size());
        o.put("isLike", flag(post != null && post.likes.contains(viewer)));
        o.put("likeCount", post == null ? 0 : post.likes.size());
        o.put("cid", t.cid);
        return o;
    }

    JSONObject cell(Store.Fragment f) {
        Store.User u = st.users.get(f.uid);
        JSONObject o = obj();
        o.put("nickName", u == null ? "" : u.nickName);
        o.put("uid", f.uid);
        o.put("contentType", f.contentType);
        o.put("type", f.type);
        o.put("fragmentId", f.fragmentId);
        o.put("fragment", f.contentType == 1 ? srv.url(f.image) : f.text);
        o.put("fragmentImage", f.contentType == 1 ? srv.url(f.image) : "");
        o.put("createTime", f.createTime);
        o.put("avatar", u == null ? "" : srv.url(u.avatar));
        return o;
    }

    JSONObject notice(Store.Notice n) {
        Store.User from = st.users.get(n.fromUid), to = st.users.get(n.toUid);
        Store.Post p = st.posts.get(n.cid);
        List<String> urls = p == null ? new ArrayList<String>() : imageUrls(p);
        JSONObject o = obj();
        o.put("coverImage", urls.isEmpty() ? "" : urls.get(0));
        o.put("createTime", n.createTime);
        o.put("fromAvatar", from == null ? "" : srv.url(from.avatar));
        o.put("fromNickName", from == null ? "" : from.nickName);
        o.put("fromUid", n.fromUid);
        o.put("id", n.id);
        o.put("likeCount", p == null ? 0 : p.likes.size());
        o.put("noticeType", n.type);
        o.put("readStatus", flag(n.read));
        o.put("summary", p == null ? "" : summary(p.content.isEmpty() ? p.title : p.content));
        o.put("tag", n.tag);
        o.put("toNickName", to == null ? "" : to.nickName);
        o.put("toUid", String.valueOf(n.toUid));
        o.put("cid", n.cid);
        o.put("review", n.review);
        return o;
    }
}
