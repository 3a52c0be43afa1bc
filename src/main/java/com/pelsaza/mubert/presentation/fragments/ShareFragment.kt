/*
 * Previews a video in a muted, looping ExoPlayer and lets the user share it or choose a source.
 * Watermarks are shown depending on premium status and whether a source was picked. A
 * fragment-scoped ShareViewModel is created in onAttach, initialised from the arguments that carry
 * the video link, and watched by three observers for the outcome, the uri and the processed uri.
 * The player is created in onResume and released in onPause after its position is saved in the
 * view model; the next resume creates it again with the latest processed uri. Click handling lives
 * in listener classes that call back into this fragment.
 */
package com.pelsaza.mubert.presentation.fragments

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.pelsaza.mubert.R
import com.pelsaza.mubert.source.remote.Outcome
import kotlinx.android.synthetic.main.fragment_share.*
import unnamed.ChooseSourceClickListener
import unnamed.CopyrightClickListener
import timber.log.Timber
import unnamed.PlayerHelper
import unnamed.ShareBackClickListener
import unnamed.ShareClickListener
import unnamed.ShareOutcomeObserver
import unnamed.ShareProcessedUriObserver
import unnamed.ShareUriObserver
import unnamed.ShareViewModel
import unnamed.StoragePermissionHandler
import unnamed.UriSourceFactory
import unnamed.UserPreferences
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import unnamed.askPermissions
import unnamed.hide
import unnamed.show

class ShareFragment : BaseFragment() {

  /**
   * Exists only between onResume and onPause, and only when the source image is hidden; every use
   * checks for null.
   */
  private var player: SimpleExoPlayer? = null

  private var shareViewModel: ShareViewModel? = null

  /**
   * Set by onActivityResult and read by updateWatermarks; nothing in this class resets it.
   */
  private var sourceChosen: Boolean = false

  /**
   * --------------------------------------------------------------------------------------------
   * OBSERVERS
   * --------------------------------------------------------------------------------------------
   */
  private val outcomeObserver: Observer<Outcome<String>> = ShareOutcomeObserver(this)

  /**
   * The observers are fields, so the same instances are registered once in onAttach.
   */
  private val uriObserver: Observer<Uri> = ShareUriObserver(this)

  private val processedUriObserver: Observer<Uri> = ShareProcessedUriObserver(this)

  /**
   * --------------------------------------------------------------------------------------------
   * LIFECYCLE
   * --------------------------------------------------------------------------------------------
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_share, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    Timber.d("onAttach")
    shareViewModel = ViewModelProviders.of(this)
        .get(ShareViewModel::class.java)
        .also { vm ->
          vm.init(arguments)
          // Observed with the fragment as owner, so these stay registered across view recreation
          // until the fragment is destroyed.
          vm.outcome().observe(this, outcomeObserver)
          vm.processedUri().observe(this, processedUriObserver)
          vm.uri().observe(this, uriObserver)
        }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupPlayerView()
    setupClickListeners()
  }

  override fun onResume() {
    super.onResume()
    updateWatermarks()
    // The video player is only set up while the source image is not shown
    if (iv_source.visibility != View.VISIBLE) {
      initPlayer()
      setupPlayerView()
      // After a pause the new player holds only an empty source, so the last processed uri, if
      // any, is prepared again here.
      shareViewModel?.processedUri()?.value?.let {
        setVideoSource(it)
      }
      player?.let { PlayerHelper.attach(it) }
    }
  }

  override fun onStart() {
    super.onStart()
    // Only starts a player that already exists. On the first start none exists yet, because it is
    // created in onResume.
    player?.let {
      PlayerHelper.start(it)
    }
  }

  override fun onPause() {
    super.onPause()
    player?.let {
      // The position is stored before release because this player instance is discarded and
      // rebuilt on the next resume.
      shareViewModel?.savePosition(it.currentPosition)
      it.stop()
      it.release()
      player = null
    }
  }

  override fun onDetach() {
    // release is reached through ?., so it does nothing when onPause has already cleared the
    // player.
    player?.release()
    player = null
    super.onDetach()
  }

  override fun onDestroy() {
    player?.release()
    player = null
    super.onDestroy()
  }

  /**
   * --------------------------------------------------------------------------------------------
   * FUNCTIONS
   * --------------------------------------------------------------------------------------------
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // sourceChosen is set only for request code 422 with RESULT_OK and a non-null data uri. Every
    // result, matching or not, is still passed to the view model.
    if (requestCode == 422 &&
        resultCode == Activity.RESULT_OK &&
        data?.data != null) {
      sourceChosen = true
    }
    shareViewModel?.onActivityResult(requestCode, resultCode, data)
  }

  private fun setupPlayerView() {
    // When called from onViewCreated the player is still null, so this only configures the view;
    // the call from onResume binds the new player.
    playerView?.let { player_view ->
      player_view.useController = false
      player_view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
      player_view.setUseArtwork(true)
      PlayerHelper.attach(player)
      player_view.player = player
    }
  }

  /**
   * Asks for READ_EXTERNAL_STORAGE; StoragePermissionHandler receives the result together with
   * this fragment.
   */
  private fun requestStoragePermission() = askPermissions(
      permissions = arrayOf(
          Manifest.permission.READ_EXTERNAL_STORAGE
      ),
      listener = StoragePermissionHandler(this)
  )

  private fun setupClickListeners() {
    iv_back.setOnClickListener(ShareBackClickListener(this))
    ivCopyright.let {
      if (UserPreferences.instance.isPremium == true) {
        it.show()
      } else {
        it.hide()
        it.setOnClickListener(CopyrightClickListener(this))
      }
    }
    btnShare.setOnClickListener(ShareClickListener(this))
    ivChooseSrc.setOnClickListener(ChooseSourceClickListener(this))
  }

  private fun setVideoSource(uri: Uri) {
    player?.let {
      // Replaces the empty source prepared in initPlayer with the media for this uri. With no
      // player, nothing is prepared.
      val mediaSource: MediaSource = UriSourceFactory.createSource(uri.toString())
      it.prepare(mediaSource)
    }
    player?.let { PlayerHelper.attach(it) }
  }

  private fun initPlayer() {
    // The guard keeps a resume with a live player from creating a second one.
    if (player == null) {
      val trackSelector = DefaultTrackSelector()
      player = ExoPlayerFactory
          .newSimpleInstance(activity, trackSelector)
          .apply {
            // Loops all, starts with an empty ConcatenatingMediaSource until setVideoSource
            // prepares real media, and plays muted at volume 0.
            repeatMode = Player.REPEAT_MODE_ALL
            prepare(ConcatenatingMediaSource())
            videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
            volume = 0f
          }
    }
  }

  private fun updateWatermarks() {
    // Watermarks show when the user is premium or a source was chosen, and are hidden otherwise. A
    // non-premium user with sourceChosen false sees neither; the same user sees both on the next
    // onResume after a result for request 422.
    if (!(UserPreferences.instance.isPremium == true || sourceChosen)) {
      ivWatermark?.hide()
      ivWaterMarkBottom.hide()
    } else {
      ivWatermark?.show()
      ivWaterMarkBottom.show()
    }
  }

  /** For the screen's listener classes: the preview plays [uri]; choosing a background asks for storage first. */
  fun showVideo(uri: Uri) = setVideoSource(uri)

  fun chooseSource() = requestStoragePermission()

  companion object {
    // A null videoLink is stored under "video_link" as a null parcelable.
    fun newInstance(videoLink: Uri?): ShareFragment {
      val fragment = ShareFragment()
      val bundle = Bundle()
      bundle.putParcelable("video_link", videoLink)
      fragment.arguments = bundle
      return fragment
    }
  }
}
