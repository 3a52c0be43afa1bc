package unnamed;

import timber.log.Timber;

/** timber.log.Timber under made-up members: log/debug = d, info = i, warn = w, error = e; tag(t) for one tagged call. */
public final class Logger {
    private Logger() {
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static void log(String message) {
        Timber.d(message);
    }

    public static void debug(String message) {
        Timber.d(message);
    }

    public static void error(String message) {
        Timber.e(message);
    }

    public static void logError(String message) {
        Timber.e(message);
    }

    public static void logThrowable(Throwable throwable) {
        Timber.e(throwable);
    }

    /** Timber.tag(tag) followed by one call. */
    public static final class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void log(String message) {
            Timber.tag(tag).d(message);
        }

        public void debug(String message) {
            Timber.tag(tag).d(message);
        }

        public void d(String message) {
            Timber.tag(tag).d(message);
        }

        public void info(String message) {
            Timber.tag(tag).i(message);
        }

        public void warn(String message) {
            Timber.tag(tag).w(message);
        }

        public void error(String message) {
            Timber.tag(tag).e(message);
        }
    }
}
