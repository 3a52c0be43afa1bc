package unnamed;

import timber.log.Timber;

/** timber.log.Timber under its obfuscated name: a = d, b = e, c(Throwable) = e(Throwable), e(tag) = tag(tag). */
public final class kb3 {
    private kb3() {
    }

    public static void a(String message) {
        Timber.d(message);
    }

    public static void b(String message) {
        Timber.e(message);
    }

    public static void c(Throwable error) {
        Timber.e(error);
    }

    public static b e(String tag) {
        return new b(tag);
    }

    /** Timber.Tree as returned by tag(): a = d. */
    public static final class b {
        private final String tag;

        b(String tag) {
            this.tag = tag;
        }

        public void a(String message) {
            Timber.tag(tag).d(message);
        }
    }
}
