package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.source.remote.data.Stream;

import unnamed.Checks;
import unnamed.Func1;
import unnamed.LambdaBase;
import unnamed.TrackInfo;

public final class HashStreamToTrackMapper extends LambdaBase<TrackInfo>
    implements Func1<Stream, TrackInfo> {

    final String hash;


    public HashStreamToTrackMapper(String hash) {
        super(1);
        this.hash = hash;
    }


    @Override
    public final TrackInfo invoke(Stream stream) {
        Checks.checkParameter(stream, "stream");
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
