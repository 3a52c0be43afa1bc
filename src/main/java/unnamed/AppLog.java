package unnamed;

/** The same facade over Timber as {@link Logger}, under another name (d = debug, e = error). */
public final class AppLog {
    private AppLog() {
    }

    public static Logger.Tagged tag(String tag) {
        return Logger.tag(tag);
    }

    public static void debug(String message) {
        Logger.debug(message);
    }

    public static void d(String message) {
        Logger.debug(message);
    }

    public static void e(String message) {
        Logger.error(message);
    }

    public static void info(String message) {
        timber.log.Timber.i(message);
    }
}
