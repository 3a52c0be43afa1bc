/*
 * Schedules when playback moves from one stream to the next. A one-second Rx ticker increments the
 * shared playing time in AppState and hands each count to playerInfoTimer, which compares it with
 * two thresholds. At timeToMix it asks streamSelector for the next stream's metadata and requests
 * a mix from the API. At timeToUpdate it republishes the current metadata to metadataSubject. A
 * successful mix response moves both thresholds forward. startTimer must supply metadata before
 * any mix can happen; pause and stop cancel all subscriptions, but only stop resets the playing
 * time, loop mode and thresholds.
 */
package com.pelsaza.mubert.musicService.interactors

import android.support.v4.media.MediaMetadataCompat
import com.pelsaza.mubert.source.local.UnitsVOsManager
import java.util.concurrent.TimeUnit
import unnamed.ApiModel
import unnamed.AppState
import timber.log.Timber
import unnamed.MetadataFormatter
import unnamed.ResponseStatus
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.RxExtensions
import unnamed.StreamSelector

class SoftMixStreamInteractor(
    private val metadataSubject: io.reactivex.subjects.PublishSubject<MediaMetadataCompat>?,
    private val streamSelector: StreamSelector,
    private val loopSubject: io.reactivex.subjects.PublishSubject<Boolean>?,
    private val apiModel: ApiModel = ApiModel(),
    private val unitsVOsManager: UnitsVOsManager =
        AppState.INSTANCE.getUnitsVOsManager()
) {

    /** The Java form of the defaulted constructor: bit 8 takes the default [apiModel], bit 16 the default [unitsVOsManager]. */
    constructor(
        metadataSubject: io.reactivex.subjects.PublishSubject<MediaMetadataCompat>?,
        streamSelector: StreamSelector,
        loopSubject: io.reactivex.subjects.PublishSubject<Boolean>?,
        apiModel: ApiModel?,
        unitsVOsManager: UnitsVOsManager?,
        mask: Int,
        marker: Any?,
    ) : this(
        metadataSubject, streamSelector, loopSubject,
        if (mask and 8 != 0) ApiModel() else apiModel!!,
        if (mask and 16 != 0) AppState.INSTANCE.getUnitsVOsManager() else unitsVOsManager!!,
    )

    /**
     * Playing-time second at which the next stream is chosen and mixed.
     */
    private var timeToMix: Long = 0
    /**
     * Playing-time second at which the current metadata is published again; it is set from the
     * time field of a successful mix response.
     */
    private var timeToUpdate: Long = 0
    private var currentMetadata:  MediaMetadataCompat ?= null
    /**
     * Holds the loop-mode observer, the ticker and pending mix requests, so clear() cancels them
     * all while leaving the container usable.
     */
    private val disposables = CompositeDisposable()
    private val tag = "SoftMixStream"

    /**
     * Loop mode is tracked from construction, before startTimer is ever called.
     */
    init {
        observeLoopMode()?.also { disposables.add(it) }
    }

    // Ticks every second, counting the playing time and handing it to playerInfoTimer
    private fun startPlayerInfoTimer(): Disposable =
        RxExtensions.applySchedulers(Observable.interval(1, TimeUnit.SECONDS))
            .map {
                // The counter lives in AppState and pause leaves it alone, so a resumed ticker
                // continues the count: paused at 125, the next tick emits 126.
                AppState.INSTANCE.setPlayingTime(AppState.INSTANCE.getPlayingTime() + 1)
                AppState.INSTANCE.getPlayingTime()
            }
            .doOnDispose(::disposeStopwatch).subscribeBy(
        ::logError,
        { Timber.d("Stopwatch is completed") },
        ::playerInfoTimer
    )

    private fun disposeStopwatch() = Timber.d("Dispose stopwatch")

    private fun logError(it: Throwable) = Timber.e(it)

    private fun playerInfoTimer(time: Long) {
        when (time) {
            // Returns before any comparison, so thresholds that stop reset to zero cannot match
            // this tick.
            0L -> return
            // Branches are tried in order, so when timeToMix equals timeToUpdate only the mix
            // runs.
            timeToMix -> {
                // In loop mode timeToMix is not advanced, so once this second has passed no mix
                // happens until restartTimers computes a new threshold.
                if (AppState.INSTANCE.isLoopMode()) Timber.d("LoopMode is active")
                else  currentMetadata?.also { oldMetadata ->
                    streamSelector.selectNextStreamMetadata(oldMetadata) {
                        Timber.d(
                            "UnitLimit: ${calculateUnitLimit()}, playing time --- $time" +
                                    "\nold metadata: ${MetadataFormatter.toShortString(oldMetadata)}" +
                                    "\nNew metadata: ${MetadataFormatter.toShortString(this)}"
                        )
                        // Replaced before the request so that calculateUnitLimit in the response
                        // handler reads the new stream's limit.
                        currentMetadata = this
                        // Metadata without a media ID is requested with an empty ID.
                        requestMixStream(this.getString("android.media.metadata.MEDIA_ID") ?: "")
                    }
                } ?: logError(Throwable(
                    "Mixing streams failed because metadata is null. Playing time --- $time, time to mix --- $timeToMix"
                ))

            }
            timeToUpdate -> {
                Timber.tag(tag).d("timeToUpdatePlayerInfo -> $timeToUpdate")
                currentMetadata?.also { metadataSubject?.onNext(it) }
                    ?: logError(Throwable("timeToUpdatePlayerInfo failed because metadata is null. Playing time --- $time, time to mix --- $timeToMix"))
            }
        }
    }

    /**
     * Returns the unit limit of the current metadata, or 360 seconds when there is none.
     */
    private fun calculateUnitLimit(): Long {
        var numberOfSeconds = 360L
        currentMetadata
            .takeIf { it != null }
            ?.also { numberOfSeconds = unitsVOsManager.getUnitLimit(it) }
            ?: Timber.e("Metadata Can not be null")
        return numberOfSeconds
    }

    private fun observeLoopMode(): Disposable? = loopSubject?.let {
        it.subscribeBy(
            ::error,
            { },
            { mode ->
                Timber.tag(tag).d("Loop: $mode")
                AppState.INSTANCE.setLoopMode(mode)
            }
        )
    }

    /**
     * A response counts as success only when it has no error, a successful status and data code 1.
     * On any other response both thresholds stay where they were, so no later mix is scheduled.
     */
    private fun requestMixStream(mubertID: String) =
            apiModel.mixStream(mubertID).subscribeBy(
                { logStreamError(it) },
                { response ->
                    if (
                        response.error == null &&
                        ResponseStatus.isSuccessful(response.status) &&
                        response.data?.code == 1
                    ) response.data?.also {
                        updateTimeToUpdate(it.time)
                        // Counts from the previous threshold, not from the current time: timeToMix
                        // 360 with a new limit of 300 gives 660.
                        updateTimeToMix(timeToMix + calculateUnitLimit())
                    }
                    else {
                        Timber.e("Server error: ${response.error} ")
                        "MixStream - failed...Error code: ${response.error?.code}, ${response.error?.text}"
                    }
                }
            ).addTo(disposables)

    private fun logStreamError(it: Throwable) = Timber.e(it.message + " ")

    fun startTimer(metadata: MediaMetadataCompat) {
        Timber.tag(tag).d("startTimer")
        currentMetadata = metadata
        restartTimers()
    }

    fun pause() {
        Timber.tag(tag).d("pause")
        // This also cancels the loop observer, and startTimer resubscribes it.
        disposables.clear()
        AppState.INSTANCE.run {
            setPlayedSeconds(0)
            setPlayedUnits(0)
        }
    }

    fun stop() {
        Timber.tag(tag).d("Stop")
        disposables.clear()
        AppState.INSTANCE.run {
            setPlayingTime(0)
            setPlayedSeconds(0)
            setPlayedUnits(0)
            setLoopMode(false)
        }
        // A threshold of zero is never reached, because zero ticks return early.
        updateTimeToMix(0)
        updateTimeToUpdate(0)
    }

    private fun restartTimers() {
        disposables.clear()
        // Resuming at playing time 125 with a limit of 360 sets the next mix at 485.
        updateTimeToMix(AppState.INSTANCE.getPlayingTime() + calculateUnitLimit())
        // The loop observer must be added again because clear() above removed it.
        observeLoopMode()?.also { disposables.add(it) }
        disposables.add(startPlayerInfoTimer())
    }

    private fun updateTimeToMix(value: Long) {
        Timber.d("Time to mix: before - $timeToMix after - $value")
        timeToMix = value
    }

    private fun updateTimeToUpdate(value: Long) {
        Timber.d("timeToUpdatePlayerInfo: before - $timeToUpdate after - $value")
        timeToUpdate = value
    }

}
