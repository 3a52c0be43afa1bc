/*
 * Wraps an Outcome so callers can build progress, failure and success states through Companion and
 * Done, each turning back into an Outcome with toOutcome.
 */
package unnamed;

import com.pelsaza.mubert.source.remote.Outcome;

/** {@link Outcome} under the share pipeline's decompiled names: Companion.loading$default = progress,
 *  Companion.error = failure, Done = success. */
public abstract class Status<T> {
    public static final Companion Companion = new Companion();

    public abstract Outcome<T> toOutcome();

    public static final class Done<T> extends Status<T> {
        private final T data;

        public Done(T data) {
            this.data = data;
        }

        @Override
        public Outcome<T> toOutcome() {
            return Outcome.Companion.success(data);
        }
    }

    /**
     * Holds an Outcome that is already built, as returned by the companion's factories.
     */
    static final class Of<T> extends Status<T> {
        private final Outcome<T> outcome;

        Of(Outcome<T> outcome) {
            this.outcome = outcome;
        }

        @Override
        public Outcome<T> toOutcome() {
            return outcome;
        }
    }

    public static final class Companion {
        Companion() {
        }

        /**
         * Bits of mask mark defaulted arguments: bit 2 replaces info with null, and bit 4 replaces
         * progress with 0, while loading is always passed. For example, mask 6 with info "x" and
         * progress 40 yields progress(loading, null, 0).
         */
        public static <T> Status<T> loading$default(Companion companion, boolean loading, String info, int progress, int mask, Object marker) {
            return new Of<>(Outcome.Companion.progress(loading, (mask & 2) != 0 ? null : info, (mask & 4) != 0 ? 0 : progress));
        }

        public <T> Status<T> error(String message) {
            return new Of<>(Outcome.Companion.failure(message));
        }
    }
}
