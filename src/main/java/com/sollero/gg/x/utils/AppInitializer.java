package com.sollero.gg.x.utils;

import android.app.Application;

/**
 * Keeps the Application for the utilities that need a Context (SpUtils, ConfigUtils, ...).
 */
public class AppInitializer {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /** The Application given to init, or null before it. */
    public static Application getApplication() {
        return application;
    }
}
