package unnamed;

import android.net.Uri;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/** Streams by musician, hash or link, handed to the callbacks as {@link TrackInfo}. */
public interface StreamInteractor extends MusicianStreamFeature {

    /**
     * MusicianStreamFeature's defaults adapt their MusicianStream callbacks to these through
     * onSuccess::accept.
     */
    void executeMusicianStream(CompositeDisposable dispose, Consumer<TrackInfo> changeStreamOnSuccess, Consumer<Throwable> showError);

    void executeUri(Uri link, CompositeDisposable dispose, Consumer<TrackInfo> changeStreamOnSuccess, Consumer<Throwable> showError);

    void executeLink(String hash, CompositeDisposable dispose, Consumer<TrackInfo> changeStreamOnSuccess, Consumer<Throwable> showError);
}
