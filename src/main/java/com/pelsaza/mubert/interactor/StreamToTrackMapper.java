/*
 * Maps a Stream to TrackInfo from its sid and title, the source's musician hash read at each call,
 * and no deep link. Unlike HashStreamToTrackMapper, a null sid or title fails checkNotNull instead
 * of becoming an empty string.
 */
package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.Stream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.StreamSource;
import unnamed.TrackInfo;

public final class StreamToTrackMapper extends Lambda<TrackInfo>
    implements Function1<Stream, TrackInfo> {

    final StreamSource source;


    public StreamToTrackMapper(StreamSource source) {
        super(1);
        this.source = source;
    }


    @Override
    public final TrackInfo invoke(Stream it) {
        Intrinsics.checkNotNullParameter(it, "it");
        String sid = it.getSid();
        Intrinsics.checkNotNull(sid);
        String sourceValue = this.source.getMusicianHash();
        String title = it.getTitle();
        Intrinsics.checkNotNull(title);
        TrackInfo track = new TrackInfo(sid,
            title, sourceValue, (String)null);
        return track;
    }
}
