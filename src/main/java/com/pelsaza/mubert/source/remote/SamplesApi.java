package com.pelsaza.mubert.source.remote;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import unnamed.n22;
import unnamed.po2;
import unnamed.qo2;
import unnamed.xz2;

/** The samples host (`https://api.samples.example/`): share samples and background videos, by URL. */
public interface SamplesApi {

    @Streaming
    @GET
    Single<Response<ResponseBody>> getSample(@Url String url);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> getVideo(@Url String url);

    default xz2<po2<qo2>> downloadSamples(String url) {
        return xz2.wrap(getSample(url).map(po2::of));
    }

    default n22<po2<qo2>> downloadVideo(String url) {
        return n22.wrap(getVideo(url).map(po2::of));
    }
}
