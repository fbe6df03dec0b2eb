package com.android.btgame.util;

/**
 * Signs the init handshake's data: the server checks the same digest of the data it handed out.
 */
public class SignUtils {

    public static String sign(String data) {
        // 40 lower-case hex digits, the SHA-1 of the data as UTF-8.
        return HashUtils.hash(data);
    }
}
