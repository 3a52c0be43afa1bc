/*
 * Loads the app's start data in one step. The config, the catalogue pages and the favourites are
 * fetched together, and the pages and favourites are written into the units store. A
 * DataLoadResult then reports the tabs, the unit to play and the flags. setConfiguredStream pushes
 * a configured channel and weight into the same store.
 */
package com.pelsaza.mubert.source

import com.pelsaza.mubert.MubertApp
import com.pelsaza.mubert.R
import com.pelsaza.mubert.interactor.DataLoadingInteractor.DataLoadResult
import com.pelsaza.mubert.source.local.UnitsVOsManager
import com.pelsaza.mubert.source.remote.MubertApi
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider
import com.pelsaza.mubert.source.remote.data.MubertUnit
import io.reactivex.Single
import unnamed.ConfiguredStream
import unnamed.PlaybackInfoCache
import unnamed.PrefsManager
import unnamed.ServiceLocator
import unnamed.StreamConfig

/** Loads the start config, the catalogue's pages and the user's favourites into the units store. */
class DataRepository(
    private val api: MubertApi,
    private val configSource: ConfigSource,
    private val unitsManager: UnitsVOsManager,
    private val prefsManager: PrefsManager,
    private val playbackInfoCache: PlaybackInfoCache,
    private val locator: ServiceLocator,
) {

    /** The Java form of the defaulted constructor: each set bit of [mask] takes that argument's default. */
    constructor(
        api: MubertApi?, configSource: ConfigSource?, unitsManager: UnitsVOsManager?, prefsManager: PrefsManager?,
        playbackInfoCache: PlaybackInfoCache?, locator: ServiceLocator?, mask: Int, marker: Any?
    ) : this(
        if (mask and 1 != 0) MubertApiSourceProvider.apiInterface else api!!,
        if (mask and 2 != 0) ConfigSource(null, null, 3, null) else configSource!!,
        if (mask and 4 != 0) ServiceLocator.unitsManager else unitsManager!!,
        if (mask and 8 != 0) ServiceLocator.prefsManager else prefsManager!!,
        if (mask and 16 != 0) PlaybackInfoCache else playbackInfoCache!!,
        if (mask and 32 != 0) ServiceLocator else locator!!,
    )

    fun loadAllData(config: StreamConfig, fromCache: Boolean, checkStreamOnLogout: Boolean): Single<DataLoadResult> {
        // With fromCache the stored or built-in config is used. Otherwise the server's config is
        // fetched, falling back to the stored one if the request fails.
        val configFlow: Single<HashMap<String, String>> =
            if (fromCache) Single.just(configSource.getConfig())
            else configSource.loadUpdatedConfig().onErrorReturn { configSource.getConfig() }
        val favorites: Single<List<MubertUnit>> = api.getFavorites().map { it.data?.units ?: emptyList() }
        // Single.zip waits for all three sources, so a failed pages or favourites request fails
        // the whole result, unlike a failed config request.
        return Single.zip(configFlow, api.getPages(), favorites) { configCache, pages, faves ->
            val data = pages.data
            // A status other than 1 or missing pages gives a result with no config, no tabs and
            // the error text, and leaves the units store unchanged.
            if (pages.status != 1 || data?.pages == null) {
                return@zip DataLoadResult(null, arrayListOf(), pages.error?.text ?: "Bad internet connection", false, false, null)
            }
            val favoritesTitle = MubertApp.context.getString(R.string.tab_title_favorites)
            // Runs before getLastPlayedUnit and getTabs, so they are asked only after the new
            // pages are set.
            unitsManager.setPages(data.pages, faves, favoritesTitle)
            locator.backgrounds = data.backgrounds ?: emptyList()
            // The last played unit comes first. With none, a unit matching the stream config is
            // chosen only when checkStreamOnLogout is set; otherwise the result is null.
            val unitForPlay = unitsManager.getLastPlayedUnit()
                ?: if (checkStreamOnLogout) unitsManager.findUnitForConfig(config, configCache) else null
            DataLoadResult(configCache, ArrayList(unitsManager.getTabs()), null, playbackInfoCache.isActive(), faves.isNotEmpty(), unitForPlay)
        }
    }

    fun setConfiguredStream(configuredStream: ConfiguredStream) {
        configuredStream.channel?.let { unitsManager.emitUnit(it) }
        unitsManager.setWeight(configuredStream.weight)
    }
}
