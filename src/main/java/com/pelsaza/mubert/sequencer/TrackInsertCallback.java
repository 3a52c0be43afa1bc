package com.pelsaza.mubert.sequencer;

import android.util.SparseArray;

import com.pelsaza.mubert.source.local.data.TrackGenerator;
import com.pelsaza.mubert.source.remote.data.ShareDataResponse;

import java.io.File;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.wc1;

final class TrackInsertCallback extends wc1 implements gv0 {
    final SparseArray<TrackGenerator.Track> inputTracksList;
    final ShareDataResponse.ShareData.Sample sample;

    public final void putTrack(File it) {
        inputTracksList.put(sample.getN(), new TrackGenerator.Track(inputTracksList.size(), this.sample.getN(), it.getPath()));
    }

    @Override
    public Object k(Object o) {
        putTrack((File) o);
        return aj3.a;
    }

    TrackInsertCallback(SparseArray<TrackGenerator.Track> var1, ShareDataResponse.ShareData.Sample var2) {
        super(1);
        this.inputTracksList = var1;
        this.sample = var2;
    }
}
