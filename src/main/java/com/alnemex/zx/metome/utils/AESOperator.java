package com.alnemex.zx.metome.utils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5Padding encryption of ids sent to the old /Mobile API, Base64 encoded.
 * The key and IV are placeholders to be replaced with the values agreed with the server.
 */
public class AESOperator {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** 16-byte key and IV (placeholders). */
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16BY";

    private static AESOperator sInstance;

    private AESOperator() {
    }

    public static synchronized AESOperator getInstance() {
        if (sInstance == null) {
            sInstance = new AESOperator();
        }
        return sInstance;
    }

    public String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec keySpec = new SecretKeySpec(KEY.getBytes(UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(IV.getBytes(UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(text.getBytes(UTF_8));
        return Base64.encode(encrypted);
    }
}
