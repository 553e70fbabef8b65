package com.ellerix.famiguard.util;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String timestampString() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 16 random bytes as hex.
     */
    public static String randomString() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return Md5Utils.toHex(bytes);
    }

    /**
     * Hex HMAC-SHA256 of the data under the key.
     */
    public static String sign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA256"));
            return Md5Utils.toHex(mac.doFinal(data.getBytes(UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
