/* Stand-in for the app's backend server (the real one can't be had). Serves, on one loopback port:
 *   POST /api/...                 form-encoded calls -> {"code","message","result"}, success code "10000"
 *   POST / and POST /upload       the Qiniu form upload (multipart token, key, file[, crc32]) -> {"hash","key"}
 *   GET  /<key>[?imageMogr2/...]  the uploaded bytes (processing suffixes ignored); GET /<key>?imageInfo
 *   GET  /console/forward?id=N, /console/activity_detail?id=N   H5 page of a public post
 *   GET  /class/<id>              the page of a web content of the old classification (MobilePastimesApi)
 *   GET|POST /?...&method=eliteall.x   the IM part's API (EliteApi; method may be a form field)
 *   and, on a port of its own, the chat server (ChatServer, chat())
 *   POST /Mobile/...              the old version's API: query and form fields (secure_tokenid in the query)
 *                                 -> {"opCode","result":{"code","msg","value":[...]},"errorMessage"[,"tag"]}, success code "10000"
 * Test hooks: state() (the Store; lock it while reading), pendingCode(phone, action), setVersion(...).
 * Usage: StandInServer s = StandInServer.start(0); s.baseUrl(); s.chat().port(); ... s.stop();
 *        java standin.server.StandInServer [port] [seed.json]   (prints the base URL, then "chat host:port")   */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    public static final int PAGE = 10;

    interface Api {
        Object call(Req q);
    }

    private final Store store = new Store();
    private final Map<String, Api> routes = new HashMap<>();
    final Views views;
    final Media media;
    final UserApi users;
    final ContentApi content;
    final LiveApi live;
    final EliteApi elite;
    final ChatApi chatApi;
    private ChatServer chat;
    private HttpServer http;
    private ExecutorService pool;
    private String baseUrl;

    private StandInServer() {
        views = new Views(this);
        media = new Media(this);
        users = new UserApi(this, views);
        content = new ContentApi(this, views);
        live = new LiveApi(this, views, content);
        users.register(routes);
        content.register(routes);
        live.register(routes);
        new NoticeApi(this, views, content).register(routes);
        media.register(routes);
        new MobileUserApi(this, users).register(routes);
        new MobileSocialApi(this).register(routes);
        new MobilePastimesApi(this).register(routes);
        chatApi = new ChatApi(this);
        chatApi.register(routes);
        elite = new EliteApi(this, users);
    }

    public static StandInServer start(int port) {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port (0 = a free port); seedFile (may be null) holds plain data, see seed.json. */
    public static StandInServer start(int port, File seedFile) {
        StandInServer s = new StandInServer();
        try {
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.baseUrl = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        if (seedFile != null) Seed.load(s, seedFile);
        s.http.start();
        s.chat = ChatServer.start(s.store);
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File seed = args.length > 1 && !args[1].equals("-") ? new File(args[1]) : null;
        StandInServer s = start(port, seed);
        System.out.println(s.baseUrl());
        System.out.println("chat " + s.chat().host() + ":" + s.chat().port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The chat server (ChatServer), started with this one. */
    public ChatServer chat() {
        return chat;
    }

    public void stop() {
        http.stop(0);
        chat.stop();
        pool.shutdownNow();
    }

    public Store state() {
        return store;
    }

    /** The code last "sent" to phone for action (0 register, 2 reset password), or null if none is pending. */
    public String pendingCode(String phone, int action) {
        synchronized (store) {
            Store.Code c = store.codes.get(phone + "#" + action);
            return c == null || c.used ? null : c.code;
        }
    }

    /** The version row: apps sending an older version get isUpdate (1 optional, 2 forced), others 0. */
    public void setVersion(String version, int isUpdate, String description, String url) {
        synchronized (store) {
            Store.VersionRow row = new Store.VersionRow();
            row.id = store.version.id + 1;
            row.version = version;
            row.isUpdate = isUpdate;
            row.description = description == null ? "" : description;
            row.url = url == null ? "" : url;
            row.updateTime = System.currentTimeMillis();
            store.version = row;
        }
    }

    /** A stored key (or a path) as the full URL the app loads. */
    String url(String ref) {
        if (ref == null || ref.isEmpty()) return "";
        if (ref.startsWith("http://") || ref.startsWith("https://")) return ref;
        return baseUrl + (ref.startsWith("/") ? "" : "/") + ref;
    }

    /** A user's avatar URL; a user without one gets the default picture, which the app tells by its name default.jpg. */
    String avatarUrl(String key) {
        return key == null || key.isEmpty() ? baseUrl + "/default.jpg" : url(key);
    }

    /** What the app sent back (a key, or one of our URLs) as a key. */
    String ref(String input) {
        String s = input == null ? "" : input.trim();
        if (s.startsWith(baseUrl + "/")) {
            s = s.substring(baseUrl.length() + 1);
            int q = s.indexOf('?');
            if (q >= 0) s = s.substring(0, q);
        }
        return s;
    }

    /** A key that must name an upload. */
    String image(String key) {
        media.checkKey(key);
        return key;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> form(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return into;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return into;
    }

    /** A call's fields: the query's and the body's (form, JSON, or a multipart body's text parts; its files go to files). */
    static Map<String, String> params(HttpExchange ex, String query, byte[] body, Map<String, byte[]> files) throws IOException {
        Map<String, String> params = form(query, new HashMap<String, String>());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            for (Map.Entry<String, Object[]> part : Media.multipart(body, type).entrySet()) {
                if (part.getValue()[0] != null) files.put(part.getKey(), (byte[]) part.getValue()[1]);
                else params.put(part.getKey(), new String((byte[]) part.getValue()[1], StandardCharsets.UTF_8));
            }
        } else if (type != null && type.toLowerCase().contains("json") && body.length > 0) {
            for (Map.Entry<String, Object> e : JSON.parseObject(new String(body, StandardCharsets.UTF_8)).entrySet()) {
                params.put(e.getKey(), String.valueOf(e.getValue()));
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static void log(HttpExchange ex, String outcome) {
        String q = ex.getRequestURI().getRawQuery();
        System.out.println("[stand-in] " + ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath()
                + (q != null && ex.getRequestMethod().equals("GET") ? "?" + q : "") + " -> " + outcome);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            byte[] body = readAll(ex.getRequestBody());
            path = path.replaceAll("/{2,}", "/");
            if (path.startsWith("/Mobile/")) {
                Map<String, byte[]> files = new HashMap<>();
                Map<String, String> params = params(ex, query, body, files);
                mobile(ex, path, params, files);
            } else if (path.equals("/") && (query != null && query.contains("method=eliteall.")
                    || new String(body, StandardCharsets.UTF_8).contains("method=eliteall."))) {
                elite.handle(ex, query, body);
            } else if (method.equals("POST") && path.startsWith("/api/")) {
                api(ex, path, form(new String(body, StandardCharsets.UTF_8), form(query, new HashMap<String, String>())));
            } else if (method.equals("POST") && (path.equals("/") || path.equals("/upload"))) {
                Media.Reply r;
                synchronized (store) {
                    r = media.upload(body, ex.getRequestHeaders().getFirst("Content-Type"));
                }
                ex.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
                send(ex, r.status, "application/json", r.json.getBytes(StandardCharsets.UTF_8));
                log(ex, String.valueOf(r.status));
            } else if (method.equals("GET") && (path.equals("/console/forward") || path.equals("/console/activity_detail"))) {
                String id = form(query, new HashMap<String, String>()).get("id");
                String html;
                synchronized (store) {
                    html = id != null && id.matches("\\d{1,18}") ? content.page(Long.parseLong(id), path.endsWith("activity_detail")) : null;
                }
                int status = html == null ? 404 : 200;
                if (html == null) html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>内容不存在或已删除</p></body></html>";
                send(ex, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                log(ex, String.valueOf(status));
            } else if (method.equals("GET") && path.startsWith("/class/")) {
                MobilePastimesApi.page(this, ex, path);
            } else if (method.equals("GET") && path.length() > 1) {
                Store.Upload u;
                synchronized (store) {
                    u = store.uploads.get(path.substring(1));
                }
                if (u == null) {
                    send(ex, 404, "application/json", "{\"error\":\"Document not found\"}".getBytes(StandardCharsets.UTF_8));
                    log(ex, "404");
                } else if (query != null && query.startsWith("imageInfo")) {
                    Media.Reply r = media.imageInfo(u);
                    send(ex, r.status, "application/json", r.json.getBytes(StandardCharsets.UTF_8));
                    log(ex, String.valueOf(r.status));
                } else {
                    send(ex, 200, Media.mime(u), u.bytes);
                    log(ex, "200");
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                log(ex, "404");
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException ignored) {
                // the reply was already started
            }
        } finally {
            ex.close();
        }
    }

    /** One call of the old API: the handler's answer is the reply's value (a list; one object is a list of one). */
    private void mobile(HttpExchange ex, String path, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        Api api = routes.get(path);
        JSONObject result = new JSONObject(true), env = new JSONObject(true);
        env.put("opCode", path.substring(path.lastIndexOf('/') + 1));
        Req q = new Req(this, params);
        q.files.putAll(files);
        Object value = null;
        if (api == null) {
            result.put("code", "19998");
            result.put("msg", "接口不存在: " + path);
        } else {
            synchronized (store) {
                try {
                    value = api.call(q);
                    result.put("code", Req.OK);
                    result.put("msg", q.message);
                } catch (Req.Fail f) {
                    result.put("code", f.code);
                    result.put("msg", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    result.put("code", "19998");
                    result.put("msg", "服务器内部错误");
                }
            }
        }
        com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
        if (value instanceof java.util.Collection) list.addAll((java.util.Collection<?>) value);
        else if (value != null) list.add(value);
        result.put("value", list);
        env.put("result", result);
        // the message again at the top, where the old screens (and beans such as GroupDetail) read it
        env.put("errorMessage", result.getString("msg"));
        if (q.tag != null) env.put("tag", q.tag);
        String json = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        send(ex, api == null ? 404 : 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        log(ex, result.getString("code") + (Req.OK.equals(result.getString("code")) ? "" : " " + result.getString("msg")));
    }

    private void api(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        Api api = routes.get(path);
        JSONObject env = new JSONObject(true);
        if (api == null) {
            env.put("code", "19998");
            env.put("message", "接口不存在: " + path);
            env.put("result", null);
        } else {
            Req q = new Req(this, params);
            synchronized (store) {
                try {
                    Object result = api.call(q);
                    env.put("code", Req.OK);
                    env.put("message", q.message);
                    env.put("result", result);
                } catch (Req.Fail f) {
                    env.put("code", f.code);
                    env.put("message", f.getMessage());
                    env.put("result", null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env.put("code", "19998");
                    env.put("message", "服务器内部错误");
                    env.put("result", null);
                }
            }
        }
        String json = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
        send(ex, api == null ? 404 : 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        log(ex, env.getString("code") + (Req.OK.equals(env.getString("code")) ? "" : " " + env.getString("message")));
    }
}
