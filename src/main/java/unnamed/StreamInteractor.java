package unnamed;

import android.net.Uri;

/** Streams by musician, hash or link, handed to the callbacks as {@link TrackInfo}. */
public interface StreamInteractor extends MusicianStreamFeature {

    void executeMusicianStream(DisposableBag dispose, Callback<TrackInfo> changeStreamOnSuccess, Callback<Throwable> showError);

    void executeUri(Uri link, DisposableBag dispose, Callback<TrackInfo> changeStreamOnSuccess, Callback<Throwable> showError);

    void executeLink(String hash, DisposableBag dispose, Callback<TrackInfo> changeStreamOnSuccess, Callback<Throwable> showError);
}
