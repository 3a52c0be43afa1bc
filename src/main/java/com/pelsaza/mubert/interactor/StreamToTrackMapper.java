package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.Stream;

import unnamed.Checks;
import unnamed.Func1;
import unnamed.LambdaBase;
import unnamed.StreamSource;
import unnamed.TrackInfo;

public final class StreamToTrackMapper extends LambdaBase<TrackInfo>
    implements Func1<Stream, TrackInfo> {

    final StreamSource source;


    public StreamToTrackMapper(StreamSource source) {
        super(1);
        this.source = source;
    }


    @Override
    public final TrackInfo invoke(Stream it) {
        Checks.checkParameter(it, "it");
        String sid = it.getSid();
        Checks.checkNotNull(sid);
        String sourceValue = this.source.getMusicianHash();
        String title = it.getTitle();
        Checks.checkNotNull(title);
        TrackInfo track = new TrackInfo(sid,
            title, sourceValue, (String)null);
        return track;
    }
}
