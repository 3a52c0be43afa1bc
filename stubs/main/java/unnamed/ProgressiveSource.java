// ExoPlayer's ProgressiveMediaSource (stand-in, stubs/) and its Factory under a made-up name.
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;

public class ProgressiveSource extends ProgressiveMediaSource implements MediaSourceHandle {
    ProgressiveSource(Uri uri, HttpDataSource.a dataSourceFactory) {
        super(uri, dataSourceFactory);
    }

    public static final class Factory {
        private final HttpDataSource.a dataSourceFactory;

        public Factory(HttpDataSource.a dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveSource createMediaSource(Uri uri) {
            return new ProgressiveSource(uri, dataSourceFactory);
        }
    }
}
