/*
 * onComplete callback that runs as each sample download in loadSamples finishes. Once the shared
 * track list holds as many entries as shareData has samples, it hands the tracks to the
 * TrackGenerator, parses the MIDI and succeeds the Single with true.
 */
package com.pelsaza.mubert.sequencer;

import android.util.SparseArray;

import com.pelsaza.mubert.source.local.data.TrackGenerator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import io.reactivex.SingleEmitter;
import kotlin.jvm.internal.Lambda;

final class TracksReadyCallback extends Lambda implements Function0 {
    final SparseArray<TrackGenerator.Track> inputTracksList;
    final VideoSequencer videoSequencer;
    final SingleEmitter<? super Boolean> emitter;

    public final void checkSamplesLoaded() {
        // Every download calls this after its onNext has stored a track. With three samples,
        // completions that see size 1 or 2 do nothing, and the one that sees 3 proceeds.
        if (inputTracksList.size() == videoSequencer.shareData.getSamples().keySet().size()) {
            videoSequencer.trackGenerator.setListTracks(this.inputTracksList);
            videoSequencer.parseMidi();
            emitter.onSuccess(Boolean.TRUE);
        }

    }

    @Override
    public Object invoke() {
        checkSamplesLoaded();
        return Unit.INSTANCE;
    }

    TracksReadyCallback(SparseArray<TrackGenerator.Track> inputTracksList, VideoSequencer videoSequencer, SingleEmitter<? super Boolean> emitter) {
        super(0);
        this.inputTracksList = inputTracksList;
        this.videoSequencer = videoSequencer;
        this.emitter = emitter;
    }
}
