/* Stand-in for the app's backend: one /api call (its form fields, the caller and the reply message). */
package standin.server;

import java.util.Map;

final class Req {

    static final String OK = "10000", NOT_REGISTERED = "5001", NO_USER = "10101", BAD_PASSWORD = "10102",
            CODE_FAILED = "10111", BAD_CODE = "10112", USER_EXISTS = "10152", NOT_VERIFIED = "10154",
            BAD_TOKEN = "15002", NOT_LOGGED_IN = "15004", BAD_PARAM = "19997", NOT_FOUND = "10601",
            FORBIDDEN = "10602", CONFLICT = "10603", LIVE_CLOSED = "10701",
            TOKEN_EXPIRED = "15001";

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Store st;
    final Map<String, String> p;
    String message = "操作成功";
    /** The old API's top-level "tag" of the reply (the chat auth that loginUser hands out), when set. */
    String tag;
    /** The files of a multipart call, by field name. */
    final Map<String, byte[]> files = new java.util.HashMap<>();

    Req(StandInServer srv, Map<String, String> p) {
        this.st = srv.state();
        this.p = p;
    }

    static Fail fail(String code, String message) {
        return new Fail(code, message);
    }

    String str(String k) {
        String v = p.get(k);
        return v == null ? "" : v.trim();
    }

    String opt(String k) {
        return p.get(k);
    }

    long lng(String k, long def) {
        String v = str(k);
        if (v.isEmpty()) return def;
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            throw fail(BAD_PARAM, "请求参数错误: " + k);
        }
    }

    int num(String k, int def) {
        return (int) lng(k, def);
    }

    long need(String k) {
        long v = lng(k, 0);
        if (v <= 0) throw fail(BAD_PARAM, "请求参数错误: " + k);
        return v;
    }

    /** The caller, who must be logged in. */
    Store.User user() {
        Store.User u = viewer();
        if (u == null) throw fail(NOT_LOGGED_IN, "请先登录");
        return u;
    }

    /** The caller if uid/token were sent (they must then be right), else null. */
    Store.User viewer() {
        long uid = lng("uid", 0);
        String token = str("token");
        if (uid <= 0 && token.isEmpty()) return null;
        Long owner = st.tokens.get(token);
        Store.User u = st.users.get(uid);
        if (owner == null || u == null || owner != uid) throw fail(BAD_TOKEN, "登录已过期，请重新登录");
        return u;
    }

    long viewerId() {
        Store.User v = viewer();
        return v == null ? 0 : v.uid;
    }

    /** The old API's caller: the user logged in with the secure_tokenid sent. */
    Store.User mobileUser() {
        Long uid = st.deviceTokens.get(str("secure_tokenid"));
        if (uid == null) throw fail(TOKEN_EXPIRED, "tokenId已过期");
        Store.User u = st.users.get(uid);
        if (u == null) throw fail(NOT_LOGGED_IN, "未登陆");
        return u;
    }

    Req ok(String message) {
        this.message = message;
        return this;
    }
}
