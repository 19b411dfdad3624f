/*
 * Reads properties and bitmaps from assets through a given Context, and reports the active
 * network's kind through the Application kept by AppInitializer. Read failures give null, and a
 * missing Application or network gives "NONE", so callers check results instead of catching
 * IOException.
 */
package com.sollero.gg.x.utils.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollero.gg.x.utils.AppInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Assets and network state.
 */
public class NetworkUtils {

    /** Reads a properties file (UTF-8) from assets; null when it cannot be read. */
    public static Properties readProperties(Context context, String assetPath) {
        // Try-with-resources closes the reader, and the asset stream under it, whether loading
        // succeeds or throws.
        try (Reader in = new InputStreamReader(context.getAssets().open(assetPath), StandardCharsets.UTF_8)) {
            Properties props = new Properties();
            // When a key appears twice in the file, its later value wins.
            props.load(in);
            return props;
        } catch (IOException e) {
            // A missing asset also ends here; ConfigUtils then falls back to an empty Properties.
            return null;
        }
    }

    /** Decodes a picture from assets; null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            // decodeStream returns null for data that is no picture, so null covers both
            // unreadable and undecodable assets.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** "WIFI", "MOBILE", "OTHER" for another connected network, or "NONE". */
    @SuppressWarnings("deprecation")
    public static String getNetworkType() {
        // Before AppInitializer.init there is no Context to ask, so no network is reported.
        Application app = AppInitializer.getApplication();
        if (app == null) {
            return "NONE";
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting counts as "NONE".
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        return "OTHER";
    }
}
