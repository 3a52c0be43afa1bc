/*
 * Wraps the stream, segment, playlist and playback-state requests of StreamStateApiModel. Each
 * call builds a fresh api model, subscribes with a success and an error handler, and keeps the
 * subscription in disposables until onCleared. Stream and playlist results go to streamState and
 * playlistState as content or error Outcomes.
 */
package com.pelsaza.mubert.models

import com.pelsaza.mubert.source.remote.Outcome

import unnamed.BoolConverter
import androidx.lifecycle.ViewModel
import unnamed.StreamStateApiModel
import io.reactivex.disposables.CompositeDisposable
import androidx.lifecycle.MutableLiveData

class StreamStateViewModel : ViewModel() {

  val streamState = MutableLiveData<Outcome<String>>()
  val isPlaying = MutableLiveData<Boolean>()
  val playlistState = MutableLiveData<Outcome<String>>()
  private val disposables = CompositeDisposable()

  fun loadStream(tags: Int){
    val disposable = StreamStateApiModel().loadStream(tags).a({
     streamState.a(Outcome.content("Loading mpeg stream", it.data.response))
    }, {
      it.printStackTrace()
      streamState.a(Outcome.error(it, "Error loading mpeg stream"))
    })
    disposables.b(disposable)
  }

  fun loadStreamSegment(segment: Int,
                        ts: Int,
                        pat: Int){
    val disposable = StreamStateApiModel().loadStreamSegment(segment, ts, pat).a({

    }, {

    })
    disposables.b(disposable)
  }

  fun setPlaybackState(isPlaying: Boolean,
                       ttl: Long){
    // The flag is converted by BoolConverter before sending; an error reports isPlaying as false,
    // while a response reports its own success flag.
    val disposable = StreamStateApiModel().setPlaybackState(BoolConverter.convert(isPlaying),ttl).a({
      this.isPlaying.a(it.data.isSuccess)
    }, { this.isPlaying.a(false) })
    disposables.b(disposable)
  }

  fun loadPlaylist(tags:Int){
    val disposable = StreamStateApiModel().loadPlaylist(tags).a({
      playlistState.a(Outcome.content("Loading playlist", it.data.response))
    }, {
      it.printStackTrace()
      playlistState.a(Outcome.error(it, "Error loading playlist"))
    })
    disposables.b(disposable)
  }

  /**
   * Clearing here disposes requests still running when the model is destroyed.
   */
  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }
}
