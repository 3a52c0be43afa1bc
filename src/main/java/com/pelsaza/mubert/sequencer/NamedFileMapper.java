/*
 * flatMap step for the video download in prepareInputs: it turns each Retrofit response into an
 * Observable that writes the body into the samples folder under newName, the last path segment of
 * the source URL.
 */
package com.pelsaza.mubert.sequencer;

import java.io.File;

import kotlin.jvm.functions.Function1;
import retrofit2.Response;
import okhttp3.ResponseBody;
import kotlin.jvm.internal.Lambda;
import io.reactivex.ObservableSource;

final class NamedFileMapper extends Lambda<ObservableSource<? extends File>> implements Function1<Response<ResponseBody>, ObservableSource<? extends File>> {
    final VideoSequencer videoSequencer;
    final String newName;

    @Override
    public final ObservableSource<? extends File> invoke(Response<ResponseBody> it) {
        return videoSequencer.createDownloadObservable(it, newName);
    }

    NamedFileMapper(VideoSequencer videoSequencer, String newName) {
        super(1);
        this.videoSequencer = videoSequencer;
        this.newName = newName;
    }
}
