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
}
