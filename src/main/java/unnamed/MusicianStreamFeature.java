package unnamed;

import android.net.Uri;

import io.reactivex.functions.Consumer;

/** Loading a musician's stream, or a stream by hash or link, as the player asks for it. */
public interface MusicianStreamFeature {

    final class DefaultImpls {

        public static void loadStream$default(MusicianStreamFeature feature, CompositeDisposable dispose, Consumer<MusicianStream> onSuccess, Consumer<Throwable> onError, int mask, Object marker) {
            ((StreamInteractor) feature).executeMusicianStream((DisposableBag) dispose, onSuccess::accept, errorHandler(onError, mask & 4));
        }

        public static void loadStreamByHash$default(MusicianStreamFeature feature, String hash, CompositeDisposable dispose, Consumer<MusicianStream> onSuccess, Consumer<Throwable> onError, int mask, Object marker) {
            ((StreamInteractor) feature).executeLink(hash, (DisposableBag) dispose, onSuccess::accept, errorHandler(onError, mask & 8));
        }

        public static void loadStreamByUri$default(MusicianStreamFeature feature, Uri uri, CompositeDisposable dispose, Consumer<MusicianStream> onSuccess, Consumer<Throwable> onError, int mask, Object marker) {
            ((StreamInteractor) feature).executeUri(uri, (DisposableBag) dispose, onSuccess::accept, errorHandler(onError, mask & 8));
        }

        private static Callback<Throwable> errorHandler(Consumer<Throwable> onError, int defaulted) {
            return defaulted != 0 || onError == null ? Throwable::printStackTrace : onError::accept;
        }
    }
}
