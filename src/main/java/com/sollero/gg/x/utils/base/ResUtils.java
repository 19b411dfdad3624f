package com.sollero.gg.x.utils.base;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when the name is unknown.
 */
public class ResUtils {

    private static int id(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(String name, Context context) {
        return id(name, "layout", context);
    }

    public static int getId(String name, Context context) {
        return id(name, "id", context);
    }

    public static int getStringId(String name, Context context) {
        return id(name, "string", context);
    }

    public static int getDrawableId(String name, Context context) {
        return id(name, "drawable", context);
    }

    /** The string of that name, or "" when there is none. */
    public static String getString(String name, Context context) {
        int resId = getStringId(name, context);
        return resId == 0 ? "" : context.getString(resId);
    }
}
