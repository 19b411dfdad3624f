/*
 * Builds the query the SDK adds to its web page URLs. params collects values from SdkDataStore
 * into a TreeMap, turning null into "", so keys come out in sorted order. appendSignedParams adds
 * a time in seconds and an MD5 sign over that sorted map. append then writes every pair,
 * URL-encoded, after the URL.
 */
package com.sollero.gg.net.params;

import android.text.TextUtils;

import com.sollero.gg.sdk.SdkDataStore;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Adds the SDK's query parameters (app id, device, and with a user the user id, token, role and
 * server) to the URL of a web page the SDK opens.
 */
public class UrlParams {

    private UrlParams() {
    }

    /**
     * @return the page's URL with the signed parameters, ready to load, or "" when url is empty
     */
    public static String resolve(String url, boolean withUser) {
        // A null or empty url gives "" instead of a string made only of parameters.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return appendSignedParams(url, withUser);
    }

    public static String appendParams(String url, boolean withUser) {
        return append(url, params(withUser));
    }

    /**
     * As appendParams, plus "time" and "sign": the MD5 of the sorted key=value pairs.
     */
    public static String appendSignedParams(String url, boolean withUser) {
        Map<String, String> params = params(withUser);
        // The time is in whole seconds, so 1234567 ms becomes "1234". It is put before signing so
        // the sign covers it. sign is put after, so it is not part of its own input.
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("sign", sign(params));
        return append(url, params);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static Map<String, String> params(boolean withUser) {
        // The TreeMap's key order drives both the signed text and the query. With a user, the keys
        // come out as appId, deviceId, roleId, serverId, token, userId.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", orEmpty(SdkDataStore.getAppId()));
        params.put("deviceId", orEmpty(SdkDataStore.getDeviceId()));
        if (withUser) {
            params.put("userId", orEmpty(SdkDataStore.getPlatformUserId()));
            params.put("token", orEmpty(SdkDataStore.getLoginToken()));
            params.put("roleId", orEmpty(SdkDataStore.getRoleId()));
            params.put("serverId", orEmpty(SdkDataStore.getGameServerId()));
        }
        return params;
    }

    private static String sign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        // The signed text joins the raw values, not the encoded ones, e.g.
        // "appId=7&deviceId=d&time=100". It can therefore differ from the query, which encodes
        // them.
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0..255 and written as two lowercase hex digits, so the
                // 16-byte digest gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // With no MD5 available, the sign is still added, with an empty value.
            return "";
        }
    }

    private static String append(String url, Map<String, String> params) {
        StringBuilder result = new StringBuilder(orEmpty(url));
        // The first pair starts with '?' unless the URL already holds one. In that case every
        // pair, the first included, is joined with '&'.
        char separator = result.indexOf("?") < 0 ? '?' : '&';
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                result.append(separator).append(e.getKey()).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always there
        }
        return result.toString();
    }
}
