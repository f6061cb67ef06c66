/* Stand-in for the IM part's contacts and chat calls, on the shared Store (friend requests, friendships and groups are
 * Social's, the messages ChatState's) and the chat server (ChatServer), which carries the notices they cause:
 *   eliteall.customer  searchCust (keyword: a phone number or part of a name), getCustSimpleInfo (show_cust_id; with
 *                      friend_status 0 none, 1 asked, 2 friends)
 *   eliteall.friend    addFriend (to_cust_id; the other gets notice 8 with its notice_id), acceptFriend (notice_id; the
 *                      asker gets notice 10 with the new friend), deleteFriend (to_cust_id), reportSpam
 *   eliteall.chat      getChatServer, uploadFile (a message's picture, voice or file: multipart uploadedFile; data is
 *                      the JSON text of file_url, file_name, file_size and a picture's width and height), createNewChat (receive_cust_id: friends, comma separated), getChatDetail,
 *                      getChatGroupList, setChatName, addChatCusts, deleteChatCust, logoutChat, deleteChat (members get
 *                      notices 19 joined, 20 left, 21 renamed, 27 deleted)
 *   POST /Mobile/friend/getMyOfflineMessages, setOfflineMesageACK (msg_ids), verifySingleGroup (cg_Id),
 *                      reponseIntimateFriendRequest (frelation_frienduserid, agree 1: the friendship becomes close on both
 *                      sides, and the friend gets notice 102): the caller is the customer whose chat auth (form field
 *                      auth) or secure_tokenid was sent.
 * A notice is a chat message of chat_type 0 whose content JSON has the type, the text and what the app reads. */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import static standin.server.Req.fail;

final class ChatApi {

    static final int MAX_MEMBERS = 100;

    private final StandInServer srv;
    private final Store st;
    private Function<Store.User, JSONObject> info;
    private Function<Req, Store.User> me;

    ChatApi(StandInServer srv) {
        this.srv = srv;
        this.st = srv.state();
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/Mobile/friend/getMyOfflineMessages", this::offlineMessages);
        r.put("/Mobile/friend/setOfflineMesageACK", this::offlineAck);
        r.put("/Mobile/friend/verifySingleGroup", this::verifyGroup);
        r.put("/Mobile/friend/reponseIntimateFriendRequest", this::answerIntimate);
    }

    /** The eliteall calls, answered with EliteApi's view of a customer (info) and its caller check (me). */
    void registerElite(Map<String, EliteApi.Call> calls, Function<Store.User, JSONObject> info, Function<Req, Store.User> me) {
        this.info = info;
        this.me = me;
        calls.put("customer.searchCust", this::search);
        calls.put("customer.getCustSimpleInfo", this::simpleInfo);
        calls.put("friend.addFriend", this::addFriend);
        calls.put("friend.acceptFriend", this::acceptFriend);
        calls.put("friend.deleteFriend", this::deleteFriend);
        calls.put("friend.reportSpam", this::reportSpam);
        calls.put("chat.getChatServer", this::chatServer);
        calls.put("chat.uploadFile", this::upload);
        calls.put("chat.createNewChat", this::createChat);
        calls.put("chat.getChatDetail", q -> detail(member(q), me.apply(q)));
        calls.put("chat.getChatGroupList", this::groupList);
        calls.put("chat.setChatName", this::rename);
        calls.put("chat.addChatCusts", this::addMembers);
        calls.put("chat.deleteChatCust", this::removeMember);
        calls.put("chat.logoutChat", this::quit);
        calls.put("chat.deleteChat", this::deleteChat);
    }

    // ---- customers and friends

    private Store.User customer(long uid) {
        Store.User u = st.users.get(uid);
        if (u == null) throw fail("10404", "找不到该用户");
        return u;
    }

    private int friendStatus(long me, long other) {
        return st.social.friend(me, other) != null ? 2 : st.social.request(me, other) != null ? 1 : 0;
    }

    private Object search(Req q) {
        Store.User me = this.me.apply(q);
        String key = q.str("keyword");
        if (key.isEmpty()) throw fail(Req.BAD_PARAM, "请输入手机号");
        JSONArray list = new JSONArray();
        for (Store.User u : st.users.values()) {
            if (u.uid != me.uid && (u.phone.equals(key) || u.nickName.contains(key))) {
                JSONObject o = info.apply(u);
                o.put("friend_status", friendStatus(me.uid, u.uid));
                list.add(o);
            }
        }
        JSONObject o = Views.obj();
        o.put("list", list);
        return o;
    }

    private Object simpleInfo(Req q) {
        Store.User me = this.me.apply(q);
        Store.User u = customer(q.lng("show_cust_id", 0));
        JSONObject o = info.apply(u);
        o.put("friend_status", friendStatus(me.uid, u.uid));
        JSONObject data = Views.obj();
        data.put("info", o);
        return data;
    }

    private JSONObject notice(int type, String text, Store.User from) {
        JSONObject c = Views.obj();
        c.put("type", type);
        c.put("content", text);
        c.put("from_cust_id", from.uid);
        c.put("from_cust_name", from.nickName);
        return c;
    }

    private Object addFriend(Req q) {
        Store.User me = this.me.apply(q);
        Store.User to = customer(q.lng("to_cust_id", 0));
        if (to.uid == me.uid) throw fail("10402", "不能自己加自己");
        if (st.social.friend(me.uid, to.uid) != null) throw fail("10403", "好友已存在");
        Social.Request r = st.social.ask(me.uid, to.uid);
        JSONObject c = notice(8, me.nickName + "请求添加你为好友", me);
        c.put("notice_id", r.id);
        srv.chat().notice(to.uid, me.uid, 0, c);
        q.ok("好友申请已发送");
        return null;
    }

    private Object acceptFriend(Req q) {
        Store.User me = this.me.apply(q);
        Social.Request r = null;
        for (Social.Request x : st.social.requests) if (x.id == q.lng("notice_id", 0) && x.to == me.uid) r = x;
        if (r == null) throw fail("10404", "好友申请不存在");
        st.social.requests.remove(r);
        Store.User asker = customer(r.from);
        st.social.befriend(me.uid, asker.uid, r.intimate);
        st.social.befriend(asker.uid, me.uid, r.intimate);
        JSONObject c = notice(10, me.nickName + "通过了你的好友申请", me);
        c.put("data", info.apply(me));
        srv.chat().notice(asker.uid, me.uid, 0, c);
        q.ok("添加好友成功");
        return info.apply(asker);
    }

    private Object deleteFriend(Req q) {
        Store.User me = this.me.apply(q);
        long other = q.lng("to_cust_id", 0);
        if (st.social.friend(me.uid, other) == null) throw fail("10404", "找不到好友");
        st.social.unfriend(me.uid, other);
        q.ok("已解除好友关系");
        return null;
    }

    private Object reportSpam(Req q) {
        Store.User me = this.me.apply(q);
        ChatState.SpamReport r = new ChatState.SpamReport();
        r.to = customer(q.lng("to_cust_id", 0)).uid;
        r.id = st.chat.nextReport++;
        r.from = me.uid;
        r.typeId = q.num("spam_type_id", 0);
        r.content = q.str("content");
        r.createTime = System.currentTimeMillis();
        st.chat.reports.add(r);
        q.ok("举报成功，我们会尽快处理");
        return null;
    }

    // ---- groups

    private Object chatServer(Req q) {
        this.me.apply(q);
        JSONObject o = Views.obj();
        o.put("ip", srv.chat().host());
        o.put("port", srv.chat().port());
        o.put("auth", q.str("token"));
        return o;
    }

    private Object upload(Req q) {
        Store.User me = this.me.apply(q);
        byte[] data = q.files.get("uploadedFile");
        if (data == null || data.length == 0) throw fail(Req.BAD_PARAM, "文件上传失败");
        Store.Upload up = srv.media.keep("chat", me.uid, data);
        String key = up.key;
        JSONObject o = Views.obj();
        o.put("file_url", srv.url(key));
        o.put("file_name", key.substring(key.lastIndexOf('/') + 1));
        o.put("file_size", data.length);
        o.put("width", up.width);
        o.put("height", up.height);
        q.ok("上传成功");
        return o.toJSONString();
    }

    /** The group of chat_id, of which the caller is a member. */
    private Social.Group member(Req q) {
        Store.User me = this.me.apply(q);
        Social.Group g = st.social.groups.get(q.lng("chat_id", 0));
        if (g == null) throw fail(Req.NOT_FOUND, "该群聊不存在");
        if (!g.members.contains(me.uid)) throw fail(Req.FORBIDDEN, "你不在该群聊中");
        return g;
    }

    /** The group's name; one not named yet is called by its first members' names. */
    private String name(Social.Group g) {
        if (!g.name.isEmpty()) return g.name;
        List<String> names = new ArrayList<>();
        for (long m : g.members) if (names.size() < 3) names.add(st.users.get(m).nickName);
        return String.join("、", names);
    }

    private JSONObject person(long uid) {
        Store.User u = st.users.get(uid);
        JSONObject o = Views.obj();
        o.put("cust_id", String.valueOf(uid));
        o.put("cust_name", u.nickName);
        o.put("cust_class", st.customers.of(u).custClass);
        o.put("school_name", "");
        return o;
    }

    private JSONObject detail(Social.Group g, Store.User me) {
        JSONObject o = Views.obj();
        o.put("chat_id", String.valueOf(g.id));
        o.put("name", name(g));
        o.put("name_is_empty", g.name.isEmpty() ? 1 : 0);
        o.put("introduce", g.memo);
        Store.User owner = st.users.get(g.owner);
        o.put("creator_cust_id", g.owner);
        o.put("creator_cust_name", owner.nickName);
        o.put("creator_cust_class", st.customers.of(owner).custClass);
        o.put("creator_cust_school_name", "");
        o.put("cust_total_count", g.members.size());
        o.put("max_cust_count", MAX_MEMBERS);
        o.put("is_admin", g.owner == me.uid ? 1 : 0);
        o.put("join_status", 2);
        o.put("display_type_id", 1);
        o.put("organization_type_id", 0);
        o.put("organization_id", 0);
        o.put("last_update_id", 0);
        JSONArray list = new JSONArray();
        for (long m : g.members) list.add(person(m));
        o.put("cust_list", list);
        o.put("cust_delete_list", new JSONArray());
        return o;
    }

    /** Customers named in receive_cust_id, each a friend of the caller. */
    private Set<Long> friends(Req q, Store.User me) {
        Set<Long> ids = new LinkedHashSet<>();
        for (String id : q.str("receive_cust_id").split(",")) {
            if (id.trim().isEmpty()) continue;
            long uid;
            try {
                uid = Long.parseLong(id.trim());
            } catch (NumberFormatException e) {
                throw fail(Req.BAD_PARAM, "请求参数错误: receive_cust_id");
            }
            if (st.social.friend(me.uid, uid) == null) throw fail("10404", "只能邀请好友加入群聊");
            ids.add(uid);
        }
        if (ids.isEmpty()) throw fail(Req.BAD_PARAM, "请选择好友");
        return ids;
    }

    /** Tells each member but the one who acted (from) what happened to the group: a notice of type. */
    private void tell(Social.Group g, Iterable<Long> to, Store.User from, int type, String text, JSONObject data) {
        for (long m : to) {
            if (m == from.uid) continue;
            JSONObject c = notice(type, text, from);
            c.put("chat_id", g.id);
            c.put("name", name(g));
            c.put("count", g.members.size());
            c.put("max_count", MAX_MEMBERS);
            c.put("istempgroup", "0");
            if (data != null) c.put("data", data);
            srv.chat().notice(m, from.uid, g.id, c);
        }
    }

    private Object createChat(Req q) {
        Store.User me = this.me.apply(q);
        Set<Long> ids = friends(q, me);
        if (ids.size() + 1 > MAX_MEMBERS) throw fail(Req.BAD_PARAM, "群聊人数已满");
        Social.Group g = st.social.newGroup(me.uid, "", "0");
        g.members.addAll(ids);
        for (long m : ids) tell(g, java.util.Collections.singleton(m), me, 19, me.nickName + "邀请你加入了群聊", person(m));
        q.ok("创建群聊成功");
        JSONObject o = Views.obj();
        o.put("chat_id", String.valueOf(g.id));
        o.put("count", g.members.size());
        o.put("max_count", MAX_MEMBERS);
        o.put("name", name(g));
        o.put("display_type_id", 1);
        return o;
    }

    private Object groupList(Req q) {
        Store.User me = this.me.apply(q);
        List<Social.Group> mine = new ArrayList<>();
        for (Social.Group g : st.social.groups.values()) if (g.members.contains(me.uid)) mine.add(g);
        int page = Math.max(1, q.num("page", 1));
        JSONArray list = new JSONArray();
        for (Social.Group g : mine.subList(Math.min(mine.size(), (page - 1) * StandInServer.PAGE),
                Math.min(mine.size(), page * StandInServer.PAGE))) {
            list.add(detail(g, me));
        }
        return list;
    }

    private Object rename(Req q) {
        Social.Group g = member(q);
        Store.User me = this.me.apply(q);
        String name = q.str("name");
        if (name.isEmpty()) throw fail(Req.BAD_PARAM, "群聊名称不能为空");
        g.name = name;
        tell(g, g.members, me, 21, me.nickName + "修改群名为“" + name + "”", null);
        q.ok("修改成功");
        return null;
    }

    private Object addMembers(Req q) {
        Social.Group g = member(q);
        Store.User me = this.me.apply(q);
        Set<Long> ids = friends(q, me);
        ids.removeAll(g.members);
        if (g.members.size() + ids.size() > MAX_MEMBERS) throw fail(Req.BAD_PARAM, "群聊人数已满");
        g.members.addAll(ids);
        for (long m : ids) tell(g, g.members, me, 19, me.nickName + "邀请" + st.users.get(m).nickName + "加入了群聊", person(m));
        q.ok("添加成功");
        return null;
    }

    private Object removeMember(Req q) {
        Social.Group g = member(q);
        Store.User me = this.me.apply(q);
        if (g.owner != me.uid) throw fail(Req.FORBIDDEN, "只有群主可以移除成员");
        long gone = q.lng("delete_cust_id", 0);
        if (gone == me.uid || !g.members.contains(gone)) throw fail(Req.NOT_FOUND, "该成员不在群聊中");
        List<Long> told = new ArrayList<>(g.members);
        g.members.remove(gone);
        tell(g, told, me, 20, st.users.get(gone).nickName + "被移出了群聊", person(gone));
        q.ok("移除成功");
        return null;
    }

    private Object quit(Req q) {
        Social.Group g = member(q);
        Store.User me = this.me.apply(q);
        st.social.leave(g, me.uid);
        if (!g.members.isEmpty()) tell(g, g.members, me, 20, me.nickName + "退出了群聊", person(me.uid));
        q.ok("已退出群聊");
        return null;
    }

    private Object deleteChat(Req q) {
        Social.Group g = member(q);
        Store.User me = this.me.apply(q);
        if (g.owner != me.uid) throw fail(Req.FORBIDDEN, "只有群主可以解散群聊");
        st.social.groups.remove(g.id);
        tell(g, g.members, me, 27, me.nickName + "解散了群聊", null);
        q.ok("群聊已解散");
        return null;
    }

    // ---- the old API's chat calls

    /** The caller of a Mobile/friend chat call: by the chat auth it sends, else by its secure_tokenid. */
    private Store.User mobileCaller(Req q) {
        Long uid = st.tokens.get(q.str("auth"));
        return uid != null && st.users.containsKey(uid) ? st.users.get(uid) : q.mobileUser();
    }

    private Object offlineMessages(Req q) {
        Store.User me = mobileCaller(q);
        JSONArray data = new JSONArray();
        for (ChatState.Msg m : st.chat.held(me.uid)) {
            JSONObject o = Views.obj();
            o.put("msg_id", String.valueOf(m.id));
            o.put("msg_no", String.valueOf(m.msgNo));
            o.put("msg_type", "5");
            o.put("chat_type", String.valueOf(m.chatType));
            o.put("chat_id", String.valueOf(m.chatId));
            o.put("from_cust_id", String.valueOf(m.from));
            o.put("to_cust_id", String.valueOf(m.to));
            o.put("msg_time", String.valueOf(m.time));
            Object content;
            try {
                content = JSON.parseObject(m.content);
            } catch (RuntimeException e) {
                content = m.content;
            }
            o.put("content", content);
            data.add(o);
        }
        JSONObject o = Views.obj();
        o.put("code", "2000");
        o.put("data", data);
        List<Object> value = new ArrayList<>();
        value.add(o);
        return value;
    }

    private Object offlineAck(Req q) {
        Store.User me = mobileCaller(q);
        Set<Long> ids = new LinkedHashSet<>();
        for (String id : q.str("msg_ids").split(",")) if (id.trim().matches("\\d{1,18}")) ids.add(Long.parseLong(id.trim()));
        int n = 0;
        for (ChatState.Msg m : st.chat.messages) {
            if (m.to == me.uid && ids.contains(m.id) && !m.acked) {
                m.acked = true;
                n++;
            }
        }
        q.ok("已确认" + n + "条消息");
        return null;
    }

    private Object answerIntimate(Req q) {
        Store.User me = mobileCaller(q);
        Store.User other = customer(q.lng("frelation_frienduserid", 0));
        Social.Friend mine = st.social.friend(me.uid, other.uid), theirs = st.social.friend(other.uid, me.uid);
        if (mine == null || theirs == null) throw fail("10404", "找不到好友");
        if (q.str("agree").equals("1")) {
            mine.close = true;
            theirs.close = true;
            srv.chat().notice(other.uid, me.uid, 0, notice(102, me.nickName + "同意成为你的亲密好友", me));
        }
        q.ok("操作成功");
        return null;
    }

    /** The group of cg_Id as the old API's group info, or nothing when the caller is not (or no longer) in it. */
    private Object verifyGroup(Req q) {
        Store.User me = mobileCaller(q);
        Social.Group g = st.social.groups.get(q.lng("cg_Id", 0));
        if (g == null || !g.members.contains(me.uid)) return null;
        JSONObject group = Views.obj();
        group.put("cg_Id", String.valueOf(g.id));
        group.put("cg_Name", name(g));
        group.put("cg_Memo", g.memo);
        group.put("cg_CreateDate", g.createTime);
        group.put("cg_MemberCount", String.valueOf(g.members.size()));
        group.put("cg_InputerId", String.valueOf(g.owner));
        group.put("cg_TempGroup", g.temp);
        JSONArray members = new JSONArray();
        for (Iterator<Long> it = g.members.iterator(); it.hasNext(); ) {
            Store.User u = st.users.get(it.next());
            JSONObject m = Views.obj();
            m.put("user_Id", u.uid);
            m.put("user_Nickname", u.nickName);
            m.put("user_Gender", u.gender == 1 ? 10 : 20);
            m.put("tinyHeadImg", srv.avatarUrl(u.avatar));
            members.add(m);
        }
        JSONObject o = Views.obj();
        o.put("chatgroup", group);
        o.put("member", members);
        return o;
    }
}
