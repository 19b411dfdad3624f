package com.sollero.gg.x.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of the SDK's stored strings (Base64 of the UTF-8 bytes).
 */
public class StringCodec {

    /** Encodes text for storage; null stays null. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes what encode gave; null stays null, and text that is no Base64 gives null. */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The hidden-string decoder. The hidden strings stay hidden: this hands its input back.
     */
    public static String decode(String hidden, String key) {
        return hidden;
    }
}
