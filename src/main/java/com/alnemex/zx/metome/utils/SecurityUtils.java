/*
 * Produces the signing pieces: getNonce draws a token from SecureRandom, and sign joins the
 * non-empty fields of a SecurityInfo, appends the secret key and hashes the result to 40 hex
 * digits.
 */
package com.alnemex.zx.metome.utils;

import com.alnemex.zx.metome.bean.SecurityInfo;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signing: every /api call carries a SecurityInfo (app id, time, nonce, signature) as
 * its "security" field (see BaseRequest.getSign).
 */
public class SecurityUtils {

    private static final char[] NONCE_CHARS =
            "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
    private static final int NONCE_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private SecurityUtils() {
    }

    /**
     * A fresh random string of 16 letters and digits.
     */
    public static String getNonce() {
        char[] nonce = new char[NONCE_LENGTH];
        for (int i = 0; i < NONCE_LENGTH; i++) {
            // nextInt over all 62 letters and digits gives each character equal chance at every
            // position.
            nonce[i] = NONCE_CHARS[RANDOM.nextInt(NONCE_CHARS.length)];
        }
        return new String(nonce);
    }

    /**
     * SHA-1 (lower-case hex) of "appId=..&currentTime=..&nonce=.." (names in ascending order,
     * empty values left out) followed by "&secretKey=..".
     */
    public static String sign(SecurityInfo info) {
        // TreeMap orders by name, so the pairs come out as appId, currentTime, nonce whatever the
        // put order.
        Map<String, String> fields = new TreeMap<>();
        fields.put("appId", info.getAppId());
        fields.put("currentTime", info.getCurrentTime());
        fields.put("nonce", info.getNonce());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null || field.getValue().length() == 0) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // E.g. appId a1, an empty currentTime, nonce xyz and secret k give
            // appId=a1&nonce=xyz&secretKey=k.
            sb.append(field.getKey()).append('=').append(field.getValue());
        }
        // Appended even when every field was skipped, so the text then starts with "&secretKey=";
        // a null key counts as empty.
        sb.append("&secretKey=").append(info.getSecretKey() == null ? "" : info.getSecretKey());
        return sha1Hex(sb.toString());
    }

    private static String sha1Hex(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // The 0xf masks drop the sign extension of negative bytes, and each byte always
                // yields two digits, so 0x0a becomes "0a" and the 20-byte digest becomes 40
                // characters.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-1 not available", e);
        }
    }
}
