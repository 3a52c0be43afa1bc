package unnamed;

/** timber.log.Timber under its obfuscated name: e(tag) is tag(tag), whose a(message) is d(message) (see {@link Logger}). */
public final class kb3 {
    private kb3() {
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
