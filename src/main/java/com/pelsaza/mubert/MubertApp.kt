/*
 * Application class: on create it stores itself as the static context and starts ServiceLocator.
 * The companion builds Retrofit API clients that parse JSON with Gson and return RxJava 2 types.
 */
package com.pelsaza.mubert

import android.app.Application
import android.content.Context
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ServiceLocator

class MubertApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before ServiceLocator.init, so code reached from that call can already read context.
        context = this
        ServiceLocator.init(this)
    }

    companion object {
        lateinit var context: Context

        /** The API [api] at [url]; a system property named after the url points it elsewhere. */
        fun <T> createApi(api: Class<T>, url: String): T = Retrofit.Builder()
            .baseUrl(System.getProperty(url, url))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(api)
    }
}
