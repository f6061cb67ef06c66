/* Stand-in for Qiniu (the app's image cloud): upload tokens, the form upload the Qiniu Android SDK sends
 * (multipart fields token, key, file, crc32), the stored bytes served back under their key, and ?imageInfo. */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

import static standin.server.Req.fail;

/**
 * Stands in for Qiniu's form upload and imageInfo, keeping the files in the shared Store. Tokens
 * here carry the fixed access key "standin" and are signed with a secret drawn afresh each time
 * the server starts, so a token passes only within the run that issued it. Qiniu, by contrast,
 * accepts a token until its deadline. The policy's scope is never matched to a bucket either.
 */
final class Media {

    static final int TOKEN_MILLIS = 3600 * 1000;
    private final byte[] secret = new byte[20];
    private final Store st;

    static final class Reply {
        final int status;
        final String json;

        Reply(int status, String error, JSONObject ok) {
            this.status = status;
            JSONObject o = ok != null ? ok : new JSONObject();
            if (error != null) o.put("error", error);
            this.json = o.toJSONString();
        }
    }

    Media(StandInServer srv) {
        this.st = srv.state();
        new SecureRandom().nextBytes(secret);
    }

    void register(Map<String, StandInServer.Api> r) {
        r.put("/api/io/getQiniuAccessToken", q -> {
            q.user();
            JSONObject o = Views.obj();
            o.put("expireTime", TOKEN_MILLIS);
            o.put("token", newToken());
            o.put("currentTime", System.currentTimeMillis());
            return o;
        });
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** accessKey:sign:policy, the shape UpToken.parse of the SDK accepts (policy has scope and deadline). */
    String newToken() {
        JSONObject policy = Views.obj();
        policy.put("scope", "metome");
        policy.put("deadline", (System.currentTimeMillis() + TOKEN_MILLIS) / 1000 + 300);
        String enc = b64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return "standin:" + sign(enc) + ":" + enc;
    }

    boolean validToken(String token) {
        String[] parts = token == null ? new String[0] : token.split(":");
        if (parts.length != 3 || !"standin".equals(parts[0]) || !sign(parts[2]).equals(parts[1])) return false;
        try {
            JSONObject policy = JSON.parseObject(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8));
            return policy.getLongValue("deadline") * 1000 >= System.currentTimeMillis();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Qiniu's etag: 0x16 + sha1 for one 4 MB block, else 0x96 + sha1 of the blocks' sha1s. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            if (data.length <= block) {
                byte[] d = sha.digest(data);
                byte[] out = new byte[21];
                out[0] = 0x16;
                System.arraycopy(d, 0, out, 1, 20);
                return b64(out);
            }
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            for (int off = 0; off < data.length; off += block) {
                sha.update(data, off, Math.min(block, data.length - off));
                all.write(sha.digest());
            }
            byte[] d = sha.digest(all.toByteArray());
            byte[] out = new byte[21];
            out[0] = (byte) 0x96;
            System.arraycopy(d, 0, out, 1, 20);
            return b64(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int be16(byte[] b, int i) {
        return ((b[i] & 0xff) << 8) | (b[i + 1] & 0xff);
    }

    private static int be32(byte[] b, int i) {
        return (be16(b, i) << 16) | be16(b, i + 2);
    }

    /**
     * Only PNG, GIF and JPEG headers are read here; any other bytes leave the format empty, so
     * imageInfo answers 400 for them, while Qiniu's imageInfo also reads formats such as WebP and
     * BMP.
     */
    static void probe(Store.Upload u) {
        byte[] b = u.bytes;
        if (b.length > 25 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            u.format = "png";
            u.width = be32(b, 16);
            u.height = be32(b, 20);
            String[] models = {"gray", "", "rgb", "palette", "graya", "", "nrgba"};
            u.colorModel = b[25] >= 0 && b[25] < models.length ? models[b[25]] : "";
        } else if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            u.format = "gif";
            u.width = (b[6] & 0xff) | ((b[7] & 0xff) << 8);
            u.height = (b[8] & 0xff) | ((b[9] & 0xff) << 8);
            u.colorModel = "palette";
        } else if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            u.format = "jpeg";
            int i = 2;
            while (i + 9 < b.length) {
                if ((b[i] & 0xff) != 0xFF) {
                    i++;
                    continue;
                }
                int m = b[i + 1] & 0xff;
                if (m == 0xFF || m == 0x01 || (m >= 0xD0 && m <= 0xD8)) {
                    i += m == 0xFF ? 1 : 2;
                    continue;
                }
                if (m >= 0xC0 && m <= 0xCF && m != 0xC4 && m != 0xC8 && m != 0xCC) {
                    u.height = be16(b, i + 5);
                    u.width = be16(b, i + 7);
                    int comps = b[i + 9] & 0xff;
                    u.colorModel = comps == 1 ? "gray" : comps == 4 ? "cmyk" : "ycbcr";
                    break;
                }
                i += 2 + be16(b, i + 2);
            }
        }
    }

    Store.Upload put(String key, byte[] bytes) {
        Store.Upload u = new Store.Upload();
        u.key = key;
        u.bytes = bytes;
        u.hash = etag(bytes);
        u.createTime = System.currentTimeMillis();
        probe(u);
        st.uploads.put(key, u);
        return u;
    }

    /** Bytes a user sent through an app's own upload call, kept under folder/uid/etag (the same bytes, the same key). */
    Store.Upload keep(String folder, long uid, byte[] data) {
        return put(folder + "/" + uid + "/" + etag(data), data);
    }

    /** A plain gradient PNG, for seed images given as {key, width, height, color}. */
    Store.Upload generate(String key, int w, int h, String color) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.decode(color);
        g.setPaint(new GradientPaint(0, 0, c, w, h, c.darker()));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return put(key, out.toByteArray());
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (data[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** name -> [filename or null, bytes] */
    static Map<String, Object[]> multipart(byte[] body, String contentType) {
        Map<String, Object[]> parts = new HashMap<>();
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        String boundary = contentType.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, sep, start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = null, filename = null;
            for (String line : head.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) continue;
                for (String kv : line.split(";")) {
                    String[] p = kv.trim().split("=", 2);
                    if (p.length < 2) continue;
                    String val = p[1].trim();
                    if (val.startsWith("\"") && val.endsWith("\"") && val.length() >= 2) val = val.substring(1, val.length() - 1);
                    if (p[0].equals("name")) name = val;
                    if (p[0].equals("filename")) filename = val;
                }
            }
            if (name != null) parts.put(name, new Object[]{filename, Arrays.copyOfRange(body, headEnd + 4, next)});
            pos = next + 2;
        }
        return parts;
    }

    private static String text(Map<String, Object[]> parts, String name) {
        Object[] p = parts.get(name);
        return p == null ? null : new String((byte[]) p[1], StandardCharsets.UTF_8);
    }

    Reply upload(byte[] body, String contentType) {
        if (contentType == null || !contentType.toLowerCase().startsWith("multipart/form-data")) {
            return new Reply(400, "expected multipart/form-data", null);
        }
        Map<String, Object[]> parts = multipart(body, contentType);
        if (!validToken(text(parts, "token"))) return new Reply(401, "bad token", null);
        Object[] file = parts.get("file");
        byte[] data = file == null ? new byte[0] : (byte[]) file[1];
        if (data.length == 0) return new Reply(400, "file is empty", null);
        String crc = text(parts, "crc32");
        if (crc != null && !crc.trim().isEmpty()) {
            CRC32 c = new CRC32();
            c.update(data);
            if (!String.valueOf(c.getValue()).equals(crc.trim())) return new Reply(406, "crc32 not match", null);
        }
        String key = text(parts, "key");
        if (key == null || key.isEmpty()) key = etag(data);
        Store.Upload old = st.uploads.get(key);
        if (old != null && !Arrays.equals(old.bytes, data)) return new Reply(614, "file exists", null);
        Store.Upload u = put(key, data);
        JSONObject o = Views.obj();
        o.put("hash", u.hash);
        o.put("key", u.key);
        return new Reply(200, null, o);
    }

    Reply imageInfo(Store.Upload u) {
        if (u.format.isEmpty()) return new Reply(400, "unsupported format", null);
        JSONObject o = Views.obj();
        o.put("size", u.bytes.length);
        o.put("format", u.format);
        o.put("width", u.width);
        o.put("height", u.height);
        o.put("colorModel", u.colorModel);
        return new Reply(200, null, o);
    }

    static String mime(Store.Upload u) {
        return u.format.isEmpty() ? "application/octet-stream" : "image/" + u.format;
    }

    void checkKey(String key) {
        if (!st.uploads.containsKey(key)) throw fail(Req.NOT_FOUND, "图片不存在，请重新上传");
    }
}
