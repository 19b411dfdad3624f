package com.sollero.gg.x.utils;

import android.app.Application;

import java.io.File;

/**
 * Where the SDK keeps its files.
 */
public class StorageUtils {

    /**
     * The app's external files folder with a trailing separator, or "" when there is none (no
     * Application yet, or no external storage).
     */
    public static String getBasePath() {
        Application app = AppInitializer.getApplication();
        File dir = app == null ? null : app.getExternalFilesDir(null);
        return dir == null ? "" : dir.getAbsolutePath() + File.separator;
    }
}
