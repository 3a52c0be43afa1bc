package unnamed;

/** timber.log.Timber under its obfuscated name: a = d, b = e, c(Throwable) = e(Throwable), e(tag) = tag(tag), whose a(message) is d(message) (see {@link Logger}). */
public final class kb3 {
    private kb3() {
    }

    public static void a(String message) {
        Logger.debug(message);
    }

    public static void b(String message) {
        Logger.error(message);
    }

    public static void c(Throwable error) {
        timber.log.Timber.e(error);
    }

    public static b e(String tag) {
        return new b(tag);
    }

    /** Timber's Tree for one tagged call. */
    public static final class b {
        private final String tag;

        b(String tag) {
            this.tag = tag;
        }

        public void a(String message) {
            Logger.tag(tag).debug(message);
        }
    }
}
