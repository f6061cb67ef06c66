/* Stand-in for the IM part's backend API: GET or POST /?cust_id=..&token=..&display_id=..&type=<call>&method=eliteall.<family>
 * -> {"code","timestamp","msg":{"str","dialog"},"data":{...}}, on the shared Store (customers are its users).
 * Parameters are the query's and the form body's (or a multipart body's text parts; its files by field name).
 * Success is code 2000; a failure carries the Req code as a number and its text as msg.dialog. Calls other than
 * the account ones (login, register, sendCaptcha, resetPassword) and the avatar picture need the cust_id and token
 * that login or register handed out. Families: login, customer, file, favorite, dynamic, friend (dynamic list and
 * background), reply. The SMS codes are the /api's (printed, readable through pendingCode: 0 register, 2 reset).
 * customer.getCustQRCode answers with the picture itself (a PNG QR code, made with zxing). */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static standin.server.Req.fail;

final class EliteApi {

    static final int OK = 2000;
    /** The profile fields saveCustInfoByField takes besides the name, sex and mobile phone (the ones the app's profile reads). */
    private static final List<String> FIELDS = Arrays.asList("email", "company_name", "area", "company_url", "job_name",
            "company_info", "owned_realm", "growth_phase", "team_scope", "financing_status", "follow_realm", "fund_currency",
            "amount_limit", "invest_rounds", "advise_period", "school_name", "tel", "qq", "weixin");

    interface Call {
        Object call(Req q);
    }

    private final StandInServer srv;
    private final Store st;
    private final UserApi users;
    private final Map<String, Call> calls = new HashMap<>();

    EliteApi(StandInServer srv, UserApi users) {
        this.srv = srv;
        this.st = srv.state();
        this.users = users;
        calls.put("login.sendCaptcha", this::sendCaptcha);
        calls.put("login.register", this::register);
        calls.put("login.login", this::login);
        calls.put("login.resetPassword", this::resetPassword);
        calls.put("login.modifyPassword", this::modifyPassword);
        calls.put("customer.saveCustBaseInfo", this::saveBaseInfo);
        calls.put("customer.getCustInfo", q -> {
            JSONObject o = Views.obj();
            o.put("info", info(me(q)));
            return o;
        });
        calls.put("customer.saveCustInfoByField", this::saveField);
        calls.put("customer.setCustAvatar", this::setAvatar);
        calls.put("customer.getCustQRCode", this::qrCode);
        calls.put("file.uploadFile", this::uploadFile);
        calls.put("favorite.setFavorite", this::setFavorite);
        calls.put("favorite.getAllFavoriteList", this::favorites);
        calls.put("favorite.deleteFavorite", this::deleteFavorite);
        calls.put("dynamic.setDynamic", this::setDynamic);
        calls.put("dynamic.likeFeedByDynamic", this::like);
        calls.put("dynamic.replyFeedByDynamic", this::reply);
        calls.put("dynamic.deleteDynamic", this::deleteDynamic);
        calls.put("reply.deleteReply", this::deleteReply);
        calls.put("friend.getFriendDynamicList", this::dynamics);
        calls.put("friend.getFriendDynamicBgPic", q -> url(customer(me(q)).dynamicBg));
        calls.put("friend.setFriendDynamicBgPic", this::setDynamicBg);
        srv.chatApi.registerElite(calls, this::info, this::me);
    }

    void handle(HttpExchange ex, String query, byte[] body) throws IOException {
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> params = StandInServer.params(ex, query, body, files);
        String name = String.valueOf(params.get("method")).replaceFirst("^eliteall\\.", "") + "." + params.get("type");
        if (name.equals("file.getAvatar")) {
            avatar(ex, params);
            return;
        }
        Req q = new Req(srv, params);
        q.files.putAll(files);
        Call call = calls.get(name);
        int code = OK;
        Object data = null;
        if (call == null) {
            code = 404;
            q.message = "接口不存在: " + name;
        } else {
            synchronized (st) {
                try {
                    data = call.call(q);
                } catch (Req.Fail f) {
                    code = Integer.parseInt(f.code);
                    q.message = f.getMessage();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    code = 500;
                    q.message = "服务器内部错误";
                }
            }
        }
        if (data instanceof byte[]) {
            StandInServer.send(ex, 200, "image/png", (byte[]) data);
            StandInServer.log(ex, name + " " + code);
            return;
        }
        JSONObject env = Views.obj(), msg = Views.obj();
        env.put("code", code);
        env.put("timestamp", System.currentTimeMillis() / 1000);
        msg.put("str", q.message);
        msg.put("dialog", q.message);
        env.put("msg", msg);
        env.put("data", data == null ? Views.obj() : data);
        String json = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        StandInServer.send(ex, call == null ? 404 : 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        StandInServer.log(ex, name + " " + code + (code == OK ? "" : " " + q.message));
    }

    /** The customer's picture (module 4, target_id = cust_id); the default picture (when seeded) while he has none. */
    private void avatar(HttpExchange ex, Map<String, String> params) throws IOException {
        Store.Upload u = null;
        synchronized (st) {
            String target = params.containsKey("target_id") ? params.get("target_id") : "";
            Store.User user = "4".equals(params.get("module_id")) && target.matches("\\d{1,18}") ? st.users.get(Long.parseLong(target)) : null;
            if (user != null) u = st.uploads.get(user.avatar.isEmpty() ? "default.jpg" : user.avatar);
        }
        if (u == null) {
            StandInServer.send(ex, 404, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
            StandInServer.log(ex, "404");
        } else {
            StandInServer.send(ex, 200, Media.mime(u), u.bytes);
            StandInServer.log(ex, "200");
        }
    }

    // ---- the caller and the views

    /** The caller: the customer whose cust_id and token were sent. */
    private Store.User me(Req q) {
        long custId = q.lng("cust_id", 0);
        Long owner = st.tokens.get(q.str("token"));
        Store.User u = st.users.get(custId);
        if (owner == null || u == null || owner != custId) throw fail(Req.BAD_TOKEN, "登录已过期，请重新登录");
        return u;
    }

    private Customers.Customer customer(Store.User u) {
        return st.customers.of(u);
    }

    /** A time as the app reads it: Unix seconds, as text. */
    private static String date(long millis) {
        return String.valueOf(millis / 1000);
    }

    private JSONObject url(String key) {
        JSONObject o = Views.obj();
        o.put("url", srv.url(key));
        return o;
    }

    private int sex(Store.User u, Customers.Customer c) {
        String sex = c.fields.get("sex");
        return sex != null ? Integer.parseInt(sex) : u.gender == 1 ? 1 : 0;
    }

    /**
     * The address of a customer's picture: the same for all his pictures (the app reloads it after setCustAvatar, its
     * cached copy dropped), serving the current one.
     */
    private String avatarUrl(long uid) {
        return srv.baseUrl() + "/?type=getAvatar&method=eliteall.file&module_id=4&target_id=" + uid + "&size=l4";
    }

    /** The customer as the app's profile reads him (FCUserSerializer's keys). */
    private JSONObject info(Store.User u) {
        Customers.Customer c = customer(u);
        JSONObject o = Views.obj();
        o.put("cust_id", String.valueOf(u.uid));
        o.put("display_id", c.displayId);
        o.put("cust_name", u.nickName);
        o.put("mobile_phone", c.fields.containsKey("mobile_phone") ? c.fields.get("mobile_phone") : u.phone);
        o.put("cust_class", c.custClass);
        o.put("cust_status", c.status);
        o.put("sex", sex(u, c));
        o.put("business_card", srv.url(c.businessCard));
        String avatar = avatarUrl(u.uid);
        o.put("avatar", avatar);
        o.put("avatar_normal", avatar);
        o.put("avatar_big", avatar);
        for (String f : FIELDS) o.put(f, c.fields.containsKey(f) ? c.fields.get(f) : "");
        return o;
    }

    private JSONObject session(Store.User u) {
        JSONObject o = info(u);
        String token = users.issueToken(u);
        o.put("token", token);
        o.put("auth", token);
        return o;
    }

    // ---- eliteall.login

    private static String password(String first, String second) {
        if (first.length() < 6 || first.length() > 16) throw fail(Req.BAD_PARAM, "密码长度必须为6到16位");
        if (!first.equals(second)) throw fail(Req.BAD_PARAM, "两次输入的密码不一致");
        return first;
    }

    /** is_register 1: a code to register (is_exist 1 and no code when the phone is taken); 0: a code to reset. */
    private Object sendCaptcha(Req q) {
        String phone = UserApi.phone(q, "mobile_phone");
        boolean registered = st.userByPhone(phone) != null;
        JSONObject o = Views.obj();
        o.put("is_exist", registered && q.str("is_register").equals("1") ? 1 : 0);
        if (q.str("is_register").equals("1")) {
            if (!registered) users.sendCode(phone, 0);
        } else {
            if (!registered) throw fail(Req.NO_USER, "该手机号尚未注册");
            users.sendCode(phone, 2);
        }
        q.ok(registered && q.str("is_register").equals("1") ? "该号码已注册" : "验证码已发送");
        return o;
    }

    private Object register(Req q) {
        String phone = UserApi.phone(q, "mobile_phone");
        JSONObject o = Views.obj();
        if (st.userByPhone(phone) != null) {
            o.put("is_exist", 1);
            q.ok("该号码已注册");
            return o;
        }
        users.checkCode(phone, q.str("phone_validate_code"));
        if (!st.verified.remove(phone + "#0")) throw fail(Req.NOT_VERIFIED, "验证码错误");
        String pwd = password(q.str("password"), q.str("password"));
        Store.User u = users.createUser(phone, pwd, q.str("cust_name"), 0, 0);
        Customers.Customer c = customer(u);
        int custClass = q.num("cust_class", 1);
        c.custClass = custClass >= 1 && custClass <= 3 ? custClass : 1;
        for (String f : new String[]{"company_name", "job_name", "company_url", "email"}) {
            if (!q.str(f).isEmpty()) c.fields.put(f, q.str(f));
        }
        o = session(u);
        o.put("is_exist", 0);
        q.ok("注册成功");
        return o;
    }

    private Object login(Req q) {
        String phone = q.str("mobile_phone");
        Store.User u = st.userByPhone(phone);
        if (u == null) throw fail(Req.NOT_REGISTERED, "该手机号尚未注册");
        if (!u.passwordIs(q.str("password"))) throw fail(Req.BAD_PASSWORD, "账号或密码错误");
        q.ok("登录成功");
        return session(u);
    }

    private Object resetPassword(Req q) {
        String phone = UserApi.phone(q, "mobile_phone");
        Store.User u = st.userByPhone(phone);
        if (u == null) throw fail(Req.NO_USER, "该手机号尚未注册");
        users.checkCode(phone, q.str("phone_validate_code"));
        if (!st.verified.remove(phone + "#2")) throw fail(Req.NOT_VERIFIED, "验证码错误");
        u.password = password(q.str("new_password"), q.str("new_password"));
        users.dropTokens(u);
        q.ok("密码已重置，请重新登录");
        return null;
    }

    private Object modifyPassword(Req q) {
        Store.User u = me(q);
        if (!u.passwordIs(q.str("old_password"))) throw fail(Req.BAD_PASSWORD, "原密码错误");
        u.password = password(q.str("new_password"), q.str("confirm_password"));
        q.ok("密码修改成功");
        return null;
    }

    // ---- eliteall.customer

    /** step 2: the basic profile; step 3: the business card (a multipart uploadedFile), then the card waits for review. */
    private Object saveBaseInfo(Req q) {
        Store.User u = me(q);
        Customers.Customer c = customer(u);
        if (q.str("step").equals("3")) {
            byte[] card = q.files.get("uploadedFile");
            if (card == null || card.length == 0) throw fail(Req.BAD_PARAM, "请选择认证图片");
            String key = srv.media.keep("card", u.uid, card).key;
            c.businessCard = key;
            q.ok("认证资料已提交，请等待审核");
        } else {
            if (q.str("cust_name").isEmpty() || q.str("company_name").isEmpty()) throw fail(Req.BAD_PARAM, "姓名和公司名称不能为空");
            u.nickName = q.str("cust_name");
            int custClass = q.num("cust_class", c.custClass);
            if (custClass >= 1 && custClass <= 3) c.custClass = custClass;
            for (String f : new String[]{"company_name", "job_name", "company_url", "email"}) c.fields.put(f, q.str(f));
            q.ok("资料已保存");
        }
        JSONObject o = Views.obj();
        o.put("cust_id", String.valueOf(u.uid));
        o.put("display_id", c.displayId);
        return o;
    }

    private Object saveField(Req q) {
        Store.User u = me(q);
        Customers.Customer c = customer(u);
        String field = q.str("field"), value = q.str("value");
        if (value.isEmpty()) throw fail(Req.BAD_PARAM, "输入信息不能为空");
        if (field.equals("cust_name")) {
            u.nickName = value;
        } else if (field.equals("sex")) {
            if (!value.equals("1") && !value.equals("2")) throw fail(Req.BAD_PARAM, "性别不正确");
            c.fields.put("sex", value);
            u.gender = value.equals("1") ? 1 : 0;
        } else if (FIELDS.contains(field) || field.equals("mobile_phone")) {
            c.fields.put(field, value);
        } else {
            throw fail(Req.BAD_PARAM, "请求参数错误: field");
        }
        q.ok("修改成功");
        return null;
    }

    private Object setAvatar(Req q) {
        Store.User u = me(q);
        byte[] data = q.files.get("uploadedFile");
        if (data == null || data.length == 0) throw fail(Req.BAD_PARAM, "头像上传失败");
        String key = srv.media.keep("head", u.uid, data).key;
        u.avatar = key;
        q.ok("头像修改成功");
        JSONObject o = Views.obj();
        o.put("avatar_url", avatarUrl(u.uid));
        return o;
    }

    /**
     * The caller's QR code, size pixels square (MyQRCodeActivity asks for half the screen's width), as a PNG. It holds
     * his cust_id, the id the app opens a customer's page by (UserDetailActivity's "cust_id").
     */
    private Object qrCode(Req q) {
        Store.User u = me(q);
        int size = Math.max(64, Math.min(q.num("size", 240), 1024));
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix m = new QRCodeWriter().encode(String.valueOf(u.uid), BarcodeFormat.QR_CODE, size, size, hints);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- eliteall.file

    private Object uploadFile(Req q) {
        Store.User u = me(q);
        byte[] data = q.files.get("uploadedFile");
        if (data == null || data.length == 0) throw fail(Req.BAD_PARAM, "文件上传失败");
        Store.Upload up = srv.media.keep("file", u.uid, data);
        String key = up.key;
        JSONObject o = Views.obj();
        o.put("name", key.substring(key.lastIndexOf('/') + 1));
        o.put("extension", up.format.isEmpty() ? "jpg" : up.format);
        o.put("cache_key", key);
        o.put("url", srv.url(key));
        q.ok("上传成功");
        return o;
    }

    // ---- eliteall.favorite

    private Object setFavorite(Req q) {
        Store.User u = me(q);
        long target = q.lng("target_id", 0);
        int module = q.num("module_id", 0);
        for (Customers.Favorite f : st.customers.favorites.values()) {
            if (f.custId == u.uid && f.targetId == target && f.moduleId == module) throw fail("10501", "已经收藏过了");
        }
        Customers.Favorite f = new Customers.Favorite();
        f.id = st.customers.nextFavorite++;
        f.custId = u.uid;
        f.targetId = target;
        f.moduleId = module;
        f.typeId = q.num("type_id", 1);
        f.title = q.str("title");
        f.content = q.str("content");
        f.picUrl = q.str("pic_url");
        f.url = q.str("url");
        f.sourceCustId = q.str("source_cust_id");
        f.sourceCustName = q.str("source_cust_name");
        f.createTime = System.currentTimeMillis();
        st.customers.favorites.put(f.id, f);
        q.ok("收藏成功");
        return null;
    }

    private Object favorites(Req q) {
        Store.User u = me(q);
        JSONArray list = new JSONArray();
        for (Customers.Favorite f : st.customers.favorites.values()) {
            if (f.custId != u.uid) continue;
            JSONObject o = Views.obj();
            o.put("favorite_id", f.id);
            o.put("target_id", f.targetId);
            o.put("type_id", f.typeId);
            o.put("module_id", f.moduleId);
            o.put("title", f.title);
            o.put("content", f.content);
            o.put("pic_url", f.picUrl);
            o.put("url", f.url);
            o.put("creation_date", date(f.createTime));
            o.put("source_cust_id", f.sourceCustId);
            o.put("source_cust_name", f.sourceCustName);
            list.add(0, o);
        }
        return list;
    }

    private Object deleteFavorite(Req q) {
        Store.User u = me(q);
        Customers.Favorite f = st.customers.favorites.get(q.lng("favorite_id", 0));
        if (f == null || f.custId != u.uid) throw fail(Req.NOT_FOUND, "收藏不存在");
        st.customers.favorites.remove(f.id);
        q.ok("删除成功");
        return null;
    }

    // ---- eliteall.dynamic, eliteall.reply and the friend family's dynamic calls

    private Customers.Dynamic dynamic(Req q) {
        Customers.Dynamic d = st.customers.dynamics.get(q.lng("info_id", 0));
        if (d == null) throw fail(Req.NOT_FOUND, "动态不存在或已删除");
        return d;
    }

    /** pic is the app's list of {name, extension, cache_key}, each an uploaded file. */
    private Object setDynamic(Req q) {
        Store.User u = me(q);
        Customers.Dynamic d = new Customers.Dynamic();
        String pic = q.str("pic");
        if (!pic.isEmpty()) {
            JSONArray files;
            try {
                files = JSON.parseArray(pic);
            } catch (RuntimeException e) {
                throw fail(Req.BAD_PARAM, "请求参数错误: pic");
            }
            for (int i = 0; i < files.size(); i++) d.pictures.add(srv.image(files.getJSONObject(i).getString("cache_key")));
        }
        d.content = q.str("content");
        if (d.content.isEmpty() && d.pictures.isEmpty()) throw fail(Req.BAD_PARAM, "内容不能为空");
        d.id = st.customers.nextDynamic++;
        d.custId = u.uid;
        d.createTime = System.currentTimeMillis();
        st.customers.dynamics.put(d.id, d);
        q.ok("发布成功");
        JSONObject o = Views.obj();
        o.put("info_id", d.id);
        o.put("score", 0);
        return o;
    }

    private Object like(Req q) {
        Store.User u = me(q);
        Customers.Dynamic d = dynamic(q);
        if (!d.likes.add(u.uid)) throw fail(Req.CONFLICT, "您已经赞过了");
        q.ok("点赞成功");
        return null;
    }

    /** source_cust_id 0 comments on the dynamic, another customer's id answers him. */
    private Object reply(Req q) {
        Store.User u = me(q);
        Customers.Dynamic d = dynamic(q);
        if (q.str("content").isEmpty()) throw fail(Req.BAD_PARAM, "评论内容不能为空");
        Customers.Reply r = new Customers.Reply();
        r.id = st.customers.nextReply++;
        r.dynamicId = d.id;
        r.custId = u.uid;
        r.sourceCustId = q.lng("source_cust_id", 0);
        if (r.sourceCustId != 0) users.existing(r.sourceCustId);
        r.content = q.str("content");
        r.createTime = System.currentTimeMillis();
        d.replies.add(r);
        q.ok("评论成功");
        JSONObject o = Views.obj();
        o.put("reply_id", r.id);
        o.put("cust_id", String.valueOf(u.uid));
        o.put("source_cust_id", r.sourceCustId);
        o.put("source_cust_name", r.sourceCustId == 0 ? "" : st.users.get(r.sourceCustId).nickName);
        return o;
    }

    private Object deleteDynamic(Req q) {
        Store.User u = me(q);
        Customers.Dynamic d = dynamic(q);
        if (d.custId != u.uid) throw fail(Req.FORBIDDEN, "只能删除自己的动态");
        st.customers.dynamics.remove(d.id);
        q.ok("删除成功");
        return null;
    }

    /** A reply goes away by its writer or by the dynamic's owner. */
    private Object deleteReply(Req q) {
        Store.User u = me(q);
        Customers.Reply r = st.customers.reply(q.lng("reply_id", 0));
        if (r == null) throw fail(Req.NOT_FOUND, "评论不存在或已删除");
        Customers.Dynamic d = st.customers.dynamics.get(r.dynamicId);
        if (r.custId != u.uid && d.custId != u.uid) throw fail(Req.FORBIDDEN, "只能删除自己的评论");
        d.replies.remove(r);
        q.ok("删除成功");
        return null;
    }

    private JSONObject person(long uid) {
        Store.User u = st.users.get(uid);
        JSONObject o = Views.obj();
        o.put("cust_id", String.valueOf(uid));
        o.put("cust_name", u == null ? "" : u.nickName);
        o.put("display_id", u == null ? "" : customer(u).displayId);
        o.put("avatar", avatarUrl(uid));
        return o;
    }

    /** The caller's and his friends' dynamics, newest first, page (from 1) of StandInServer.PAGE. */
    private Object dynamics(Req q) {
        Store.User u = me(q);
        List<Customers.Dynamic> seen = new ArrayList<>();
        for (Customers.Dynamic d : st.customers.dynamics.values()) {
            if (d.custId == u.uid || st.social.friend(u.uid, d.custId) != null) seen.add(0, d);
        }
        int page = Math.max(1, q.num("page", 1));
        JSONArray list = new JSONArray();
        for (Customers.Dynamic d : seen.subList(Math.min(seen.size(), (page - 1) * StandInServer.PAGE),
                Math.min(seen.size(), page * StandInServer.PAGE))) {
            JSONObject o = person(d.custId);
            o.put("info_id", String.valueOf(d.id));
            o.put("module_id", 0);
            o.put("content", d.content);
            o.put("creation_date", date(d.createTime));
            o.put("start_date", date(d.createTime));
            o.put("file_count", String.valueOf(d.pictures.size()));
            JSONArray files = new JSONArray();
            for (String key : d.pictures) {
                JSONObject f = Views.obj();
                f.put("s", srv.url(key));
                f.put("o", srv.url(key));
                files.add(f);
            }
            o.put("file", files);
            if (!d.pictures.isEmpty()) {
                Store.Upload first = st.uploads.get(d.pictures.get(0));
                JSONObject size = Views.obj(), s = Views.obj();
                s.put("width", first.width);
                s.put("height", first.height);
                size.put("s", s);
                o.put("file_size", size);
            }
            JSONArray likes = new JSONArray();
            for (long liker : d.likes) likes.add(person(liker));
            o.put("like_list", likes);
            o.put("like_count", String.valueOf(d.likes.size()));
            o.put("is_like", d.likes.contains(u.uid) ? "1" : "0");
            JSONArray replies = new JSONArray();
            for (Customers.Reply r : d.replies) {
                JSONObject ro = person(r.custId);
                ro.put("reply_id", String.valueOf(r.id));
                ro.put("reply_content", r.content);
                ro.put("creation_date", date(r.createTime));
                ro.put("type_id", 1);
                ro.put("source_cust_id", r.sourceCustId);
                JSONObject source = person(r.sourceCustId);
                ro.put("source_cust_name", r.sourceCustId == 0 ? "" : source.getString("cust_name"));
                ro.put("source_display_id", r.sourceCustId == 0 ? "" : source.getString("display_id"));
                replies.add(ro);
            }
            o.put("reply_list", replies);
            o.put("reply_count", String.valueOf(d.replies.size()));
            list.add(o);
        }
        return list;
    }

    private Object setDynamicBg(Req q) {
        Store.User u = me(q);
        byte[] data = q.files.get("uploadedFile");
        if (data == null || data.length == 0) throw fail(Req.BAD_PARAM, "图片上传失败");
        String key = srv.media.keep("dynamic-bg", u.uid, data).key;
        customer(u).dynamicBg = key;
        q.ok("设置成功");
        return url(key);
    }
}
