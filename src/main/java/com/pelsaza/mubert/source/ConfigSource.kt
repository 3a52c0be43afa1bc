package com.pelsaza.mubert.source

import com.pelsaza.mubert.source.remote.MubertApi
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import unnamed.PrefsManager
import unnamed.ServiceLocator
import io.reactivex.Single

/** The server's start config, cached in the preferences; the built-in default when there is none. */
class ConfigSource(private val api: MubertApi, private val prefsManager: PrefsManager) {

    /** The Java form of the defaulted constructor: each set bit of [mask] takes that argument's default. */
    constructor(api: MubertApi?, prefsManager: PrefsManager?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) MubertApiSourceProvider.apiInterface else api!!,
        if (mask and 2 != 0) ServiceLocator.prefsManager else prefsManager!!,
    )

    /**
     * A response with a config replaces the cached one. Without one, the Single fails with the
     * server's text or "No config", and the cache is kept.
     */
    fun loadUpdatedConfig(): Single<HashMap<String, String>> =
        api.getConfig().map { response ->
            val config = response.data?.config ?: throw IllegalStateException(response.error?.text ?: "No config")
            prefsManager.setConfig(config)
            config
        }

    fun loadDefaultConfig(): Single<HashMap<String, String>> = Single.just(getConfig())

    /**
     * With nothing cached, this is a single entry keyed "null" holding DEFAULT. It has no
     * "musician" entry.
     */
    fun getConfig(): HashMap<String, String> = prefsManager.getConfig() ?: hashMapOf("null" to DEFAULT)

    companion object {
        const val DEFAULT = "1.0.2.0"
    }
}
