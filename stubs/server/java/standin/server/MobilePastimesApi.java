/* Stand-in for the old version's backend: the Mobile/calendar, Mobile/algorithm (games, classification) and
 * Mobile/content (web classes, likes, favourites) calls, on the shared Store (state in Pastimes).
 * - calendar: a user's schedules (addSchedule, updateSchedule, delSchedule, CalendarEventsBydateRange).
 * - games: the twelve mandalas and the association words are tables below; SaveRonggeTest keeps the answers and
 *   reads them (the word answered most slowly, the mean time).
 * - classification: the web contents are the table below, each served as a page GET /class/<id>; StartRunning
 *   ranks them for the mood word sent (contents tagged with it first, then by likes), startFilter keeps one kind
 *   of the menu's ("10" reading, type 10; "20" music, type 20; "30" video, type 3; "" all), GetResultBypage pages
 *   the list; contents without a cover get one of the others' from randomCoverImgUrl.
 * - content: likes and favourites of a content, by id or by its url; the web classes passed into temporary groups
 *   (afterRead, afterShared). */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static standin.server.Req.fail;

final class MobilePastimesApi {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    /** The mandalas in the order of the app's twelve pictures: name, value, reading. */
    private static final String[][] MANDALAS = {
            {"圆", "10", "你选择了圆：你渴望完整与安稳，最近心里想把事情都收拢好。"},
            {"十字", "20", "你选择了十字：你正站在选择的路口，心里有两种声音。"},
            {"螺旋", "30", "你选择了螺旋：你在变化之中，旧的习惯正在松动。"},
            {"花", "40", "你选择了花：你愿意打开自己，期待被看见。"},
            {"星", "50", "你选择了星：你心中有一个明确的目标，并为之兴奋。"},
            {"方", "60", "你选择了方：你重视秩序与边界，需要可以依靠的结构。"},
            {"三角", "70", "你选择了三角：你充满行动力，也可能有些急躁。"},
            {"太阳", "80", "你选择了太阳：你精力充沛，愿意照亮身边的人。"},
            {"月", "90", "你选择了月：你敏感而细腻，最近更需要安静。"},
            {"树", "100", "你选择了树：你在慢慢扎根，正积蓄力量。"},
            {"水波", "110", "你选择了水波：你的情绪在流动，容易被他人影响。"},
            {"迷宫", "120", "你选择了迷宫：你在寻找出口，不妨先停下来看看自己。"}};
    /** The classification menu's filters and the content type each keeps (the first keeps all). */
    private static final String[] FILTERS = {"", "10", "20", "30"};
    private static final int[] FILTER_TYPES = {0, 10, 20, 3};
    /** The words of the association test, in the order they are shown. */
    private static final String[] WORDS = {"家", "水", "门"};
    /** The web contents: type, title, label, tags (the moods they suit), cover colour ("" none), text. */
    private static final String[][] CONTENTS = {
            {"10", "清晨的第一杯咖啡", "美文", "开心,平静,阅读", "#c9a27e", "慢慢醒来的早晨，是一天里最温柔的时刻。"},
            {"20", "雨天适合听的十首歌", "轻音乐", "难过,平静,音乐", "#7fa7d9", "雨声和旋律一起落下，心也跟着安静。"},
            {"3", "三分钟学会折纸鹤", "视频", "开心,手工", "", "一张纸，几次折叠，就有了会飞的愿望。"},
            {"4", "一碗热汤面的做法", "美食", "孤独,温暖,美食", "#f2a65a", "汤要熬得久一点，面要煮得刚刚好。"},
            {"5", "值得重看的老电影", "电影", "思念,平静,电影", "#6d6875", "有些故事，隔了很多年再看才懂。"},
            {"6", "周末城市骑行", "活动", "开心,兴奋,运动", "#8ac926", "沿着河岸骑一圈，把一周的疲惫留在风里。"},
            {"7", "睡不着时可以做的五件事", "建议", "焦虑,失眠,建议", "", "先放下手机，给自己倒一杯温水。"},
            {"-10", "你最近一次大笑是因为什么", "话题", "开心,话题", "#ffcb77", "说说让你笑出声的那件小事。"},
            {"10", "写给十年后的自己", "美文", "思念,平静,阅读", "#b39ddb", "十年后的你，还记得今天的烦恼吗？"},
            {"20", "让人想跳舞的旋律", "流行", "开心,兴奋,音乐", "#f25c54", "跟着节拍动一动，坏心情就跑了。"},
            {"3", "海边日落延时摄影", "视频", "平静,思念", "#4f9fd6", "太阳一点点沉进海里，天空变了七种颜色。"},
            {"6", "公园里的读书会", "活动", "平静,阅读,活动", "#90be6d", "带一本书，认识几个同样爱读书的人。"},
            {"7", "和焦虑好好相处", "建议", "焦虑,难过,建议", "#e8647c", "焦虑不是敌人，它在提醒你在意什么。"},
            {"4", "一个人也要好好吃饭", "美食", "孤独,开心,美食", "#f7b267", "给自己做一顿饭，是最简单的照顾。"}};

    private final StandInServer srv;
    private final Store st;
    private final Random random = new Random();

    MobilePastimesApi(StandInServer srv) {
        this.srv = srv;
        this.st = srv.state();
        synchronized (st) {
            for (String[] c : CONTENTS) {
                Pastimes.Content content = new Pastimes.Content();
                content.id = st.pastimes.nextContent++;
                content.type = Integer.parseInt(c[0]);
                content.title = c[1];
                content.tip = c[2];
                content.tags = c[3];
                content.body = c[5];
                if (!c[4].isEmpty()) content.cover = srv.media.generate("pastimes-cover-" + content.id, 480, 320, c[4]).key;
                st.pastimes.contents.put(content.id, content);
            }
        }
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/Mobile/calendar/addSchedule", this::addSchedule);
        r.put("/Mobile/calendar/updateSchedule", this::updateSchedule);
        r.put("/Mobile/calendar/delSchedule", this::deleteSchedule);
        r.put("/Mobile/calendar/CalendarEventsBydateRange", this::schedules);
        r.put("/Mobile/algorithm/getMantuoluoWord", this::mandalas);
        r.put("/Mobile/algorithm/getRonggeWord", this::words);
        r.put("/Mobile/algorithm/SaveRonggeTest", this::saveWordTest);
        r.put("/Mobile/algorithm/StartRunning", this::startRunning);
        r.put("/Mobile/algorithm/startFilter", this::filter);
        r.put("/Mobile/algorithm/GetResultBypage", this::resultPage);
        r.put("/Mobile/algorithm/randomCoverImgUrl", this::randomCover);
        r.put("/Mobile/content/IsMyFavOrLike", this::favOrLike);
        r.put("/Mobile/content/ThumbsUp", this::like);
        r.put("/Mobile/content/makefavContent", this::makeFav);
        r.put("/Mobile/content/MyFavList", this::favList);
        r.put("/Mobile/content/removefavContent", this::removeFav);
        r.put("/Mobile/content/afterRead", q -> share(q, "read"));
        r.put("/Mobile/content/afterShared", q -> share(q, "drag"));
    }

    /* ---------- calendar ---------- */

    private static Date time(Req q, String field) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(TIME, Locale.CHINA);
            f.setLenient(false);
            return f.parse(q.str(field));
        } catch (ParseException e) {
            throw fail(Req.BAD_PARAM, "请求参数错误: " + field);
        }
    }

    private static String text(long millis) {
        return new SimpleDateFormat(TIME, Locale.CHINA).format(new Date(millis));
    }

    /** Sets the fields of the event from the call: a title and a start and reminder time are needed. */
    private void apply(Pastimes.Event e, Req q) {
        String title = q.str("evt_Title");
        if (title.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: evt_Title");
        e.start = text(time(q, "evt_Starttime").getTime());
        e.remind = text(time(q, "evt_Remindtime").getTime());
        e.eventDate = q.str("evt_Eventdate").isEmpty() ? e.start : text(time(q, "evt_Eventdate").getTime());
        e.title = title;
    }

    private JSONObject event(Pastimes.Event e) {
        JSONObject o = Views.obj();
        o.put("evt_Id", e.id);
        o.put("evt_Title", e.title);
        o.put("evt_Eventmonth", e.start.substring(0, 7));
        o.put("evt_Eventdate", e.eventDate);
        o.put("evt_Starttime", e.start);
        o.put("evt_Privatelevel", "0");
        o.put("evt_Remindtime", e.remind);
        o.put("evt_Usercount", "1");
        o.put("evt_Inputerid", String.valueOf(e.uid));
        o.put("evt_Starttime_Str", e.start);
        o.put("evt_Remindtime_Str", e.remind);
        o.put("evt_Createdate", text(e.createTime));
        return o;
    }

    /** The caller's own event named by the field. */
    private Pastimes.Event ownEvent(Req q, String field) {
        Pastimes.Event e = st.pastimes.events.get(q.need(field));
        if (e == null || e.uid != q.mobileUser().uid) throw fail(Req.NOT_FOUND, "日程不存在");
        return e;
    }

    private Object addSchedule(Req q) {
        Pastimes.Event e = new Pastimes.Event();
        e.uid = q.mobileUser().uid;
        apply(e, q);
        e.id = st.pastimes.nextEvent++;
        e.createTime = System.currentTimeMillis();
        st.pastimes.events.put(e.id, e);
        q.ok("添加成功");
        return event(e);
    }

    private Object updateSchedule(Req q) {
        Pastimes.Event e = ownEvent(q, "evt_Id");
        apply(e, q);
        q.ok("修改成功");
        return event(e);
    }

    private Object deleteSchedule(Req q) {
        st.pastimes.events.remove(ownEvent(q, "Evt_Id").id);
        q.ok("删除成功");
        return null;
    }

    /** The caller's events starting within evt_Range days (7 when not sent) from evt_StartDate, earliest first. */
    private Object schedules(Req q) {
        long uid = q.mobileUser().uid;
        long from = time(q, "evt_StartDate").getTime();
        long to = from + q.lng("evt_Range", 7) * 24 * 3600 * 1000L;
        List<Pastimes.Event> found = new ArrayList<>();
        for (Pastimes.Event e : st.pastimes.events.values()) {
            if (e.uid != uid) continue;
            long start = time(e.start);
            if (start >= from && start < to) found.add(e);
        }
        found.sort((a, b) -> Long.compare(time(a.start), time(b.start)));
        List<JSONObject> out = new ArrayList<>();
        for (Pastimes.Event e : found) out.add(event(e));
        return out;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat(TIME, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /* ---------- games ---------- */

    private Object mandalas(Req q) {
        q.mobileUser();
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < MANDALAS.length; i++) {
            JSONObject o = Views.obj();
            o.put("mood_mantuoluoname", MANDALAS[i][0]);
            o.put("mood_mantuoluoexplain", MANDALAS[i][2]);
            o.put("mood_mantuoluoval", MANDALAS[i][1]);
            o.put("psy_word", MANDALAS[i][0]);
            o.put("mood_mantuoluopos", String.valueOf(i + 1));
            out.add(o);
        }
        return out;
    }

    private Object words(Req q) {
        q.mobileUser();
        List<JSONObject> out = new ArrayList<>();
        for (String w : WORDS) {
            JSONObject o = Views.obj();
            o.put("psy_word", w);
            out.add(o);
        }
        return out;
    }

    /**
     * rgTest holds "rgtw:<word>": "<ms>|<answer>" for each word answered (kept in the order the words are shown). The
     * reading names the word answered most slowly and the mean time; the reply is that word with its answer, time and
     * the reading.
     */
    private Object saveWordTest(Req q) {
        Store.User u = q.mobileUser();
        JSONObject sent;
        try {
            sent = JSON.parseObject(q.str("rgTest"));
        } catch (RuntimeException e) {
            sent = null;
        }
        if (sent == null) throw fail(Req.BAD_PARAM, "请求参数错误: rgTest");
        for (String key : sent.keySet()) {
            if (key.startsWith("rgtw:") && !java.util.Arrays.asList(WORDS).contains(key.substring(5))) {
                throw fail(Req.BAD_PARAM, "请求参数错误: " + key);
            }
        }
        Pastimes.Test t = new Pastimes.Test();
        long total = 0, slowest = -1;
        for (String word : WORDS) {
            if (!sent.containsKey("rgtw:" + word)) continue;
            String[] v = sent.getString("rgtw:" + word).split("\\|", 2);
            if (v.length < 2 || !v[0].matches("\\d{1,9}")) throw fail(Req.BAD_PARAM, "请求参数错误: rgtw:" + word);
            long ms = Long.parseLong(v[0]);
            t.answers.put(word, new String[]{v[1].trim(), v[0]});
            total += ms;
            if (ms > slowest) {
                slowest = ms;
                t.slowestWord = word;
            }
        }
        if (t.answers.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: rgTest");
        String[] slow = t.answers.get(t.slowestWord);
        t.saying = String.format(Locale.CHINA, "你回答了%d个词，平均用时%.1f秒。想到「%s」时你停留最久（%.1f秒），联想到「%s」，这或许是你最近在意的事。",
                t.answers.size(), total / 1000.0 / t.answers.size(), t.slowestWord, slowest / 1000.0, slow[0]);
        t.id = st.pastimes.nextTest++;
        t.uid = u.uid;
        t.createTime = System.currentTimeMillis();
        st.pastimes.tests.add(t);
        JSONObject o = Views.obj();
        o.put("psy_word", t.slowestWord);
        o.put("saying", t.saying);
        o.put("content", slow[0]);
        o.put("time", slow[1]);
        q.ok("保存成功");
        return o;
    }

    /* ---------- classification ---------- */

    private String contentUrl(Pastimes.Content c) {
        return c.url != null ? c.url : srv.url("class/" + c.id);
    }

    private JSONObject item(Pastimes.Content c) {
        JSONObject o = Views.obj();
        o.put("id", String.valueOf(c.id));
        o.put("type", c.type);
        o.put("title", c.title);
        o.put("tip", c.tip);
        o.put("contenturl", contentUrl(c));
        o.put("imageurl", srv.url(c.cover));
        o.put("innerTag", c.tags);
        o.put("likecount", String.valueOf(c.likes.size()));
        return o;
    }

    /** Page (from 1) of the run's list, as the app's StartRunning object, with the delayed messages held for the user. */
    private Object page(Pastimes.Run run, int page) {
        int from = Math.min(run.shown.size(), (page - 1) * StandInServer.PAGE);
        int to = Math.min(run.shown.size(), from + StandInServer.PAGE);
        JSONArray list = new JSONArray();
        for (Long id : run.shown.subList(from, to)) list.add(item(st.pastimes.contents.get(id)));
        JSONObject raw = Views.obj();
        raw.put("hasmore", to < run.shown.size());
        raw.put("leftcount", run.shown.size() - to);
        raw.put("listContent", list);
        raw.put("wordResult", new JSONArray());
        JSONObject o = Views.obj();
        o.put("contentlist", raw);
        o.put("delaymsg", MobileSocialApi.unread(srv, st.users.get(run.uid)));
        return o;
    }

    private void applyFilter(Pastimes.Run run, String filter) {
        int i = java.util.Arrays.asList(FILTERS).indexOf(filter);
        if (i < 0) throw fail(Req.BAD_PARAM, "请求参数错误: filter");
        run.filter = filter;
        run.shown.clear();
        for (Long id : run.ranked) {
            if (i == 0 || st.pastimes.contents.get(id).type == FILTER_TYPES[i]) run.shown.add(id);
        }
    }

    /** Ranks the contents for the mood word (mixword) and level (moodlevelval) sent, and answers the first page. */
    private Object startRunning(Req q) {
        Store.User u = q.mobileUser();
        String word = q.str("mixword");
        if (word.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: mixword");
        Pastimes.Run run = new Pastimes.Run();
        run.uid = u.uid;
        run.word = word;
        run.level = q.num("moodlevelval", 0);
        List<Pastimes.Content> all = new ArrayList<>();
        for (Pastimes.Content c : st.pastimes.contents.values()) if (c.url == null) all.add(c);
        all.sort((a, b) -> {
            boolean ma = java.util.Arrays.asList(a.tags.split(",")).contains(word);
            boolean mb = java.util.Arrays.asList(b.tags.split(",")).contains(word);
            if (ma != mb) return ma ? -1 : 1;
            if (a.likes.size() != b.likes.size()) return b.likes.size() - a.likes.size();
            return Long.compare(a.id, b.id);
        });
        for (Pastimes.Content c : all) run.ranked.add(c.id);
        applyFilter(run, "");
        st.pastimes.runs.put(u.uid, run);
        return page(run, 1);
    }

    private Pastimes.Run run(Req q) {
        Pastimes.Run run = st.pastimes.runs.get(q.mobileUser().uid);
        if (run == null) throw fail(Req.NOT_FOUND, "请先开始分类");
        return run;
    }

    private Object filter(Req q) {
        Pastimes.Run run = run(q);
        applyFilter(run, q.str("filter"));
        return page(run, 1);
    }

    private Object resultPage(Req q) {
        Pastimes.Run run = run(q);
        int page = q.num("pagenumber", 1);
        if (page < 1) throw fail(Req.BAD_PARAM, "请求参数错误: pagenumber");
        return page(run, page);
    }

    /** One of the stored covers, at random. */
    private Object randomCover(Req q) {
        q.mobileUser();
        List<String> covers = new ArrayList<>();
        for (Pastimes.Content c : st.pastimes.contents.values()) if (!c.cover.isEmpty()) covers.add(srv.url(c.cover));
        if (covers.isEmpty()) throw fail(Req.NOT_FOUND, "没有封面");
        return Collections.singletonList(covers.get(random.nextInt(covers.size())));
    }

    /* ---------- likes and favourites ---------- */

    /** The content named by its id, or else by its url (a page from elsewhere is kept as a content of its own). */
    private Pastimes.Content content(Req q, String idField, boolean create) {
        String id = q.str(idField);
        if (!id.isEmpty()) {
            Pastimes.Content c = id.matches("\\d{1,18}") ? st.pastimes.contents.get(Long.parseLong(id)) : null;
            if (c == null) throw fail(Req.NOT_FOUND, "内容不存在");
            return c;
        }
        String url = q.str("contenturl");
        if (url.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: " + idField);
        for (Pastimes.Content c : st.pastimes.contents.values()) if (contentUrl(c).equals(url)) return c;
        if (!create) throw fail(Req.NOT_FOUND, "内容不存在");
        Pastimes.Content c = new Pastimes.Content();
        c.id = st.pastimes.nextContent++;
        c.type = q.num("content_cate", 10);
        c.title = q.str("title").isEmpty() ? url : q.str("title");
        c.cover = srv.ref(q.str("imageurl"));
        c.url = url;
        st.pastimes.contents.put(c.id, c);
        return c;
    }

    private Object favOrLike(Req q) {
        long uid = q.mobileUser().uid;
        Pastimes.Content c = content(q, "contentid", false);
        int favs = 0;
        for (Pastimes.Fav f : st.pastimes.favs) if (f.contentId == c.id) favs++;
        JSONObject o = Views.obj();
        o.put("fav", st.pastimes.fav(uid, c.id) != null ? "1" : "0");
        o.put("favcount", String.valueOf(favs));
        o.put("thumbsup", c.likes.contains(uid) ? "1" : "0");
        o.put("thumbsupcount", String.valueOf(c.likes.size()));
        return o;
    }

    private Object like(Req q) {
        long uid = q.mobileUser().uid;
        Pastimes.Content c = content(q, "contentid", true);
        if (!c.likes.add(uid)) throw fail("10502", "已点赞过");
        q.ok("点赞成功");
        return null;
    }

    private Object makeFav(Req q) {
        long uid = q.mobileUser().uid;
        Pastimes.Content c = content(q, "contentId", true);
        if (st.pastimes.fav(uid, c.id) != null) throw fail("10501", "收藏过");
        Pastimes.Fav f = new Pastimes.Fav();
        f.uid = uid;
        f.contentId = c.id;
        f.createTime = System.currentTimeMillis();
        st.pastimes.favs.add(f);
        q.ok("收藏成功");
        return null;
    }

    /** The caller's favourites, the latest first. */
    private Object favList(Req q) {
        long uid = q.mobileUser().uid;
        List<JSONObject> out = new ArrayList<>();
        for (Pastimes.Fav f : st.pastimes.favs) {
            if (f.uid != uid) continue;
            Pastimes.Content c = st.pastimes.contents.get(f.contentId);
            JSONObject o = Views.obj();
            o.put("fav_Id", String.valueOf(c.id));
            o.put("fav_Type", String.valueOf(c.type));
            o.put("fav_Title", c.title);
            o.put("fav_Imgfileids", srv.url(c.cover));
            o.put("fav_Relatetargetid", contentUrl(c));
            out.add(0, o);
        }
        return out;
    }

    /** Removes the caller's favourite of the content at fav_Relatetargetid (its url) of the type fav_Type. */
    private Object removeFav(Req q) {
        long uid = q.mobileUser().uid;
        String url = q.str("fav_Relatetargetid");
        for (Pastimes.Fav f : st.pastimes.favs) {
            Pastimes.Content c = st.pastimes.contents.get(f.contentId);
            if (f.uid == uid && contentUrl(c).equals(url) && String.valueOf(c.type).equals(q.str("fav_Type"))) {
                st.pastimes.favs.remove(f);
                q.ok("删除成功");
                return null;
            }
        }
        throw fail(Req.NOT_FOUND, "收藏不存在");
    }

    /** A web class (contentid, or contenturl) passed into a temporary group. */
    private Object share(Req q, String how) {
        Pastimes.Share s = new Pastimes.Share();
        s.uid = q.mobileUser().uid;
        s.contentId = content(q, "contentid", true).id;
        s.how = how;
        s.createTime = System.currentTimeMillis();
        st.pastimes.shares.add(s);
        return null;
    }

    /* ---------- pages ---------- */

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** GET /class/<id>: the page of a web content, with its likes and favourites as they stand. */
    static void page(StandInServer srv, HttpExchange ex, String path) throws IOException {
        Store st = srv.state();
        String html = null;
        synchronized (st) {
            String id = path.substring("/class/".length());
            Pastimes.Content c = id.matches("\\d{1,18}") ? st.pastimes.contents.get(Long.parseLong(id)) : null;
            if (c != null && c.url == null) {
                int favs = 0;
                for (Pastimes.Fav f : st.pastimes.favs) if (f.contentId == c.id) favs++;
                StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                        .append(esc(c.title)).append("</title></head><body><h1>").append(esc(c.title)).append("</h1><p>#")
                        .append(esc(c.tip)).append("# ").append(esc(c.tags.replace(",", " "))).append("</p>");
                if (!c.cover.isEmpty()) b.append("<img src=\"").append(esc(srv.url(c.cover))).append("\">");
                b.append("<p>").append(esc(c.body)).append("</p><p>").append(c.likes.size()).append(" 人点赞 · ")
                        .append(favs).append(" 人收藏</p></body></html>");
                html = b.toString();
            }
        }
        int status = html == null ? 404 : 200;
        if (html == null) html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>内容不存在</p></body></html>";
        StandInServer.send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        StandInServer.log(ex, String.valueOf(status));
    }
}
