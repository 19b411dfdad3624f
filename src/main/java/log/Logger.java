package log;

import android.util.Log;

/**
 * A tagged logger; writes nothing when it was made disabled.
 */
public class Logger {
    private final String tag;
    private final boolean enabled;

    Logger(String tag, boolean enabled) {
        this.tag = tag;
        this.enabled = enabled;
    }

    public void e(String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
