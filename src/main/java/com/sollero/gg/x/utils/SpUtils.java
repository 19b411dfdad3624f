package com.sollero.gg.x.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * A named SharedPreferences file. The Application comes from AppInitializer when a value is read
 * or written, so an instance can be made before any Context is known.
 */
public class SpUtils {
    private static final Map<String, SpUtils> INSTANCES = new HashMap<>();

    private final String name;

    private SpUtils(String name) {
        this.name = name;
    }

    public static synchronized SpUtils getInstance(String name) {
        SpUtils sp = INSTANCES.get(name);
        if (sp == null) {
            sp = new SpUtils(name);
            INSTANCES.put(name, sp);
        }
        return sp;
    }

    private SharedPreferences prefs() {
        Application app = AppInitializer.getApplication();
        if (app == null) {
            throw new IllegalStateException("AppInitializer.init was not called");
        }
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    /** Writes at once (commit) when isCommit is set, else in the background (apply). */
    public void put(String key, boolean value, boolean isCommit) {
        SharedPreferences.Editor editor = prefs().edit().putBoolean(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    /** The stored int, or -1 when there is none. */
    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    /** The stored boolean, or false when there is none. */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }
}
