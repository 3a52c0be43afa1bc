/*
 * Maps a Stream to TrackInfo, replacing a null sid or title with an empty string and carrying the
 * stream's deep link as it is.
 */
package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.Stream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.TrackInfo;

public final class HashStreamToTrackMapper extends Lambda<TrackInfo>
    implements Function1<Stream, TrackInfo> {

    /**
     * Hash fixed at construction and placed in every TrackInfo this mapper builds; executeLink
     * passes the hash it loaded.
     */
    final String hash;


    public HashStreamToTrackMapper(String hash) {
        super(1);
        this.hash = hash;
    }


    @Override
    public final TrackInfo invoke(Stream stream) {
        Intrinsics.checkNotNullParameter(stream, "stream");
        String sid = stream.getSid();
        if (sid == null) {
            sid = "";
        }

        String title = stream.getTitle();
        if (title == null) {
            title = "";
        }

        TrackInfo track = new TrackInfo(sid, title, hash, stream.getDeepLink());
        return track;
    }
}
