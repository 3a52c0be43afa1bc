/*
 * Helpers that run a feature's stream loads through StreamInteractor, putting in a default error
 * handler when a mask bit says onError takes its default. Each one casts the feature to
 * StreamInteractor, so it must be one.
 */
package unnamed;

import android.net.Uri;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

/** Loading a musician's stream, or a stream by hash or link, as the player asks for it. */
public interface MusicianStreamFeature {

    final class DefaultImpls {

        /**
         * Bit 4 marks onError here because it is the third parameter. The hash and URI variants
         * check bit 8 because their extra leading argument makes onError the fourth parameter. The
         * marker is not read.
         */
        public static void loadStream$default(MusicianStreamFeature feature, CompositeDisposable dispose, Consumer<MusicianStream> onSuccess, Consumer<Throwable> onError, int mask, Object marker) {
            ((StreamInteractor) feature).executeMusicianStream(dispose, onSuccess::accept, errorHandler(onError, mask & 4));
        }

        public static void loadStreamByHash$default(MusicianStreamFeature feature, String hash, CompositeDisposable dispose, Consumer<MusicianStream> onSuccess, Consumer<Throwable> onError, int mask, Object marker) {
            ((StreamInteractor) feature).executeLink(hash, dispose, onSuccess::accept, errorHandler(onError, mask & 8));
        }

        public static void loadStreamByUri$default(MusicianStreamFeature feature, Uri uri, CompositeDisposable dispose, Consumer<MusicianStream> onSuccess, Consumer<Throwable> onError, int mask, Object marker) {
            ((StreamInteractor) feature).executeUri(uri, dispose, onSuccess::accept, errorHandler(onError, mask & 8));
        }

        /**
         * The default only prints the stack trace, and it is also used when onError is null with
         * no bit set.
         */
        private static Consumer<Throwable> errorHandler(Consumer<Throwable> onError, int defaulted) {
            return defaulted != 0 || onError == null ? Throwable::printStackTrace : onError;
        }
    }
}
