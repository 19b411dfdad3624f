package com.sollero.gg.x.utils;

import android.app.Application;

import com.sollero.gg.x.utils.base.NetworkUtils;

import java.util.Properties;

/**
 * Values of the platform settings file assets/hmw/platform.ini.
 */
public class ConfigUtils {
    private static final String CONFIG_PATH = "hmw/platform.ini";
    private static Properties properties;

    /** The value of key, or null when the file or the key is absent. */
    public static synchronized String getString(String key) {
        if (properties == null) {
            Application app = AppInitializer.getApplication();
            if (app == null) {
                return null;
            }
            properties = NetworkUtils.readProperties(app, CONFIG_PATH);
            if (properties == null) {
                properties = new Properties();
            }
        }
        return properties.getProperty(key);
    }
}
