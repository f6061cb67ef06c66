/* Stand-in for the app's backend: accounts, verify codes, profiles, follows, search, version row, base data. */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.server.Req.fail;

final class UserApi {

    private static final long CODE_TTL = 30 * 60 * 1000L;
    private final SecureRandom random = new SecureRandom();
    private final StandInServer srv;
    private final Store st;
    private final Views v;

    UserApi(StandInServer srv, Views v) {
        this.srv = srv;
        this.st = srv.state();
        this.v = v;
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/api/user/verify", this::verify);
        r.put("/api/user/signUp", this::signUp);
        r.put("/api/user/login", this::login);
        r.put("/api/user/findEncrypt", this::findEncrypt);
        r.put("/api/user/modifyEncrypt", this::modifyEncrypt);
        r.put("/api/user/modifyUserProfile", this::modifyProfile);
        r.put("/api/user/getUserProfile", q -> v.userInfo(q.user(), q.user().uid, q.str("token")));
        r.put("/api/user/getUser", q -> v.userEntity(existing(q.need("targetUid")), q.viewerId()));
        r.put("/api/user/follow", this::follow);
        r.put("/api/user/showFollows", q -> followList(q, true));
        r.put("/api/user/showFans", q -> followList(q, false));
        r.put("/api/search", this::search);
        r.put("/api/search/assistant", this::assistant);
        r.put("/api/user/versionControl", this::versionControl);
        r.put("/api/user/getBasicDataByType", this::baseData);
    }

    Store.User existing(long uid) {
        Store.User u = st.users.get(uid);
        if (u == null) throw fail(Req.NO_USER, "用户不存在");
        return u;
    }

    static String phone(Req q, String field) {
        String phone = q.str(field).replace(" ", "");
        if (!phone.matches("1\\d{10}")) throw fail(Req.BAD_PARAM, "请输入正确的手机号码");
        return phone;
    }

    private static String password(String first, String second) {
        if (first.length() < 6) throw fail(Req.BAD_PARAM, "密码长度不得低于6位");
        if (!first.equals(second)) throw fail(Req.BAD_PARAM, "两次输入的密码不一致");
        return first;
    }

    String issueToken(Store.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.tokens.add(token);
        st.tokens.put(token, u.uid);
        return token;
    }

    void dropTokens(Store.User u) {
        for (String t : u.tokens) st.tokens.remove(t);
        u.tokens.clear();
    }

    Store.User createUser(String phone, String password, String nickName, int gender, int yearsId) {
        Store.User u = new Store.User();
        u.uid = st.nextUid++;
        u.phone = phone;
        u.password = password;
        u.nickName = nickName;
        u.gender = gender;
        u.yearsId = yearsId;
        u.createTime = System.currentTimeMillis();
        st.users.put(u.uid, u);
        return u;
    }

    private Object verify(Req q) {
        String phone = phone(q, "mobile");
        int action = q.num("action", -1);
        boolean registered = st.userByPhone(phone) != null;
        if (action == 0 || action == 2) {
            if (action == 0 && registered) throw fail(Req.USER_EXISTS, "该手机号已注册");
            if (action == 2 && !registered) throw fail(Req.NO_USER, "该手机号尚未注册");
            sendCode(phone, action);
            q.ok("验证码已发送");
            return "";
        }
        if (action != 1) throw fail(Req.BAD_PARAM, "请求参数错误: action");
        checkCode(phone, q.str("verifyCode"));
        q.ok("验证成功");
        return "";
    }

    /** "Sends" a new code for phone and action (0 register, 2 reset password): printed, and kept for checkCode. */
    void sendCode(String phone, int action) {
        Store.Code c = new Store.Code();
        c.phone = phone;
        c.action = action;
        c.code = String.format("%04d", random.nextInt(10000));
        c.sentTime = System.currentTimeMillis();
        st.codes.put(phone + "#" + action, c);
        System.out.println("[stand-in] code " + c.code + " for " + phone + " action " + action);
    }

    /** Marks phone verified for the action of the newest matching code; a wrong, used or old code fails. */
    void checkCode(String phone, String code) {
        Store.Code best = null;
        for (int a : new int[]{0, 2}) {
            Store.Code c = st.codes.get(phone + "#" + a);
            if (c != null && c.code.equals(code) && (best == null || c.sentTime > best.sentTime)) best = c;
        }
        if (best == null) throw fail(Req.BAD_CODE, "验证码错误");
        if (best.used) throw fail(Req.BAD_CODE, "验证码已使用，请重新获取");
        if (System.currentTimeMillis() - best.sentTime > CODE_TTL) throw fail(Req.BAD_CODE, "验证码已过期，请重新获取");
        best.used = true;
        st.verified.add(phone + "#" + best.action);
    }

    private Object signUp(Req q) {
        String phone = phone(q, "mobile");
        if (st.userByPhone(phone) != null) throw fail(Req.USER_EXISTS, "该手机号已注册");
        if (!st.verified.contains(phone + "#0")) throw fail(Req.NOT_VERIFIED, "请先验证手机号");
        String pwd = password(q.str("encrypt"), q.str("confirmEncrypt"));
        String nick = q.str("nickName");
        if (nick.isEmpty()) throw fail(Req.BAD_PARAM, "昵称不能为空");
        st.verified.remove(phone + "#0");
        Store.User u = createUser(phone, pwd, nick, q.num("gender", 0), q.num("years", 0));
        u.deviceNo = q.str("deviceNo");
        u.platform = q.num("platform", 1);
        u.os = q.str("os");
        q.ok("注册成功");
        return v.userInfo(u, u.uid, issueToken(u));
    }

    private Object login(Req q) {
        String phone = phone(q, "userName");
        Store.User u = st.userByPhone(phone);
        if (u == null) throw fail(Req.NOT_REGISTERED, phone + "尚未注册");
        if (!u.passwordIs(q.str("encrypt"))) throw fail(Req.BAD_PASSWORD, "账号或密码错误");
        u.deviceNo = q.str("deviceNo");
        u.platform = q.num("platform", 1);
        u.os = q.str("os");
        q.ok("登录成功");
        return v.userInfo(u, u.uid, issueToken(u));
    }

    private Object findEncrypt(Req q) {
        String phone = phone(q, "userName");
        Store.User u = st.userByPhone(phone);
        if (u == null) throw fail(Req.NO_USER, "该手机号尚未注册");
        if (!st.verified.contains(phone + "#2")) throw fail(Req.NOT_VERIFIED, "请先验证手机号");
        u.password = password(q.str("firstEncrypt"), q.str("secondEncrypt"));
        st.verified.remove(phone + "#2");
        dropTokens(u);
        q.ok("密码已重置，请重新登录");
        return "";
    }

    private Object modifyEncrypt(Req q) {
        Store.User u = q.user();
        String name = q.str("userName");
        if (!name.isEmpty() && !name.equals(u.phone)) throw fail(Req.FORBIDDEN, "账号不匹配");
        if (!u.passwordIs(q.str("oldEncrypt"))) throw fail(Req.BAD_PASSWORD, "原密码错误");
        u.password = password(q.str("firstEncrypt"), q.str("secondEncrypt"));
        String keep = q.str("token");
        dropTokens(u);
        u.tokens.add(keep);
        st.tokens.put(keep, u.uid);
        q.ok("密码修改成功");
        return "";
    }

    private Object modifyProfile(Req q) {
        Store.User u = q.user();
        int action = q.num("action", -1);
        String avatar = srv.ref(q.str("avatar")), nick = q.str("nickName");
        if (action == 0) {
            if (avatar.isEmpty()) throw fail(Req.BAD_PARAM, "请选择头像");
            u.avatar = srv.image(avatar);
        } else if (action == 1) {
            if (nick.isEmpty()) throw fail(Req.BAD_PARAM, "昵称不能为空");
            u.nickName = nick;
        } else if (action == 2) {
            int gender = q.num("gender", u.gender);
            if (gender != 0 && gender != 1) throw fail(Req.BAD_PARAM, "性别不正确");
            int years = q.num("yearsId", u.yearsId);
            if (years != 0 && !hasItem(2, years)) throw fail(Req.BAD_PARAM, "年龄段不存在");
            List<Integer> hobbies = null;
            if (q.opt("hobby") != null) {
                hobbies = new ArrayList<>();
                for (String s : q.str("hobby").split("[;,]")) {
                    if (s.trim().isEmpty()) continue;
                    int h;
                    try {
                        h = Integer.parseInt(s.trim());
                    } catch (NumberFormatException e) {
                        throw fail(Req.BAD_PARAM, "请求参数错误: hobby");
                    }
                    if (!hasItem(3, h)) throw fail(Req.BAD_PARAM, "兴趣不存在");
                    if (!hobbies.contains(h)) hobbies.add(h);
                }
            }
            if (st.uploads.containsKey(avatar)) u.avatar = avatar;
            if (!nick.isEmpty()) u.nickName = nick;
            u.gender = gender;
            u.yearsId = years;
            if (hobbies != null) {
                u.hobbies.clear();
                u.hobbies.addAll(hobbies);
            }
            if (q.opt("birthday") != null) u.birthday = q.str("birthday");
        } else {
            throw fail(Req.BAD_PARAM, "请求参数错误: action");
        }
        q.ok("修改成功");
        return v.userInfo(u, u.uid, q.str("token"));
    }

    private boolean hasItem(int type, int id) {
        List<Store.BaseItem> list = st.baseData.get(type);
        if (list != null) for (Store.BaseItem it : list) if (it.id == id) return true;
        return false;
    }

    private Object follow(Req q) {
        Store.User me = q.user();
        Store.User target = existing(q.need("targetUid"));
        if (target.uid == me.uid) throw fail(Req.BAD_PARAM, "不能关注自己");
        int action = q.num("action", -1);
        boolean following = st.follows(me.uid, target.uid);
        if (action == 0) {
            if (!following) {
                Store.Follow f = new Store.Follow();
                f.from = me.uid;
                f.to = target.uid;
                f.createTime = System.currentTimeMillis();
                st.follows.add(f);
                st.notice(target.uid, me.uid, Store.Notice.FOLLOW, 0, "", "");
            }
            q.ok("关注成功");
        } else if (action == 1) {
            for (int i = st.follows.size() - 1; i >= 0; i--) {
                Store.Follow f = st.follows.get(i);
                if (f.from == me.uid && f.to == target.uid) st.follows.remove(i);
            }
            q.ok("已取消关注");
        } else {
            throw fail(Req.BAD_PARAM, "请求参数错误: action");
        }
        return String.valueOf(st.fansCount(target.uid));
    }

    private Object followList(Req q, boolean following) {
        long viewer = q.viewerId();
        long customer = q.lng("customerId", viewer);
        existing(customer);
        List<Store.User> list = new ArrayList<>();
        for (Store.Follow f : st.follows) {
            if (following ? f.from == customer : f.to == customer) list.add(0, st.users.get(following ? f.to : f.from));
        }
        JSONArray a = new JSONArray();
        for (Store.User u : Views.page(list, q.lng("sinceId", 0), u -> u.uid, StandInServer.PAGE)) a.add(v.listEntry(u, viewer));
        JSONObject o = Views.obj();
        o.put("result", a);
        return o;
    }

    private List<Store.User> matches(String keyword) {
        List<Store.User> out = new ArrayList<>();
        String k = keyword.toLowerCase();
        if (!k.isEmpty()) for (Store.User u : st.users.values()) if (u.nickName.toLowerCase().contains(k)) out.add(u);
        return out;
    }

    private Object search(Req q) {
        long viewer = q.viewerId();
        String keyword = q.str("keyword");
        if (keyword.isEmpty()) throw fail(Req.BAD_PARAM, "请输入搜索内容");
        int page = Math.max(1, q.num("page", 1)), size = q.num("pageSize", StandInServer.PAGE);
        if (size <= 0) size = StandInServer.PAGE;
        List<Store.User> all = matches(keyword);
        JSONArray a = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) a.add(v.listEntry(all.get(i), viewer));
        JSONObject o = Views.obj();
        o.put("result", a);
        o.put("page", page);
        o.put("pageSize", size);
        o.put("total", all.size());
        o.put("totalPage", (all.size() + size - 1) / size);
        return o;
    }

    private Object assistant(Req q) {
        q.viewer();
        JSONArray a = new JSONArray();
        for (Store.User u : matches(q.str("keyword"))) {
            if (a.size() == StandInServer.PAGE) break;
            JSONObject o = Views.obj();
            o.put("uid", u.uid);
            o.put("nickName", u.nickName);
            o.put("avatar", srv.avatarUrl(u.avatar));
            a.add(o);
        }
        JSONObject o = Views.obj();
        o.put("result", a);
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long m = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long n = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (m != n) return m < n ? -1 : 1;
        }
        return 0;
    }

    private Object versionControl(Req q) {
        Store.VersionRow row = st.version;
        int platform = q.num("platform", 1);
        String sent = q.str("version");
        boolean older = platform == row.platform && !sent.isEmpty() && compareVersions(sent, row.version) < 0;
        JSONObject o = Views.obj();
        o.put("id", row.id);
        o.put("isUpdate", older ? row.isUpdate : 0);
        o.put("platform", row.platform);
        o.put("updateDescription", row.description);
        o.put("updateTime", row.updateTime);
        o.put("updateUrl", srv.url(row.url));
        o.put("version", row.version);
        return o;
    }

    private Object baseData(Req q) {
        int type = q.num("type", 0);
        List<Store.BaseItem> list = st.baseData.get(type);
        if (list == null) throw fail(Req.BAD_PARAM, "请求参数错误: type");
        JSONArray items = new JSONArray();
        for (Store.BaseItem it : list) {
            JSONObject o = Views.obj();
            o.put("id", it.id);
            o.put("sort", it.sort);
            o.put("tid", type);
            o.put("value", it.value);
            items.add(o);
        }
        JSONObject entity = Views.obj();
        entity.put("tid", type);
        entity.put("type", type == 2 ? "years" : type == 3 ? "likes" : String.valueOf(type));
        entity.put("list", items);
        JSONArray results = new JSONArray();
        results.add(entity);
        JSONObject o = Views.obj();
        o.put("results", results);
        return o;
    }
}
