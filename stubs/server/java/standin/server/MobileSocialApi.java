/* Stand-in for the old version's backend: the Mobile/friend, Mobile/algorithm (friends and messages), Mobile/resource,
 * Mobile/config (relations, reminders) and Mobile/user/timeline* calls, on the shared Store (state in Social).
 * - friends: a search by phone (or nickname) sent AES-encrypted as the app's utils.AESOperator does (its placeholder
 *   key and IV); a request (SaveTempFriend) waits until the other accepts or refuses it (mutualAddFriend); each side
 *   of a friendship keeps the relation it chose, an id of the relation table below (friendFrelationConfigMessage).
 *   Friend lists are grouped by the nickname's first letter (of its pinyin, for the common characters).
 * - groups: made with members (createChatGroup), renamed, joined by number (getGroupByEncryptedId, addGroup), left;
 *   a group no one is left in is gone.
 * - moods: getMyRelatedUser reports the caller's scene word and level; the timelines (timeline4me, timeline4friend)
 *   are a day's moods, each with the users who were in the same scene meanwhile, and recommend names the friends
 *   seen in a scene that day (the ones who shared one with the caller first).
 * - delayed messages (sendDelayMsg) are held for the receiver until read (readDelayMsg); unread(srv, user) below
 *   gives them in the shape the app's bean.classification.DelayMsgReceived reads, for the replies that hand them on
 *   (StartRunning's "delaymsg").
 * - the background service's tables: the relations, a start page picture per version (getResource), the "make fun"
 *   scenes, reminders and the scene words by time of day. */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static standin.server.Req.fail;

final class MobileSocialApi {

    /** utils.AESOperator's key and IV (placeholders agreed between the app and this server). */
    private static final String KEY = "YOUR_AES_KEY_16B", IV = "YOUR_AES_IV_16BY";
    /** The relations a user can give a friend: id, name. */
    static final String[][] RELATIONS = {{"10", "朋友"}, {"11", "同学"}, {"12", "同事"}, {"13", "家人"}, {"14", "恋人"}};
    /** The scenes a delayed message can wait for; the first ones are offered by default. */
    private static final String[] SCENES = {"想约", "思念", "无聊", "加班", "失眠", "孤单", "兴奋", "聚会", "旅游", "睡觉"};
    private static final int DEFAULT_SCENES = 4;
    /** Anonymous names are an adjective and a noun of these, in turn. */
    private static final String[] ADJECTIVES = {"神秘的", "安静的", "路过的", "害羞的", "快乐的", "迷路的"};
    private static final String[] NOUNS = {"松鼠", "云朵", "海豚", "旅人", "星星", "橘猫", "灯塔"};
    /** The "make fun" scenes: scene, what the friend sees. */
    private static final String[][] MAKE_FUN = {{"default", "逗了你一下"}, {"无聊", "无聊的时候想起了你"},
            {"加班", "加班辛苦啦"}, {"失眠", "睡不着？陪你聊聊"}};
    private static final String[] REMINDERS = {"记得喝水，照顾好自己。", "累了就休息一下，世界不会跑掉。",
            "今天也要对自己好一点。", "抬头看看窗外，放松一下眼睛。"};
    /** Scene words by time of day: name, from hour, to hour, words. */
    private static final String[][] TIME_WORDS = {{"清晨", "5", "8", "早起,晨练,赖床,早餐"}, {"上午", "8", "12", "工作,开会,路上"},
            {"中午", "12", "14", "午餐,午休,外卖"}, {"下午", "14", "18", "工作,茶歇,等下班"},
            {"晚上", "18", "23", "晚餐,聚会,看电视,加班"}, {"深夜", "23", "5", "失眠,熬夜,夜宵,睡觉"}};
    /** The resources and their current version (the start page picture, in three sizes). */
    private static final String[][] RESOURCES = {{"index", "1.1", "#e8b4a0"}};
    /** Start of the GB2312 range of each initial of the common characters (ABCDEFGHJKLMNOPQRSTWXYZ), and its end. */
    private static final int[] GB_INITIALS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final long DAY = 24 * 3600 * 1000L;

    private final StandInServer srv;
    private final Store st;

    MobileSocialApi(StandInServer srv) {
        this.srv = srv;
        this.st = srv.state();
        synchronized (st) {
            for (String[] r : RESOURCES) {
                for (int x = 1; x <= 3; x++) srv.media.generate(resourceKey(r, x), 360 * x, 640 * x, r[2]);
            }
        }
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/Mobile/friend/SearchbyName", this::search);
        r.put("/Mobile/friend/SaveTempFriend", this::askFriend);
        r.put("/Mobile/friend/mutualAddFriend", this::answerFriend);
        r.put("/Mobile/friend/Remove", this::removeFriend);
        r.put("/Mobile/friend/getUserInfo_WithEncryptedId", this::userInfo);
        r.put("/Mobile/friend/getMyFriendListByIntimateAndCapital", this::friendList);
        r.put("/Mobile/friend/upFriendFrelation", this::setRelation);
        r.put("/Mobile/friend/getMyRelatedUser", this::relatedUsers);
        r.put("/Mobile/friend/addressBookFriendInfo", this::addressBook);
        r.put("/Mobile/friend/createChatGroup", this::createGroup);
        r.put("/Mobile/friend/getChatGroupInfoTotal", q -> groupInfo(memberGroup(q, q.str("cg_Id"))));
        r.put("/Mobile/friend/modifyChatGroup", this::renameGroup);
        r.put("/Mobile/friend/addChatGroupMembers", this::addMembers);
        r.put("/Mobile/friend/quitChatGroup", this::quitGroup);
        r.put("/Mobile/friend/getMyChatGroupList", this::groupList);
        r.put("/Mobile/friend/getGroupByEncryptedId", q -> {
            q.mobileUser();
            return chatGroup(group(decrypt(q, "cg_Id")));
        });
        r.put("/Mobile/friend/addGroup", this::joinGroup);
        r.put("/Mobile/friend/getAnonymityName", this::anonymousName);
        r.put("/Mobile/friend/sendDelayMsg", this::sendDelayMsg);
        r.put("/Mobile/friend/readDelayMsg", this::readDelayMsg);
        r.put("/Mobile/algorithm/getDefaultSceneWord", this::sceneWords);
        r.put("/Mobile/algorithm/recommend", this::recommend);
        r.put("/Mobile/user/timeline4me", q -> timeline(self(q, "uid"), day(q)));
        r.put("/Mobile/user/timeline4friend", this::friendTimeline);
        r.put("/Mobile/resource/getResource", this::resource);
        r.put("/Mobile/config/friendFrelationConfigMessage", q -> relations());
        r.put("/Mobile/algorithm/getMakefunMsgStructs", q -> makeFun());
        r.put("/Mobile/config/GetRemindXiaosiyulu", q -> reminders());
        r.put("/Mobile/algorithm/getMixStatusWord_WithTimeDef", q -> timeWords());
    }

    /* ---------- helpers ---------- */

    /** A field the app sent AES-encrypted (utils.AESOperator), decrypted. */
    static String decrypt(Req q, String field) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getDecoder().decode(q.str(field))), StandardCharsets.UTF_8).trim();
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw fail(Req.BAD_PARAM, "请求参数错误: " + field);
        }
    }

    private Store.User user(String id) {
        Store.User u = id.matches("\\d{1,18}") ? st.users.get(Long.parseLong(id)) : null;
        if (u == null) throw fail("10401", "找不到好友ID，无效的操作");
        return u;
    }

    /** The caller, who must be the user named by the field (the screens send their own uid). */
    private Store.User self(Req q, String field) {
        Store.User u = q.mobileUser();
        if (!q.str(field).equals(String.valueOf(u.uid))) throw fail(Req.BAD_PARAM, "请求参数错误: " + field);
        return u;
    }

    private static long number(String s) {
        return s != null && s.matches("-?\\d{1,18}") ? Long.parseLong(s) : 0;
    }

    /** The first letter of the nickname (of its pinyin for the common characters), "#" when there is none. */
    static String initial(String nick) {
        if (nick == null || nick.isEmpty()) return "#";
        char c = Character.toUpperCase(nick.charAt(0));
        if (c >= 'A' && c <= 'Z') return String.valueOf(c);
        if (!Charset.isSupported("GB2312")) return "#";
        byte[] gb = String.valueOf(c).getBytes(Charset.forName("GB2312"));
        if (gb.length != 2) return "#";
        int code = (gb[0] & 0xff) << 8 | (gb[1] & 0xff);
        for (int i = 0; i < INITIALS.length(); i++) {
            if (code >= GB_INITIALS[i] && code < GB_INITIALS[i + 1]) return String.valueOf(INITIALS.charAt(i));
        }
        return "#";
    }

    /** A user as the old beans read one (FriendListEntity.FriendEntity, GroupDetail's members: numbers as numbers). */
    private JSONObject person(Store.User u) {
        JSONObject o = Views.obj();
        o.put("user_Id", u.uid);
        o.put("user_Nickname", u.nickName);
        o.put("user_nickNamePinyin", "");
        o.put("user_Gender", u.gender == 1 ? 10 : 20);
        o.put("user_Birthdate", number(u.birthday));
        o.put("user_Mentalage", prof(u, "user_Mentalage"));
        o.put("user_Constellation", prof(u, "user_Constellation"));
        StringBuilder likes = new StringBuilder();
        for (int h : u.hobbies) likes.append(likes.length() == 0 ? "" : ",").append(h);
        o.put("user_Interesttypeids", likes.toString());
        o.put("user_Residenceid", prof(u, "user_Residenceid"));
        o.put("user_Birthplaceid", prof(u, "user_Birthplaceid"));
        for (String f : new String[]{"user_Industrytypeid", "user_Workstatustypeid", "user_Socialstatustypeid",
                "user_Personalitytypeid", "user_Marriagetypeid"}) {
            o.put(f, number(prof(u, f)));
        }
        o.put("user_Hasbaby", "1".equals(prof(u, "user_Hasbaby")) || "true".equals(prof(u, "user_Hasbaby")));
        o.put("user_ActualName", prof(u, "user_ActualName"));
        o.put("user_AnmName", prof(u, "user_AnmName"));
        o.put("user_Openno", u.phone);
        String head = u.avatar.isEmpty() ? "" : srv.url(u.avatar);
        o.put("tinyHeadImg", head);
        o.put("bigHeadImg", head);
        return o;
    }

    private static String prof(Store.User u, String field) {
        String v = u.profile.get(field);
        return v == null ? "" : v;
    }

    /** A user as the viewer sees them: the person and the friendship ("5" a friend, "0" not), with its relation. */
    private JSONObject seenBy(Store.User viewer, Store.User u) {
        JSONObject o = person(u);
        Social.Friend f = st.social.friend(viewer.uid, u.uid);
        o.put("frelation_Id", f == null ? "" : String.valueOf(f.id));
        o.put("frelation_UserId", viewer.uid);
        o.put("frelation_FrienduserId", u.uid);
        o.put("frelation_Createdate", f == null ? 0 : f.createTime);
        o.put("frelation_intimate", f == null ? "" : f.intimate);
        o.put("frelation_intimatelevel", "0");
        o.put("friend_relation", f == null ? "0" : "5");
        Social.Mood m = st.social.mood(u.uid);
        o.put("friend_laststatus", m == null ? "" : m.scene);
        o.put("friend_lastmoodlevel", m == null ? "" : String.valueOf(m.level));
        o.put("friend_laststatustime", m == null ? "" : String.valueOf(m.start));
        o.put("first_letter", initial(u.nickName));
        return o;
    }

    /* ---------- friends ---------- */

    /** account_LoginName (encrypted): a phone number, or else a nickname. */
    private Object search(Req q) {
        Store.User me = q.mobileUser();
        String name = decrypt(q, "account_LoginName");
        if (name.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: account_LoginName");
        List<JSONObject> out = new ArrayList<>();
        for (Store.User u : st.users.values()) {
            if (u.phone.equals(name) || u.nickName.equals(name)) out.add(seenBy(me, u));
        }
        if (out.isEmpty()) throw fail("10404", "找不到好友");
        return out;
    }

    /** A request to frelation_FrienduserId with the relation chosen (frelation_intimate); a repeated one is renewed. */
    private Object askFriend(Req q) {
        Store.User me = q.mobileUser();
        Store.User to = user(q.str("frelation_FrienduserId"));
        if (to.uid == me.uid) throw fail("10402", "添加失败，不能自己加自己");
        if (st.social.friend(me.uid, to.uid) != null) throw fail("10403", "好友已存在");
        String intimate = q.str("frelation_intimate").isEmpty() ? "10" : relation(q, "frelation_intimate");
        Social.Request r = st.social.ask(me.uid, to.uid);
        r.intimate = intimate;
        q.ok("好友请求已发送");
        return null;
    }

    private static String relation(Req q, String field) {
        String id = q.str(field);
        for (String[] r : RELATIONS) if (r[0].equals(id)) return id;
        throw fail(Req.BAD_PARAM, "请求参数错误: " + field);
    }

    /**
     * The answer to the request of frelation_Frienduserids (the old screens; frelation_FrienduserId the retrofit one):
     * frelationType "true" accepts it with the relation frelation_intimate, "false" refuses it.
     */
    private Object answerFriend(Req q) {
        Store.User me = q.mobileUser();
        String from = q.str("frelation_Frienduserids").isEmpty() ? q.str("frelation_FrienduserId") : q.str("frelation_Frienduserids");
        Store.User other = user(from);
        Social.Request r = st.social.request(other.uid, me.uid);
        if (r == null) throw fail("10401", "找不到好友ID，无效的操作");
        st.social.requests.remove(r);
        if (q.str("frelationType").equals("false")) {
            q.ok("已拒绝");
            return null;
        }
        if (st.social.friend(me.uid, other.uid) == null) {
            st.social.befriend(me.uid, other.uid, q.str("frelation_intimate").isEmpty() ? "10" : relation(q, "frelation_intimate"));
            st.social.befriend(other.uid, me.uid, r.intimate);
        }
        st.social.requests.remove(st.social.request(me.uid, other.uid));
        q.ok("添加好友成功");
        return seenBy(me, other);
    }

    private Object removeFriend(Req q) {
        Store.User me = q.mobileUser();
        Store.User other = user(q.str("frelation_Frienduserid"));
        Social.Friend f = st.social.friend(me.uid, other.uid);
        if (f == null) throw fail("10404", "找不到好友");
        st.social.unfriend(me.uid, other.uid);
        q.ok("好友已删除");
        return null;
    }

    private Object userInfo(Req q) {
        return seenBy(q.mobileUser(), user(decrypt(q, "user_encryptedid")));
    }

    /** The caller's friends by the first letter of their nickname: one object, each letter a list. */
    private Object friendList(Req q) {
        Store.User me = q.mobileUser();
        Map<String, JSONArray> byLetter = new java.util.TreeMap<>();
        for (Social.Friend f : st.social.friendsOf(me.uid)) {
            Store.User u = st.users.get(f.to);
            byLetter.computeIfAbsent(initial(u.nickName), k -> new JSONArray()).add(seenBy(me, u));
        }
        JSONObject o = Views.obj();
        o.putAll(byLetter);
        return o;
    }

    private Object setRelation(Req q) {
        Store.User me = q.mobileUser();
        Social.Friend f = st.social.friend(me.uid, user(q.str("frelation_frienduserid")).uid);
        if (f == null) throw fail("10404", "找不到好友");
        f.intimate = relation(q, "frelation_intimate");
        q.ok("关系已修改");
        return f.intimate;
    }

    /** Keeps the caller's mood (laststatus, lastmoodlevel) when it changed; the friends, those nearest to it first. */
    private Object relatedUsers(Req q) {
        Store.User me = q.mobileUser();
        String scene = q.str("laststatus");
        Social.Mood now = st.social.mood(me.uid);
        if (!scene.isEmpty() && (now == null || !now.scene.equals(scene) || now.level != q.num("lastmoodlevel", 0))) {
            now = new Social.Mood();
            now.uid = me.uid;
            now.scene = scene;
            now.level = q.num("lastmoodlevel", 0);
            now.start = System.currentTimeMillis();
            st.social.moods.add(now);
        }
        Set<String> mine = new LinkedHashSet<>();
        for (Social.Mood m : st.social.moodsOf(me.uid)) mine.add(m.scene);
        List<JSONObject> out = new ArrayList<>();
        for (Social.Friend f : st.social.friendsOf(me.uid)) {
            Social.Mood theirs = st.social.mood(f.to);
            int shared = 0;
            for (Social.Mood m : st.social.moodsOf(f.to)) if (mine.contains(m.scene)) shared++;
            int main = (now != null && theirs != null && now.scene.equals(theirs.scene) ? 50 : 0) + 10 * shared;
            JSONObject o = Views.obj();
            o.put("friendObj", seenBy(me, st.users.get(f.to)));
            o.put("friendtype", 5);
            o.put("mainscore", main);
            o.put("subscore", shared);
            o.put("totalscore", main + shared);
            out.add(o);
        }
        out.sort((a, b) -> b.getIntValue("mainscore") - a.getIntValue("mainscore"));
        return out;
    }

    /** contacts: [{name, phones}]; which of the numbers are friends, other users, or no one's. */
    private Object addressBook(Req q) {
        Store.User me = q.mobileUser();
        JSONArray contacts;
        try {
            contacts = JSON.parseArray(q.str("contacts"));
        } catch (RuntimeException e) {
            contacts = null;
        }
        if (contacts == null) throw fail(Req.BAD_PARAM, "请求参数错误: contacts");
        JSONArray friends = new JSONArray(), others = new JSONArray(), users = new JSONArray(), none = new JSONArray();
        Set<String> seen = new LinkedHashSet<>();
        for (int i = 0; i < contacts.size(); i++) {
            JSONObject c = contacts.getJSONObject(i);
            JSONArray phones = c.getJSONArray("phones");
            for (int j = 0; phones != null && j < phones.size(); j++) {
                String phone = phones.getString(j).replace(" ", "").replace("-", "");
                if (!seen.add(phone)) continue;
                Store.User u = st.userByPhone(phone);
                JSONObject o = Views.obj();
                o.put("account_Loginname", phone);
                o.put("name", c.getString("name"));
                if (u == null) {
                    none.add(o);
                    continue;
                }
                o.put("user_Id", String.valueOf(u.uid));
                o.put("user_Nickname", u.nickName);
                o.put("user_Gender", u.gender == 1 ? "10" : "20");
                o.put("tinyHeadImg", u.avatar.isEmpty() ? "" : srv.url(u.avatar));
                o.put("bigHeadImg", u.avatar.isEmpty() ? "" : srv.url(u.avatar));
                users.add(o);
                if (u.uid != me.uid) (st.social.friend(me.uid, u.uid) != null ? friends : others).add(o);
            }
        }
        JSONObject o = Views.obj();
        o.put("friendlist", friends);
        o.put("noFriendlist", others);
        o.put("userExist", users);
        o.put("userExistNo", none);
        return o;
    }

    /* ---------- groups ---------- */

    private Social.Group group(String id) {
        Social.Group g = id.matches("\\d{1,18}") ? st.social.groups.get(Long.parseLong(id)) : null;
        if (g == null) throw fail(Req.NOT_FOUND, "群组不存在");
        return g;
    }

    /** The group, of which the caller must be a member. */
    private Social.Group memberGroup(Req q, String id) {
        Social.Group g = group(id);
        if (!g.members.contains(q.mobileUser().uid)) throw fail(Req.FORBIDDEN, "你不在该群中");
        return g;
    }

    /** The users of a list of ids sent as JSON (a JSON body's array, or its text). */
    private List<Long> userIds(Req q, String field) {
        JSONArray ids;
        try {
            ids = JSON.parseArray(q.str(field));
        } catch (RuntimeException e) {
            ids = null;
        }
        if (ids == null || ids.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: " + field);
        List<Long> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) out.add(user(ids.getString(i)).uid);
        return out;
    }

    private JSONObject chatGroup(Social.Group g) {
        JSONObject o = Views.obj();
        o.put("cg_Id", g.id);
        o.put("cg_Name", g.name);
        o.put("cg_Memo", g.memo);
        o.put("cg_InputerId", g.owner);
        o.put("cg_MemberCount", g.members.size());
        o.put("cg_TempGroup", Integer.parseInt(g.temp));
        o.put("cg_CreateDate", g.createTime);
        o.put("groupCreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(g.createTime)));
        o.put("cg_UserStatus", "");
        o.put("cg_UserMoodLevel", "");
        return o;
    }

    /** The group and its members, as GroupDetail's and TempGroupInfo's value reads it. */
    private JSONObject groupInfo(Social.Group g) {
        JSONObject o = Views.obj();
        o.put("chatgroup", chatGroup(g));
        JSONArray members = new JSONArray();
        for (long uid : g.members) members.add(person(st.users.get(uid)));
        o.put("member", members);
        return o;
    }

    /** cg_Name, cg_Memo, cg_TempGroup and the members cgm_MemberUserIds besides the caller (a JSON body). */
    private Object createGroup(Req q) {
        Store.User me = q.mobileUser();
        String name = q.str("cg_Name");
        if (name.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: cg_Name");
        String temp = q.str("cg_TempGroup").isEmpty() ? "1" : q.str("cg_TempGroup");
        if (!temp.equals("0") && !temp.equals("1")) throw fail(Req.BAD_PARAM, "请求参数错误: cg_TempGroup");
        List<Long> members = userIds(q, "cgm_MemberUserIds");
        Social.Group g = st.social.newGroup(me.uid, name, temp);
        g.memo = q.str("cg_Memo");
        g.members.addAll(members);
        q.ok("创建群组成功");
        return groupInfo(g);
    }

    private Object renameGroup(Req q) {
        Social.Group g = memberGroup(q, q.str("cg_Id"));
        String name = q.str("cg_Name");
        if (name.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: cg_Name");
        g.name = name;
        g.memo = q.str("cg_Memo");
        q.ok("群名称已修改");
        return chatGroup(g);
    }

    /** cg_Id and the new members cgMemberList (a JSON body); members already in stay as they are. */
    private Object addMembers(Req q) {
        Social.Group g = memberGroup(q, q.str("cg_Id"));
        g.members.addAll(userIds(q, "cgMemberList"));
        q.ok("添加人员成功");
        return groupInfo(g);
    }

    /** The caller leaves; the next member owns the group when its owner leaves, and an empty group is gone. */
    private Object quitGroup(Req q) {
        Social.Group g = memberGroup(q, q.str("cg_Id"));
        st.social.leave(g, q.mobileUser().uid);
        q.ok("退群成功");
        return null;
    }

    private Object groupList(Req q) {
        long uid = q.mobileUser().uid;
        List<JSONObject> out = new ArrayList<>();
        for (Social.Group g : st.social.groups.values()) if (g.members.contains(uid)) out.add(chatGroup(g));
        return out;
    }

    /** Joins the group whose number (cg_Id, encrypted) the caller typed. */
    private Object joinGroup(Req q) {
        Store.User me = q.mobileUser();
        Social.Group g = group(decrypt(q, "cg_Id"));
        if (!g.members.add(me.uid)) throw fail(Req.CONFLICT, "你已在该群中");
        q.ok("加入成功");
        return String.valueOf(g.id);
    }

    /* ---------- delayed messages ---------- */

    /** A name to sign a message to frelation_frienduserid (encrypted) with; each call gives the next one. */
    private Object anonymousName(Req q) {
        Store.User me = q.mobileUser();
        user(decrypt(q, "frelation_frienduserid"));
        int n = st.social.anonymousNames.merge(me.uid, 1, Integer::sum) - 1;
        JSONObject o = Views.obj();
        o.put("anonymityName", ADJECTIVES[n % ADJECTIVES.length] + NOUNS[(int) ((n + me.uid) % NOUNS.length)]);
        return o;
    }

    /** The scenes to wait for: the caller's own latest scenes first, then the usual ones. */
    private Object sceneWords(Req q) {
        Store.User me = q.mobileUser();
        List<String> offered = new ArrayList<>();
        List<Social.Mood> moods = st.social.moodsOf(me.uid);
        for (int i = moods.size() - 1; i >= 0 && offered.size() < DEFAULT_SCENES; i--) {
            if (!offered.contains(moods.get(i).scene)) offered.add(moods.get(i).scene);
        }
        for (String s : SCENES) if (offered.size() < DEFAULT_SCENES && !offered.contains(s)) offered.add(s);
        JSONObject o = Views.obj();
        o.put("default", offered);
        o.put("all", SCENES);
        return o;
    }

    /** From the caller (uid) to receivedId; a text (content) or a share; anonymous 1 signs it with fackName. */
    private Object sendDelayMsg(Req q) {
        Store.User me = self(q, "uid");
        Store.User to = user(q.str("receivedId"));
        int anonymous = q.num("anonymous", 0);
        if (anonymous != 0 && anonymous != 1) throw fail(Req.BAD_PARAM, "请求参数错误: anonymous");
        if (anonymous == 1 && q.str("fackName").isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: fackName");
        if (q.str("content").isEmpty() && q.str("shareTitle").isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: content");
        Social.DelayMsg m = new Social.DelayMsg();
        m.id = st.social.nextDelayMsg++;
        m.from = me.uid;
        m.to = to.uid;
        m.anonymous = anonymous;
        m.content = q.str("content");
        m.fakeName = anonymous == 1 ? q.str("fackName") : "";
        m.shareTitle = q.str("shareTitle");
        m.shareTips = q.str("shareTips");
        m.createTime = System.currentTimeMillis();
        st.social.delayMsgs.put(m.id, m);
        q.ok("消息已发送");
        return String.valueOf(m.id);
    }

    private Object readDelayMsg(Req q) {
        Store.User me = q.mobileUser();
        String id = q.str("messageId");
        Social.DelayMsg m = id.matches("\\d{1,18}") ? st.social.delayMsgs.get(Long.parseLong(id)) : null;
        if (m == null || m.to != me.uid) throw fail(Req.NOT_FOUND, "消息不存在");
        if (m.readTime == 0) m.readTime = System.currentTimeMillis();
        q.ok("已读");
        return String.valueOf(m.id);
    }

    /** The messages held for the user, as bean.classification.DelayMsgReceived reads each (for the calls that hand them on). */
    static JSONArray unread(StandInServer srv, Store.User u) {
        JSONArray out = new JSONArray();
        for (Social.DelayMsg m : srv.state().social.unread(u.uid)) {
            Store.User from = srv.state().users.get(m.from);
            JSONObject sender = Views.obj(), receive = Views.obj(), body = Views.obj(), o = Views.obj();
            sender.put("user_Id", String.valueOf(from.uid));
            sender.put("user_Nickname", m.anonymous == 1 ? m.fakeName : from.nickName);
            sender.put("tinyHeadImg", m.anonymous == 1 || from.avatar.isEmpty() ? "" : srv.url(from.avatar));
            sender.put("bigHeadImg", sender.getString("tinyHeadImg"));
            receive.put("user_Nickname", u.nickName);
            receive.put("tinyHeadImg", u.avatar.isEmpty() ? "" : srv.url(u.avatar));
            receive.put("bigHeadImg", receive.getString("tinyHeadImg"));
            body.put("messageId", String.valueOf(m.id));
            body.put("content", m.content);
            body.put("scene", "");
            body.put("shareTitle", m.shareTitle);
            body.put("shareTips", m.shareTips);
            body.put("fakeName", m.fakeName);
            body.put("isAnonymous", m.anonymous);
            body.put("messageType", m.shareTitle.isEmpty() ? 0 : 3);
            body.put("createTime", m.createTime);
            body.put("attachment", "");
            o.put("sender", sender);
            o.put("receive", receive);
            o.put("body", body);
            out.add(o);
        }
        return out;
    }

    /* ---------- moods over a day ---------- */

    /** The day of the field time ("yyyy-MM-dd"): its start. */
    private static long day(Req q) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            f.setLenient(false);
            return f.parse(q.str("time")).getTime();
        } catch (ParseException e) {
            throw fail(Req.BAD_PARAM, "请求参数错误: time");
        }
    }

    /** When the mood ended: the user's next one, else now. */
    private long end(Social.Mood m) {
        long end = System.currentTimeMillis();
        for (Social.Mood n : st.social.moodsOf(m.uid)) if (n.start > m.start) return n.start;
        return end;
    }

    /** The user's moods of the day, each with the other users who were in the same scene meanwhile. */
    private List<JSONObject> timeline(Store.User u, long day) {
        List<JSONObject> out = new ArrayList<>();
        for (Social.Mood m : st.social.moodsOf(u.uid)) {
            long end = end(m);
            if (end < day || m.start >= day + DAY) continue;
            Map<Long, JSONObject> same = new LinkedHashMap<>();
            for (Social.Mood o : st.social.moods) {
                if (o.uid == u.uid || !o.scene.equals(m.scene) || o.start >= end || end(o) <= m.start) continue;
                Store.User other = st.users.get(o.uid);
                JSONObject p = Views.obj();
                p.put("uid", other.uid);
                p.put("nickName", other.nickName);
                p.put("avatar", other.avatar.isEmpty() ? "" : srv.url(other.avatar));
                p.put("avatar_small", p.getString("avatar"));
                same.put(other.uid, p);
            }
            JSONObject cell = Views.obj();
            cell.put("startTime", m.start);
            cell.put("endTime", end);
            cell.put("scene", m.scene);
            cell.put("heartValue", m.level);
            cell.put("sameSceneUsers", new ArrayList<>(same.values()));
            out.add(cell);
        }
        return out;
    }

    private Object friendTimeline(Req q) {
        Store.User me = q.mobileUser();
        Store.User friend = user(q.str("friendUid"));
        if (friend.uid != me.uid && st.social.friend(me.uid, friend.uid) == null) throw fail("10404", "找不到好友");
        return timeline(friend, day(q));
    }

    /** The friends seen in a scene that day: those who shared one with the caller first, each with why. */
    private Object recommend(Req q) {
        Store.User me = self(q, "uid");
        long day = day(q);
        Set<String> mine = new LinkedHashSet<>();
        for (JSONObject c : timeline(me, day)) mine.add(c.getString("scene"));
        List<JSONObject> shared = new ArrayList<>(), others = new ArrayList<>();
        for (Social.Friend f : st.social.friendsOf(me.uid)) {
            Store.User u = st.users.get(f.to);
            String both = null, last = null;
            for (JSONObject c : timeline(u, day)) {
                last = c.getString("scene");
                if (both == null && mine.contains(last)) both = last;
            }
            if (last == null) continue;
            JSONObject o = Views.obj();
            o.put("frelation_FrienduserId", u.uid);
            o.put("user_Nickname", u.nickName);
            o.put("tinyHeadImg", u.avatar.isEmpty() ? "" : srv.url(u.avatar));
            o.put("frelation_intimate", f.intimate);
            o.put("friend_relation", "5");
            o.put("date", q.str("time"));
            o.put("reason", both != null ? "今天你们都「" + both + "」" : "ta今天「" + last + "」");
            (both != null ? shared : others).add(o);
        }
        shared.addAll(others);
        return shared;
    }

    /* ---------- the background service's tables ---------- */

    private static String resourceKey(String[] r, int x) {
        return "resource/" + r[0] + "-" + r[1] + "-x" + x + ".png";
    }

    /** The resource's pictures when the app's version (resourceVersion) is not the current one. */
    private Object resource(Req q) {
        for (String[] r : RESOURCES) {
            if (!r[0].equals(q.str("resourceName"))) continue;
            JSONObject o = Views.obj();
            o.put("resourceName", r[0]);
            o.put("resourceVersion", r[1]);
            JSONArray list = new JSONArray();
            if (!r[1].equals(q.str("resourceVersion"))) {
                JSONObject pictures = Views.obj();
                for (int x = 1; x <= 3; x++) pictures.put("image_x" + x, srv.url(resourceKey(r, x)));
                list.add(pictures);
            }
            o.put("resourceList", list);
            return o;
        }
        throw fail(Req.NOT_FOUND, "资源不存在");
    }

    private Object relations() {
        JSONObject o = Views.obj();
        o.put("versionId", "1.0");
        JSONArray list = new JSONArray();
        for (String[] r : RELATIONS) {
            JSONObject it = Views.obj();
            it.put("id", r[0]);
            it.put("value", r[1]);
            it.put("icon", "");
            list.add(it);
        }
        o.put("friendFrelation", list);
        return o;
    }

    /** One object: each scene's make-fun message. */
    private Object makeFun() {
        JSONObject o = Views.obj();
        for (String[] m : MAKE_FUN) {
            JSONObject it = Views.obj();
            it.put("sceneword", m[0]);
            it.put("showText", m[1]);
            it.put("voiceurl", "");
            it.put("imgurl", "");
            o.put(m[0], it);
        }
        return o;
    }

    private Object reminders() {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < REMINDERS.length; i++) {
            JSONObject o = Views.obj();
            o.put("id", String.valueOf(i + 1));
            o.put("content", REMINDERS[i]);
            out.add(o);
        }
        return out;
    }

    private Object timeWords() {
        List<JSONObject> out = new ArrayList<>();
        for (String[] t : TIME_WORDS) {
            JSONObject o = Views.obj();
            o.put("timeName", t[0]);
            o.put("startHour", Integer.parseInt(t[1]));
            o.put("endHour", Integer.parseInt(t[2]));
            o.put("words", t[3].split(","));
            out.add(o);
        }
        return out;
    }
}
