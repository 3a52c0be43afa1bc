/*
 * Builds one Retrofit implementation of the interface class given to the constructor and exposes
 * it as apiInterface. The init block reads builder, which makes an OkHttp client from the timeout,
 * logging and interceptor getters. It then wraps that client in Retrofit with a Gson converter and
 * an RxJava 2 call adapter.
 */
package com.pelsaza.mubert.source.remote

import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

abstract class AbstractApiSourceProvider<T>(private val mApiClass: Class<T>) {

    val apiInterface: T

    /**
     * This runs during construction. It works because builder and every setting it reads are
     * getters without backing fields, so nothing declared below is still uninitialized.
     */
    init {
        this.apiInterface = builder
        Timber.d("${mApiClass.canonicalName} - was Created")
    }

    /**
     * Each read creates a new client and proxy, so apiInterface keeps the only one made.
     */
    private val builder: T
        get() {
            val httpClient = OkHttpClient.Builder()
            // Values are in milliseconds: 35000 gives 35 seconds for reads and writes, and 15000
            // gives 15 seconds to connect.
            httpClient.readTimeout(readTimeout.toLong(), TimeUnit.MILLISECONDS)
            httpClient.connectTimeout(connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            httpClient.writeTimeout(writeTimeout.toLong(), TimeUnit.MILLISECONDS)
            httpClient.retryOnConnectionFailure(true)

            if (isLoggingEnabled) {
                httpClient.addInterceptor(HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
            }

            for (interceptor in interceptors) {
                httpClient.addInterceptor(interceptor)
            }

            val gson = GsonBuilder()
                    .create()
            return Retrofit.Builder()
                    .baseUrl(host)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient.build())
                    .build()
                    .create(mApiClass)
        }

    private val readTimeout: Int
        get() = 35000

    private val connectTimeout: Int
        get() = 15000

    private val writeTimeout: Int
        get() = 35000

    /**
     * The mubert.api.url system property overrides the built-in base URL. Retrofit rejects a base
     * URL whose path does not end with a slash.
     */
    private val host: String
        get() = System.getProperty("mubert.api.url", "https://api.mubert.com/")

    private val interceptors: List<Interceptor>
        get() = arrayListOf<Interceptor>(unnamed.SessionCookies)

    private val isLoggingEnabled: Boolean
        get() = false

}
