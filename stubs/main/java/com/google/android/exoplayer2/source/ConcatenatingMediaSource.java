// Stand-in for ExoPlayer's ConcatenatingMediaSource (not served): a playlist of sources, empty when made bare.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources;

    public ConcatenatingMediaSource(MediaSource... sources) {
        this.sources = new ArrayList<>(Arrays.asList(sources));
    }

    /** The first source's uri (the stand-in player opens one source). */
    @Override
    public android.net.Uri getUri() {
        return sources.isEmpty() ? android.net.Uri.EMPTY : sources.get(0).getUri();
    }
}
