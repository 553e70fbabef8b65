package com.ellerix.famiguard.util;

/**
 * NOT a decoder: the app hides a key with this call, and no decoding is written here.
 * decryptDes hands its input back unchanged.
 */
public class DesDecryptor {

    /**
     * Null in gives null out; any other text comes back as it is.
     */
    public static String decryptDes(String text) {
        return text;
    }
}
