/*
 * flatMapObservable step for one sample in loadSamples: it turns the downloaded response into an
 * Observable that saves the body in the samples folder as the map key plus .mp3, so key kick
 * becomes kick.mp3.
 */
package com.pelsaza.mubert.sequencer;

import java.io.File;

import kotlin.jvm.functions.Function1;
import retrofit2.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Lambda;
import io.reactivex.ObservableSource;

final class SampleFileMapper extends Lambda<ObservableSource<? extends File>> implements Function1<Response<ResponseBody>, ObservableSource<? extends File>> {
    final VideoSequencer videoSequencer;
    final String key;

    @Override
    public final ObservableSource<? extends File> invoke(Response<ResponseBody> it) {
        return videoSequencer.createDownloadObservable(it, key + ".mp3");
    }

    SampleFileMapper(VideoSequencer videoSequencer, String key) {
        super(1);
        this.videoSequencer = videoSequencer;
        this.key = key;
    }
}
