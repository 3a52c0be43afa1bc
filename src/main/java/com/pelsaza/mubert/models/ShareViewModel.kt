/*
 * Lets the user pick a background image or video, then generates a shareable video from server
 * sample data and opens a share chooser for it. onActivityResult and restoreVideoLink fill
 * videoPath and mimeType, which loadSamples later hands to the generator. loadSamples creates
 * shareGenerator inside its chain, so shareVideo needs a chain to have got that far, since the
 * lateinit field throws before then. Progress, failure and success go to samplesState, and every
 * subscription is kept in disposables until onCleared.
 */
package com.pelsaza.mubert.models

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.FileProvider

import com.pelsaza.mubert.MubertApp
import com.pelsaza.mubert.presentation.fragments.BaseFragment
import com.pelsaza.mubert.source.remote.Outcome
import com.pelsaza.mubert.source.remote.data.GetShareDataRequest
import com.pelsaza.mubert.source.remote.data.ShareParams

import java.util.Date

import timber.log.Timber
import unnamed.GO
import androidx.lifecycle.ViewModel
import unnamed.KBa
import unnamed.PathUtils
import unnamed.ShareGenerator
import unnamed.StreamsApiModel
import unnamed.Txa
import io.reactivex.disposables.CompositeDisposable
import unnamed.wEa
import androidx.lifecycle.MutableLiveData

class ShareViewModel : ViewModel() {
  private val disposables = CompositeDisposable()
  val samplesState = MutableLiveData<Outcome<String>>()
  var startTime = 0L
  val videoUri = MutableLiveData<Uri>()
  val imageUri = MutableLiveData<Uri>()
  private var videoPath = ""
  private var mimeType = ""
  private lateinit var shareGenerator: ShareGenerator

  companion object

  fun onActivityResult(requestCode: Int,
                       resultCode: Int,
                       data: Intent?) {
    // Results for any other request code, or a cancelled pick, are ignored.
    if (requestCode == 422 && resultCode == Activity.RESULT_OK) {
      Timber.d("Rc: $requestCode, type: ${data?.type}, ${data?.data}")
      val uri = data?.data
      uri?.let {
        // When no path is found for the Uri the path becomes empty.
        videoPath = PathUtils.getPath(MubertApp.appContext, uri) ?: ""
        // If the resolver gives no MIME type the let block ends here: videoPath is already
        // updated, but mimeType keeps its old value and neither Uri is posted.
        mimeType = MubertApp.appContext.contentResolver?.getType(uri) ?: return@let
        // A substring test, so for example image/png matches here and video/mp4 matches the next
        // check.
        if (mimeType.contains("image")) {
          imageUri.a(uri)
        }
        if (mimeType.contains("video")) {
          videoUri.b(uri)
          imageUri.b(null)
        }
      }
    }
  }

  fun restoreVideoLink(bundle: Bundle?) {
    // The link is stored as the Uri's string form, not as a resolved file path like the one
    // onActivityResult keeps.
    val link = bundle?.getParcelable<Uri?>("video_link")
    videoUri.b(link)
    videoPath = link?.toString() ?: ""
  }

  fun shareVideo(fragment: BaseFragment) {
    val context = fragment.l() ?: return
    val file = shareGenerator.videoFile ?: return
    // The authority is the package name, so a FileProvider must be declared under that same
    // authority.
    val fileProvider = FileProvider.getUriForFile(context, context.packageName, file)
    val intentData = Intent(context, ChooserBroadcast::class.java)
    val pending: PendingIntent = PendingIntent.getBroadcast(context, 1124, intentData, PendingIntent.FLAG_UPDATE_CURRENT)
    val share = Intent(Intent.ACTION_SEND).apply {
      putExtra(Intent.EXTRA_STREAM, fileProvider)
      // Without this grant the receiving app cannot read the content Uri.
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      type = "video/*"
      addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    // The chooser that reports the chosen target through an IntentSender only exists from
    // LOLLIPOP_MR1, so older versions get the plain chooser.
    val chooserIntent = if (GO.a < Build.VERSION_CODES.LOLLIPOP_MR1) Intent.createChooser(share, "Share") else Intent.createChooser(share,
                                                                                                                                     "Share",
                                                                                                                                     pending.intentSender)
    fragment.e()?.startActivityForResult(chooserIntent, 1122)
  }

  fun loadSamples(isOptimized: Boolean) {
    val request = GetShareDataRequest(params = ShareParams())
    samplesState.a(Outcome.loading(true, "Loading samples"))
    val startDate = Date()
    // The first step creates the generator with the isOptimized flag; the later steps are chained
    // in this order: load samples, build track, set background from videoPath and mimeType,
    // prepare and mix audio, prepare and generate video.
    val shareFlow: KBa = StreamsApiModel()
        .getSharedData(request)
        .a {
          shareGenerator = ShareGenerator(isOptimized)
          it
        }
        .a { shareGenerator.loadSamples(it.data) }
        .b { shareGenerator.buildTrack() }
        .a { shareGenerator.setBackground(videoPath, mimeType) }
        .a { shareGenerator.prepareAudio(it) }
        .b { shareGenerator.mixAudio() }
        .a { shareGenerator.prepareVideo(it) }
        .b { shareGenerator.generateVideo() }
    Txa.a(
      wEa.a(shareFlow,
            { samplesState.a(Outcome.error(it, "Error loading samples")) },
            {
              Timber.d("time - ${Date().time - startDate.time}")
              // Success reports videoPath, the background path picked earlier.
              samplesState.a(Outcome.content("Samples loaded", videoPath))
            },
            { videoUri.a(it) }),
      disposables)
  }

  fun startLoadingSamples(isOptimized: Boolean) {
    // Posts its own loading state before loadSamples posts another one.
    samplesState.a(Outcome.loading(true, "Start loading samples"))
    loadSamples(isOptimized)
  }

  override fun onCleared() {
    disposables.clear()
    super.onCleared()
  }
}
