/* Stand-in for the app's backend: notices raised by other users' actions, the unread tips counted from
 * them, and reports. Notice/tip types: 0 feeling tag, 1 like, 2 comment, 3 forward, 4 follow. */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static standin.server.Req.fail;

final class NoticeApi {

    static final int REPORT_MIN_TEXT = 10;

    private final Store st;
    private final Views v;
    private final ContentApi content;

    NoticeApi(StandInServer srv, Views v, ContentApi content) {
        this.st = srv.state();
        this.v = v;
        this.content = content;
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/api/user/userTips", this::tips);
        r.put("/api/user/userNotice", this::notices);
        r.put("/api/user/cleanUserTips", this::clean);
        r.put("/api/user/userReport", this::report);
    }

    private Object tips(Req q) {
        Store.User me = q.user();
        Map<Integer, Integer> counts = new TreeMap<>();
        for (Store.Notice n : st.notices) if (n.toUid == me.uid && !n.read) counts.merge(n.type, 1, Integer::sum);
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JSONObject o = Views.obj();
            o.put("count", e.getValue());
            o.put("id", e.getKey() + 1);
            o.put("type", e.getKey());
            o.put("uid", me.uid);
            a.add(o);
        }
        JSONObject o = Views.obj();
        o.put("tips", a);
        return o;
    }

    private Object notices(Req q) {
        Store.User me = q.user();
        List<Store.Notice> mine = new ArrayList<>();
        for (Store.Notice n : st.notices) if (n.toUid == me.uid) mine.add(0, n);
        JSONArray a = new JSONArray();
        for (Store.Notice n : Views.page(mine, q.lng("sinceId", 0), n -> n.id, StandInServer.PAGE)) a.add(v.notice(n));
        JSONObject o = Views.obj();
        o.put("userNoticeList", a);
        return o;
    }

    private Object clean(Req q) {
        Store.User me = q.user();
        int n = 0;
        for (Store.Notice x : st.notices) {
            if (x.toUid == me.uid && !x.read) {
                x.read = true;
                n++;
            }
        }
        q.ok("已清除");
        return String.valueOf(n);
    }

    private Object report(Req q) {
        Store.User me = q.user();
        Store.Post p = content.visible(q.need("cid"), me.uid);
        int reason = q.num("reason", 0);
        if (reason < 1 || reason > 3) throw fail(Req.BAD_PARAM, "请选择举报原因");
        // reason 3 (other) comes with the user's own words, at least REPORT_MIN_TEXT as ReportActivity asks
        if (reason == 3 && q.str("attachment").length() < REPORT_MIN_TEXT) throw fail(Req.BAD_PARAM, "请填写举报理由（至少10个字）");
        for (Store.Report x : st.reports) if (x.uid == me.uid && x.cid == p.id) throw fail(Req.CONFLICT, "您已举报过该内容");
        Store.Report r = new Store.Report();
        r.id = st.nextReport++;
        r.uid = me.uid;
        r.cid = p.id;
        r.reason = reason;
        r.attachment = q.str("attachment");
        r.createTime = System.currentTimeMillis();
        st.reports.add(r);
        q.ok("举报成功，我们会尽快处理");
        return String.valueOf(r.id);
    }
}
