/*
 * Creates a new Logger on every call; nothing is cached.
 */
package log;

/**
 * Makes {@link Logger}s.
 */
public class LoggerFactory {

    public static Logger getLogger(String tag, boolean enabled) {
        return new Logger(tag, enabled);
    }
}
