/*
 * Drives playback in a bound MusicService and mirrors its state into LiveData for the main screen.
 * initService must run first: it connects a MediaServiceConnection and stores it. Most calls then
 * send transport commands or named custom actions with a Bundle of unit fields. The ?. call sites
 * do nothing without a connection. Selected and playing units, play count, stream URLs and launch
 * state live in the AppRepository singleton, which each call updates alongside its command.
 */
package com.pelsaza.mubert.models

import android.arch.lifecycle.LiveData
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat

import com.pelsaza.mubert.musicService.MusicService
import com.pelsaza.mubert.presentation.MainActivity
import com.pelsaza.mubert.presentation.PremiumActivity
import com.pelsaza.mubert.source.local.data.StreamsState
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.source.remote.data.MubertUnit

import kotlin.random.Random

import unnamed.AppRepository
import unnamed.BaseViewModel
import unnamed.DataLoader
import androidx.lifecycle.MutableLiveData
import timber.log.Timber
import unnamed.MediaServiceConnection
import unnamed.RandomUnitHandler

class MainViewModel : BaseViewModel() {

    companion object {

    }

    private var serviceConnection: MediaServiceConnection? = null
    private var listener: MainActivity.PlayerListener? = null

    val titleLiveData = MutableLiveData<String>()
    val currentUnitLiveData = MutableLiveData<UnitViewObject?>()
    val playingLiveData = MutableLiveData<Boolean>()
    val urlLiveData = MutableLiveData<String>()
    private val premiumStatus: LiveData<Boolean>? = AppRepository.premiumLiveData()

    fun initService(context: Context, listener: MainActivity.PlayerListener) {
        this@MainViewModel.listener = listener
        MediaServiceConnection(context, MusicService::class.java).run {
            connect()
            setListener(this@MainViewModel.listener)
            serviceConnection = this
        }
    }

    fun playUnit(unitModel: UnitViewObject) {
        currentUnitLiveData.setValue(unitModel)
        AppRepository.selectUnit(unitModel)

        val bundle = Bundle().apply {
            putString("category", unitModel.name)
            putString("parent_tab", unitModel.categoryParent)
            putInt("unid", unitModel.unid)
            putInt("pid", unitModel.pid)
        }
        // a() runs now, and change_stream follows 1000 ms later on the main looper; the posted
        // block reads serviceConnection again when it runs.
        serviceConnection?.transportControls()?.a()
        Handler(Looper.getMainLooper()).postDelayed({
            serviceConnection?.transportControls()?.sendCustomAction("change_stream", bundle)
        }, 1000)
        (AppRepository.playingUnit()?.setState(StreamsState.PLAYING))
    }

    fun changeWeight(unitModel: UnitViewObject, weight: String) {
        currentUnitLiveData.setValue(unitModel)

        val bundle = Bundle().apply {
            putString("category", unitModel.name)
            putString("parent_tab", unitModel.categoryParent)
            putString("weight", weight)
            putInt("unid", unitModel.unid)
            putInt("pid", unitModel.pid)
        }
        // All three commands go out at once, in this order, each with the same bundle that carries
        // the weight.
        serviceConnection?.transportControls()?.apply {
            a()
            sendCustomAction("change_weight", bundle)
            sendCustomAction("change_stream", bundle)
        }
    }

    fun playDeepLink(unitModel: UnitViewObject, streamId: String, weightType: String) {
        currentUnitLiveData.setValue(unitModel)

        val bundle = Bundle().apply {
            putString("category", unitModel.name)
            putString("parent_tab", unitModel.categoryParent)
            putString("deep_link_stream", streamId)
            putString("wid", weightType)
            putInt("unid", unitModel.unid)
            putInt("pid", unitModel.pid)
        }
        // The !! calls throw NullPointerException if initService has not run or
        // transportControls() returns null. The change_stream delay here is 2000 ms.
        serviceConnection!!.transportControls()!!.a()
        Handler(Looper.getMainLooper()).postDelayed({
            serviceConnection!!.transportControls()!!.sendCustomAction("change_stream", bundle)
        }, 2000)
    }

    fun setDataLoadingListener(paramListener: AppRepository.DataLoadingListener) {
        AppRepository.run {
            setDataLoadingListener(paramListener)
            Timber.d("DataLoadingListener initialized:  ${dataLoadingListener() != null}")
        }
    }

    fun loadStreamUrl(isRandomMode: Boolean) {
        val streams = AppRepository.videoUrls()
        // With no streams, nothing is posted. In random mode the stored URL is reposted as is.
        // Otherwise the art URI is preferred, and only when it is null or empty is a random stream
        // picked: with 3 streams, Random.nextInt(3) gives index 0, 1 or 2.
        if (streams.isEmpty()) return
        if (!isRandomMode) {
            val artUri = AppRepository.metadata()?.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)
            if (!artUri.isNullOrEmpty()) {
                Timber.i("GetVideo: ${AppRepository.metadata()?.getString(MediaMetadataCompat.METADATA_KEY_ART_URI)}\n${AppRepository.metadata()?.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR)}")
                AppRepository.setVideoUrl(artUri)
            } else {
                AppRepository.setVideoUrl(streams[Random.nextInt(streams.size)].url)
            }
        }
        urlLiveData.setValue(AppRepository.videoUrl())
    }

    // Without unlimited access, more than five plays opens the premium screen.
    fun checkPlayLimit(context: Context): Boolean {
        if (AppRepository.hasUnlimitedAccess()) return true
        // Counts the play being attempted. A stored count of 5 gives 6, which is over 5, so the
        // premium screen opens, false is returned and the count stays 5. A stored count of 4
        // becomes 5, is saved, and true is returned.
        val playCount = AppRepository.playCount() + 1
        return if (playCount > 5) {
            PremiumActivity.start(context, PremiumActivity.Type.UNLIMITED)
            false
        } else {
            AppRepository.setPlayCount(playCount)
            return true
        }
    }

    /**
     * premiumStatus is nullable, so this cast throws if AppRepository.premiumLiveData() returned
     * null.
     */
    fun observePremiumStatus(): LiveData<Boolean> = premiumStatus as LiveData<Boolean>

    fun playRandom() {
        // Takes the first unit of type RANDOM, or null if none exists, clears the pending unit,
        // and loads data through a RandomUnitHandler bound to this model.
        val randomUnit = AppRepository.units().firstOrNull { it.type == MubertUnit.UnitType.RANDOM }
        AppRepository.selectUnit(randomUnit)
        AppRepository.setPendingUnit(null)
        DataLoader.loadData(true, RandomUnitHandler(this))
    }

    fun pause() {
        (AppRepository.playingUnit()?.setState(StreamsState.STOPPED))
        currentUnitLiveData.setValue(AppRepository.playingUnit())
        // Pause and play both send change_volume with a play flag, while stop() sends a().
        serviceConnection?.transportControls()?.sendCustomAction("change_volume", Bundle().apply {
            putBoolean("play", false)
        })
    }

    fun onAppLaunch() {
        // With no units loaded, the listener gets onDataLoaded(null). Otherwise on_launch is sent
        // only the first time, guarded by the launched flag in AppRepository.
        if (AppRepository.units().isEmpty()) {
            AppRepository.dataLoadingListener()?.onDataLoaded(null)
        } else if (!AppRepository.isLaunched()) {
            AppRepository.setLaunched(true)
            serviceConnection?.transportControls()?.sendCustomAction("on_launch", Bundle())
        }
    }

    fun clearDataLoadingListener() {
        AppRepository.setDataLoadingListener(null)
    }

    fun play() {
        (AppRepository.playingUnit()?.setState(StreamsState.PLAYING))
        currentUnitLiveData.setValue(AppRepository.playingUnit())
        serviceConnection?.transportControls()?.sendCustomAction("change_volume", Bundle().apply {
            putBoolean("play", true)
        })
    }

    fun disconnectService() {
        serviceConnection?.disconnect()
    }

    fun stop() {
        currentUnitLiveData.setValue(null)
        serviceConnection?.transportControls()?.a()
        (AppRepository.playingUnit()?.setState(StreamsState.STOPPED))
    }

    fun requestPlaylistUpgrade() {
        serviceConnection?.transportControls()?.sendCustomAction("playlist_upgrade", Bundle())
    }


}
