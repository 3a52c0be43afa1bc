// ExoPlayer's MediaSource (stand-in, stubs/) under a made-up name.
package unnamed;

import com.google.android.exoplayer2.source.MediaSource;

public interface MediaSourceHandle extends MediaSource {
}
