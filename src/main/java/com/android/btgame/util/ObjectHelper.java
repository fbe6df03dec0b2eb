package com.android.btgame.util;

import android.util.Base64;

/**
 * encode and decode are the plain reversible encoding (Base64) of the stored device id. decrypt
 * is applied to the hidden config strings and file: no decoder for them is written here, so it
 * hands the text back unchanged, and the saved host setting points the app at its server.
 */
public class ObjectHelper {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String decode(String text) {
        // DEFAULT also accepts line breaks, so both encode's output and wrapped Base64 decode.
        return new String(Base64.decode(text, Base64.DEFAULT));
    }

    public String decrypt(String text) {
        return text;
    }
}
