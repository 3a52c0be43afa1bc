/*
 * onNext callback for one downloaded sample: it records the saved file as a TrackGenerator track
 * in the list that every sample download of one loadSamples call shares.
 */
package com.pelsaza.mubert.sequencer;

import android.util.SparseArray;

import com.pelsaza.mubert.source.local.data.TrackGenerator;
import com.pelsaza.mubert.source.remote.data.ShareDataResponse;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TrackInsertCallback extends Lambda implements Function1 {
    final SparseArray<TrackGenerator.Track> inputTracksList;
    final ShareDataResponse.ShareData.Sample sample;

    public final void putTrack(File it) {
        // The key is the sample's n value. The first constructor argument is the list size at
        // insert time, so the third sample stored gets 2, following the order in which downloads
        // emit.
        inputTracksList.put(sample.getN(), new TrackGenerator.Track(inputTracksList.size(), this.sample.getN(), it.getPath()));
    }

    @Override
    public Object invoke(Object file) {
        putTrack((File) file);
        return Unit.INSTANCE;
    }

    TrackInsertCallback(SparseArray<TrackGenerator.Track> inputTracksList, ShareDataResponse.ShareData.Sample sample) {
        super(1);
        this.inputTracksList = inputTracksList;
        this.sample = sample;
    }
}
