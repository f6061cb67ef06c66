/* Stand-in for the old version's backend: Mobile/user (device tokens, SMS codes, sign-up, login, profile, head image,
 * password, feedback, log-out) and Mobile/config (the base tables and the province/city list), on the same users as
 * the /api calls. Its screens send the password as md5(md5(typed)) and gender as "10" (male) / "20" (female). */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.server.Req.fail;

final class MobileUserApi {

    /** The old profile fields kept as they were sent (the others map onto the user's own fields). */
    private static final String[] PROFILE = {"user_ActualName", "user_Mentalage", "user_Constellation", "user_Hasbaby",
            "user_Workstatustypeid", "user_Industrytypeid", "user_Socialstatustypeid", "user_Birthplaceid", "user_Residenceid",
            "user_Marriagetypeid", "user_Personalitytypeid", "user_AnmName"};
    /** The base tables of getCommonConfig besides gender and hobbies (the likes of the /api base data). */
    private static final String[][] TABLES = {
            {"religion", "无", "佛教", "基督教", "其他"},
            {"workstatus", "在职", "自由职业", "学生", "待业"},
            {"socialstatus", "普通", "小康", "富裕"},
            {"personality", "开朗", "内向", "温和", "急躁"},
            {"industry", "互联网", "金融", "教育", "医疗", "制造"},
            {"marriagestatus", "单身", "恋爱中", "已婚"}};
    /** Provinces (5-digit codes) and their cities (codes starting with the province's). */
    private static final String[][] REGIONS = {
            {"11000", "北京", "110001", "东城区", "110002", "西城区", "110003", "朝阳区"},
            {"31000", "上海", "310001", "黄浦区", "310002", "徐汇区"},
            {"44000", "广东", "440001", "广州", "440002", "深圳"}};

    private final StandInServer srv;
    private final Store st;
    private final UserApi users;

    MobileUserApi(StandInServer srv, UserApi users) {
        this.srv = srv;
        this.st = srv.state();
        this.users = users;
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/Mobile/user/NewToken", this::newToken);
        r.put("/Mobile/user/Validate", this::validate);
        r.put("/Mobile/user/SendVerifyCode", this::sendCode);
        r.put("/Mobile/user/VerifyNameAndSMS", this::verifyCode);
        r.put("/Mobile/user/Register", this::signUp);
        r.put("/Mobile/user/loginUser", this::login);
        r.put("/Mobile/user/MyInfoDetail", q -> userInfo(q.mobileUser()));
        r.put("/Mobile/user/UpdateMyInfo", this::update);
        r.put("/Mobile/user/uploadUserheadImg", this::headImage);
        r.put("/Mobile/user/UpdatePwd", this::updatePassword);
        r.put("/Mobile/user/feedBack", this::feedback);
        r.put("/Mobile/user/loginOut", this::logOut);
        r.put("/Mobile/config/getCommonConfig", q -> commonConfig());
        r.put("/Mobile/config/ProvinceCityMap", q -> regions());
    }

    /** The old API's view of a user (all of the app's UserInfo fields, "" when unset). */
    JSONObject userInfo(Store.User u) {
        JSONObject o = Views.obj();
        o.put("user_Id", String.valueOf(u.uid));
        o.put("user_Nickname", u.nickName);
        o.put("user_Gender", u.gender == 1 ? "10" : "20");
        o.put("user_Birthdate", u.birthday);
        StringBuilder likes = new StringBuilder();
        for (int h : u.hobbies) likes.append(likes.length() == 0 ? "" : ",").append(h);
        o.put("user_Interesttypeids", likes.toString());
        for (String f : PROFILE) o.put(f, u.profile.containsKey(f) ? u.profile.get(f) : "");
        o.put("user_Age", "");
        o.put("user_Active", "1");
        o.put("user_Openno", u.phone);
        o.put("user_Push", "1");
        o.put("user_Createdate", String.valueOf(u.createTime));
        o.put("user_Updatedate", u.profile.containsKey("updated") ? u.profile.get("updated") : String.valueOf(u.createTime));
        String head = u.avatar.isEmpty() ? "" : srv.url(u.avatar);
        o.put("tinyHeadImg", head);
        o.put("bigHeadImg", head);
        // the mood the user last reported (Mobile/friend/getMyRelatedUser); none yet lets the app send its default
        Social.Mood mood = st.social.mood(u.uid);
        o.put("laststatus", mood == null ? null : mood.scene);
        o.put("lastmoodlevel", mood == null ? null : String.valueOf(mood.level));
        return o;
    }

    private Object newToken(Req q) {
        if (q.str("secure_DeviceId").isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: secure_DeviceId");
        String token = UUID.randomUUID().toString().replace("-", "");
        st.deviceTokens.put(token, 0L);
        JSONObject o = Views.obj();
        o.put("secure_TokenId", token);
        o.put("secure_DeviceId", q.str("secure_DeviceId"));
        o.put("secure_UserId", "");
        o.put("secure_LastRequestTime", String.valueOf(System.currentTimeMillis()));
        o.put("secure_ExpireDate", "");
        return o;
    }

    /** A token check: it must be one this server handed out. There are no system notices to hand on. */
    private Object validate(Req q) {
        if (!st.deviceTokens.containsKey(q.str("secure_TokenId"))) throw fail(Req.TOKEN_EXPIRED, "tokenId已过期");
        return null;
    }

    /** sms_Type 0 is a sign-up, 1 a password reset; the code is kept as the /api codes are (actions 0 and 2). */
    private Object sendCode(Req q) {
        String phone = UserApi.phone(q, "account_LoginName");
        String type = q.str("sms_Type");
        if (!type.equals("0") && !type.equals("1")) throw fail("10155", "发送短信类型为null");
        boolean registered = st.userByPhone(phone) != null;
        if (type.equals("0") && registered) throw fail(Req.USER_EXISTS, "用户存在");
        if (type.equals("1") && !registered) throw fail(Req.NO_USER, "用户不存在");
        users.sendCode(phone, type.equals("0") ? 0 : 2);
        q.ok("验证码已发送");
        return null;
    }

    private Object verifyCode(Req q) {
        users.checkCode(UserApi.phone(q, "account_LoginName"), q.str("sms_Content"));
        return null;
    }

    private Object signUp(Req q) {
        String phone = UserApi.phone(q, "account_Loginname");
        if (st.userByPhone(phone) != null) throw fail(Req.USER_EXISTS, "用户存在");
        if (!st.verified.contains(phone + "#0")) throw fail("10154", "非法注册");
        String hash = q.str("user_Password");
        if (!hash.matches("[0-9a-f]{32}")) throw fail(Req.BAD_PARAM, "请求参数错误: user_Password");
        String nick = q.str("user_Nickname");
        if (nick.isEmpty()) throw fail("15006", "用户昵称不能为空");
        st.verified.remove(phone + "#0");
        Store.User u = users.createUser(phone, null, nick, 0, 0);
        u.setPasswordHash(hash);
        apply(u, q);
        q.ok("注册成功");
        return userInfo(u);
    }

    /** Binds the device token to the user; the reply's tag is the user's chat auth, a session token of its own. */
    private Object login(Req q) {
        String token = q.str("secure_tokenid");
        if (!st.deviceTokens.containsKey(token)) throw fail(Req.TOKEN_EXPIRED, "tokenId已过期");
        String phone = UserApi.phone(q, "account_LoginName");
        Store.User u = st.userByPhone(phone);
        if (u == null) throw fail(Req.NO_USER, "用户不存在");
        if (!q.str("user_Password").equals(u.passwordHash())) throw fail(Req.BAD_PASSWORD, "账号或密码错误");
        st.deviceTokens.put(token, u.uid);
        u.deviceNo = q.str("secure_DeviceId");
        u.os = q.str("deviceType");
        q.tag = users.issueToken(u);
        q.ok("登录成功");
        return userInfo(u);
    }

    /** Sets the fields that were sent (the screens send every field; an absent or "null" one stays as it was). */
    private void apply(Store.User u, Req q) {
        String nick = q.str("user_Nickname");
        if (!nick.isEmpty() && !nick.equals("null")) u.nickName = nick;
        String gender = q.str("user_Gender");
        if (gender.equals("10") || gender.equals("20")) u.gender = gender.equals("10") ? 1 : 0;
        String birth = q.str("user_Birthdate");
        if (!birth.isEmpty() && !birth.equals("null")) u.birthday = birth;
        String likes = q.str("user_Interesttypeids");
        if (!likes.isEmpty() && !likes.equals("null")) {
            List<Integer> ids = new ArrayList<>();
            for (String s : likes.split(",")) {
                if (s.trim().isEmpty()) continue;
                int id;
                try {
                    id = Integer.parseInt(s.trim());
                } catch (NumberFormatException e) {
                    throw fail(Req.BAD_PARAM, "请求参数错误: user_Interesttypeids");
                }
                if (!ids.contains(id)) ids.add(id);
            }
            u.hobbies.clear();
            u.hobbies.addAll(ids);
        }
        for (String f : PROFILE) {
            String v = q.str(f);
            if (!v.isEmpty() && !v.equals("null")) u.profile.put(f, v);
        }
        u.profile.put("updated", String.valueOf(System.currentTimeMillis()));
    }

    private Object update(Req q) {
        Store.User u = q.mobileUser();
        apply(u, q);
        q.ok("修改成功");
        return userInfo(u);
    }

    /** The head image, sent as the multipart file "file"; it becomes the user's avatar (the /api one too). */
    private Object headImage(Req q) {
        Store.User u = q.mobileUser();
        byte[] data = q.files.get("file");
        if (data == null || data.length == 0) throw fail("10301", "头像上传失败");
        String key = srv.media.keep("head", u.uid, data).key;
        u.avatar = key;
        q.ok("上传成功");
        return userInfo(u);
    }

    /** A reset (after VerifyNameAndSMS for a reset code) or, for the logged-in user, a change with the old password. */
    private Object updatePassword(Req q) {
        if (!st.deviceTokens.containsKey(q.str("secure_tokenid"))) throw fail(Req.TOKEN_EXPIRED, "tokenId已过期");
        String phone = UserApi.phone(q, "account_LoginName");
        Store.User u = st.userByPhone(phone);
        if (u == null) throw fail(Req.NO_USER, "用户不存在");
        String hash = q.str("user_Password");
        if (!hash.matches("[0-9a-f]{32}")) throw fail(Req.BAD_PARAM, "请求参数错误: user_Password");
        if (st.verified.remove(phone + "#2")) {
            users.dropTokens(u);
            for (Map.Entry<String, Long> t : st.deviceTokens.entrySet()) if (t.getValue() == u.uid) t.setValue(0L);
        } else if (st.deviceTokens.get(q.str("secure_tokenid")) != u.uid || !q.str("oldUser_Password").equals(u.passwordHash())) {
            throw fail("10153", "密码错误");
        }
        u.setPasswordHash(hash);
        q.ok("修改成功");
        return null;
    }

    private Object feedback(Req q) {
        Store.User u = q.mobileUser();
        String content = q.str("opn_Content");
        if (content.isEmpty()) throw fail(Req.BAD_PARAM, "请求参数错误: opn_Content");
        st.feedback.add(new String[]{String.valueOf(u.uid), content, q.str("opn_Contact")});
        q.ok("感谢您的反馈");
        return null;
    }

    /** The token stays the device's, with no one logged in on it. */
    private Object logOut(Req q) {
        Store.User u = q.mobileUser();
        st.deviceTokens.put(q.str("secure_tokenid"), 0L);
        q.ok(u.nickName + "已退出");
        return null;
    }

    private static JSONArray table(List<String> names, int firstId) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < names.size(); i++) {
            JSONObject o = Views.obj();
            o.put("id", String.valueOf(firstId + i));
            o.put("value", names.get(i));
            a.add(o);
        }
        return a;
    }

    private Object commonConfig() {
        JSONObject o = Views.obj();
        o.put("versionId", "1");
        JSONArray gender = new JSONArray();
        for (String[] g : new String[][]{{"10", "男"}, {"20", "女"}}) {
            JSONObject it = Views.obj();
            it.put("id", g[0]);
            it.put("value", g[1]);
            gender.add(it);
        }
        o.put("gender", gender);
        List<String> likes = new ArrayList<>();
        for (Store.BaseItem it : st.baseData.get(3)) likes.add(it.value);
        o.put("hobbies", table(likes, 1));
        for (String[] t : TABLES) o.put(t[0], table(java.util.Arrays.asList(t).subList(1, t.length), 1));
        return o;
    }

    private Object regions() {
        JSONArray a = new JSONArray();
        for (String[] p : REGIONS) {
            a.add(region(p[0], p[1], p[1], 0));
            for (int i = 2; i < p.length; i += 2) a.add(region(p[i], p[i + 1], p[1] + p[i + 1], 1));
        }
        return a;
    }

    private static JSONObject region(String code, String name, String fullName, int level) {
        JSONObject o = Views.obj();
        o.put("regioncode", code);
        o.put("regionname", name);
        o.put("regionfullname", fullName);
        o.put("regionlevel", level);
        o.put("regiongrade", level + 1);
        return o;
    }
}
