package com.pelsaza.mubert.source.remote;

import io.reactivex.Observable;
import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/** The samples host (`https://api.samples.example/`): share samples and background videos, by URL. */
public interface SamplesApi {

    @Streaming
    @GET
    Single<Response<ResponseBody>> downloadSamples(@Url String url);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadVideo(@Url String url);
}
