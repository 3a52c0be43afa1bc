/*
 * End-to-end tests of the share flow. A stream is made current, the share screen is opened, and
 * the app downloads samples from the test server, mixes a track and renders samples/Mubert.mp4 in
 * the files directory. The host's ffmpeg and ffprobe executables then inspect the result: stream
 * types, duration, frame size and single pixels of the first frame. Several tests change shared
 * state (the server's share error, the samples host system property, the media session), and
 * tearDown puts each back after every test. The nested Gallery provider acts as a gallery app, so
 * a picked image or video reaches the pipeline as a content Uri.
 */
package com.pelsaza.mubert

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.support.v4.media.MediaMetadataCompat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.gson.Gson
import com.pelsaza.mubert.presentation.MainActivity
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.ShareFragment
import com.pelsaza.mubert.source.remote.data.Url
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.api.ApiServer
import unnamed.ServiceLocator
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShareTest {

    /** The texts the share pipeline shows, in the order the code posts them. */
    private val progressTexts = listOf(
        "Start loading samples", "Loading samples", "Generating track...", "Generating track...", "Generating video...",
        "Video loaded", "Generating video...", "Watermarks copied", "Inputs are prepared", "Generating video", "Video is generated!"
    )

    /**
     * Getters, so each use reads the application of the running test rather than one captured
     * earlier.
     */
    private val filesDir get() = RuntimeEnvironment.getApplication().filesDir
    private val video get() = File(filesDir, "samples/Mubert.mp4")

    @After
    fun tearDown() {
        MediaSessionHost.stop()
        // TestApp.server is one object for the whole JVM, so a share error left set would break
        // every later share test.
        TestApp.server.setShareError(null)
        // Restores the samples host after a test has pointed it at an unreachable address.
        System.setProperty(ApiServer.SAMPLES_HOST, TestApp.server.url())
    }

    /** Home with the catalogue, then a click on "Deep Work" (Focus tab) makes its stream the current one. */
    private fun launchWithCurrentUnit(): MainActivity {
        // The launcher activity must be MainActivity for the share helpers below.
        val activity = TestApp.launch() as MainActivity
        // These lambdas query afresh on every call, because fragments and their views are created
        // while the looper runs and an earlier reference could be missing or stale.
        val home = { activity.supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment? }
        // Searches the attached rows of every category page for one whose text subtree contains
        // "Deep Work"; null while the pages are still loading.
        val row = {
            home()?.childFragmentManager?.fragments?.filterIsInstance<FragmentSingleCategory>()
                ?.mapNotNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                ?.flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
                ?.firstOrNull { texts(it).contains("Deep Work") }
        }
        // The pager may not exist on the first polls, so switching to tab index 1 is repeated on
        // each poll until the row appears.
        assertTrue(TestApp.runUntil { home()?.getViewPager()?.let { it.currentItem = 1 }; row() != null })
        row()!!.performClick()
        // The stream the units manager reports as current is the one the share video is made from.
        assertEquals("Deep Work", ServiceLocator.unitsManager.getCurrentUnit()?.name)
        return activity
    }

    /** The player's share button, as a user opens the share screen. */
    private fun MainActivity.tapShare() {
        // isShown requires the view and all its ancestors to be visible, so this waits until the
        // player controls are really on screen.
        assertTrue(TestApp.runUntil { findViewById<View>(R.id.iv_share)?.isShown == true })
        findViewById<View>(R.id.iv_share).performClick()
    }

    /**
     * Depth-first collection of every TextView text under the view, in child order; other leaf
     * views add nothing. For example, a row holding a name and a subtitle yields [name, subtitle].
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Found by type because no tag is known here; null until the share screen is attached.
     */
    private fun FragmentActivity.share() =
        supportFragmentManager.fragments.filterIsInstance<ShareFragment>().firstOrNull()

    /**
     * null while the progress label is hidden, which is how a finished screen is told apart from
     * one still working.
     */
    private fun FragmentActivity.progressText() =
        share()?.view?.findViewById<TextView>(R.id.tvProgress)?.takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    /**
     * The share button being enabled is the completion signal for the video.
     */
    private fun FragmentActivity.shareReady() = share()?.view?.findViewById<View>(R.id.btnShare)?.isEnabled == true

    /** Runs until the share button is enabled (the video is made), collecting the progress texts shown meanwhile. */
    private fun FragmentActivity.awaitVideo(shown: MutableList<String> = ArrayList()): List<String> {
        // Up to 120 seconds, since the pipeline runs real encoding. A text is added only when it
        // differs from the last one recorded, so a label seen over many polls counts once.
        assertTrue(TestApp.runUntil(120) {
            progressText()?.let { if (shown.lastOrNull() != it) shown.add(it) }
            shareReady()
        })
        return shown
    }

    /**
     * True when shown is a subsequence of expected. Example: ["Loading samples", "Video loaded"]
     * matches indices 1 and 5, so at goes to 2 and then 6; ["Video loaded", "Loading samples"]
     * fails because "Loading samples" does not occur after index 5.
     */
    private fun isInOrder(shown: List<String>, expected: List<String>): Boolean {
        var at = 0
        for (text in shown) {
            // at is the index just past the last match; searching only the tail lets repeated
            // texts such as "Generating video..." match separate positions (4 and 6).
            at = expected.subList(at, expected.size).indexOf(text).takeIf { it >= 0 }?.let { at + it + 1 } ?: return false
        }
        return true
    }

    /**
     * Runs a host process and returns its standard output; any non-zero exit code fails the test.
     */
    private fun run(vararg command: String): ByteArray {
        val process = ProcessBuilder(*command).start()
        val out = process.inputStream.readBytes()
        assertEquals(0, process.waitFor())
        return out
    }

    /**
     * Prints only the requested values, one per line and without keys, e.g. "750\n1334" for
     * width,height.
     */
    private fun probe(file: File, entry: String) = String(run(
        "ffprobe", "-v", "error", "-show_entries", entry, "-of", "default=noprint_wrappers=1:nokey=1", file.path
    )).trim()

    /** The RGB colour at (x, y) of the video's first frame. */
    private fun pixel(file: File, x: Int, y: Int): Triple<Int, Int, Int> {
        // Decodes the first frame to raw RGB24 on standard output: three bytes per pixel, rows
        // left to right, from top to bottom.
        val frame = run("ffmpeg", "-v", "error", "-i", file.path, "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-")
        // Byte offset in a 750-pixel-wide frame; for (375, 99) it is (99·750 + 375)·3 = 223875.
        val at = (y * 750 + x) * 3
        // and 0xFF turns each signed byte into 0..255.
        return Triple(frame[at].toInt() and 0xFF, frame[at + 1].toInt() and 0xFF, frame[at + 2].toInt() and 0xFF)
    }

    @Test
    fun openingTheShareScreenMakesAVideoOfTheCurrentStreamAndPreviewsIt() {
        val activity = launchWithCurrentUnit()
        activity.tapShare()
        val shown = activity.awaitVideo()

        assertTrue("shown: $shown", shown.isNotEmpty() && isInOrder(shown, progressTexts))
        assertEquals(null, activity.progressText())
        for (sample in listOf("kick.mp3", "pad.mp3", "bell.mp3")) assertTrue(File(filesDir, "samples/$sample").length() > 0)
        assertTrue(File(filesDir, "samples/final.m4a").length() > 0)
        assertTrue(video.length() > 0)
        // Sorted, so the order of streams in the container does not matter.
        assertEquals("audio\nvideo", probe(video, "stream=codec_type").lines().sorted().joinToString("\n"))
        // five beats at 120 bpm, the last sample sounding 0.4 s
        val seconds = probe(video, "format=duration").toDouble()
        assertTrue("duration $seconds", seconds in 2.5..3.5)
        assertEquals("750\n1334", probe(video, "stream=width,height"))
        // the server's background video is no local source and the user no premium one: the watermark is burnt in
        val mark = pixel(video, 375, 99)
        // A near-white pixel at the top centre is taken as the burnt-in watermark.
        assertTrue("watermark $mark", mark.first > 200 && mark.second > 200 && mark.third > 200)

        val player = activity.share()!!.requireView().findViewById<PlayerView>(R.id.playerView).player!!
        // The preview must be loaded from exactly the file just written and set to start playing.
        assertEquals(Uri.fromFile(video), ((player as SimpleExoPlayer).mediaSource as ProgressiveMediaSource).uri)
        assertTrue(player.playWhenReady)
    }

    @Test
    fun aPickedBackgroundImageMakesTheNextVideo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Placed where Gallery.file resolves "red.png", under the cache directory's gallery
        // folder.
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "gallery/red.png").apply { parentFile!!.mkdirs() }
        // A one-frame 200x200 solid red PNG; -y overwrites any earlier file.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=200x200", "-frames:v", "1", image.path)
        Robolectric.setupContentProvider(Gallery::class.java, "test.gallery")
        val activity = launchWithCurrentUnit()
        activity.tapShare()
        // The first video is awaited so that picking a source acts on a finished share screen.
        activity.awaitVideo()

        activity.share()!!.requireView().findViewById<View>(R.id.ivChooseSrc).performClick()
        // The picker must be started for a result with ACTION_GET_CONTENT.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://test.gallery/red.png")))
        // The button turns disabled once regeneration starts; waiting for that first keeps
        // awaitVideo from returning on the previous video.
        assertTrue(TestApp.runUntil { !activity.shareReady() })
        activity.awaitVideo()

        val center = pixel(video, 375, 667)
        // The centre of the 750x1334 frame must be strongly red, so the picked image fills the
        // background.
        assertTrue("center $center", center.first > 200 && center.second < 60 && center.third < 60)
        // a local source: no watermark
        val top = pixel(video, 375, 99)
        assertTrue("top $top", top.first < 100 && top.second < 100 && top.third < 100)
        assertTrue(probe(video, "format=duration").toDouble() in 2.5..3.5)

        // a picked video that cannot be read is no input: the inputs step fails
        File(image.parentFile, "broken.mp4").writeText("no video")
        activity.share()!!.requireView().findViewById<View>(R.id.ivChooseSrc).performClick()
        // The .mp4 name makes Gallery report video/mp4, so the unreadable file is handed on as a
        // video.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.parse("content://test.gallery/broken.mp4")))
        // Waits for this exact text, with the pipeline's message after the screen's prefix.
        assertTrue(TestApp.runUntil(60) { activity.progressText() == "Could not make the video: Smth went wrong while inputs was preparing" })
        assertFalse(activity.shareReady())
    }

    @Test
    fun shareSendsTheVideoThroughTheFileProvider() {
        val activity = launchWithCurrentUnit()
        // the background's author (drawn on the video) with an apostrophe and a colon
        assertTrue(TestApp.runUntil { ServiceLocator.currentMetadata != null })
        // The builder starts from the current metadata, so only the author changes.
        ServiceLocator.updateCurrentMetadata(MediaMetadataCompat.Builder(ServiceLocator.currentMetadata)
            .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, "Rock'n'Roll:Live").build())
        activity.tapShare()
        activity.awaitVideo()

        activity.share()!!.requireView().findViewById<View>(R.id.btnShare).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The chooser must be started for a result with this request code.
        assertEquals(1122, started.requestCode)
        assertEquals(Intent.ACTION_CHOOSER, started.intent.action)
        @Suppress("DEPRECATION")
        val send = started.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // A content Uri under the package's own authority, rather than a file path, is what
        // another app receives.
        assertEquals("content", uri.scheme)
        assertEquals("com.pelsaza.mubert", uri.authority)
        // Reading through the resolver must return as many bytes as the file on disk.
        val bytes = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertEquals(video.length(), bytes.size.toLong())
    }

    @Test
    fun aServerErrorForTheShareDataShowsTheError() {
        // Set before launch so that the share data request answers with this error.
        TestApp.server.setShareError("Share is not available")
        val activity = launchWithCurrentUnit()
        activity.tapShare()
        assertTrue(TestApp.runUntil(30) { activity.progressText() == "Could not make the video: Share is not available" })
        assertFalse(activity.shareReady())
    }

    @Test
    fun unreachableSamplesStopTheVideoWithTheError() {
        // Loopback port 1 is used as a samples host whose downloads must fail.
        System.setProperty(ApiServer.SAMPLES_HOST, "http://127.0.0.1:1/")
        val activity = launchWithCurrentUnit()
        activity.tapShare()
        assertTrue(TestApp.runUntil(30) { activity.progressText()?.startsWith("Could not make the video: ") == true })
        // Runs three more seconds, then checks that the error is still shown and that no later
        // step replaced it.
        TestApp.runUntil(3) { false }
        assertTrue(activity.progressText()!!.startsWith("Could not make the video: "))
        assertFalse(activity.shareReady())
        // A failed sample download must leave neither the mixed track nor the video behind.
        assertFalse(File(filesDir, "samples/final.m4a").exists())
        assertFalse(video.exists())
    }

    @Test
    fun aBackgroundTheServerDoesNotHaveShowsTheError() {
        val activity = launchWithCurrentUnit()
        assertTrue(TestApp.runUntil { activity.findViewById<View>(R.id.iv_share)?.isShown == true })
        // The background is stored as a JSON Url pointing to a file the test server lacks; it is
        // set once the player is shown and before the share screen opens.
        ServiceLocator.prefsManager.setBackground(Gson().toJson(Url(TestApp.server.url() + "bg/no_such_video.mp4")))
        activity.tapShare()
        // The error names only the file's last path segment.
        assertTrue(TestApp.runUntil(60) { activity.progressText() == "Could not make the video: No body in the answer for no_such_video.mp4" })
        assertFalse(activity.shareReady())
        assertFalse(video.exists())
    }

    /** A gallery app's provider: the picked file (an image, a video for .mp4) as a content Uri. */
    class Gallery : ContentProvider() {
        /**
         * Maps any Uri to cache/gallery/<last path segment>; the authority is not looked at.
         */
        private fun file(uri: Uri) = File(context!!.cacheDir, "gallery/" + uri.lastPathSegment)

        override fun onCreate() = true

        /**
         * The type comes from the file name alone: .mp4 is video, anything else a PNG image.
         */
        override fun getType(uri: Uri) = if (uri.lastPathSegment!!.endsWith(".mp4")) "video/mp4" else "image/png"

        /**
         * Opened read-only; a missing file makes ParcelFileDescriptor.open throw
         * FileNotFoundException.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)

        /**
         * Ignores projection, selection and sort and always returns one row whose display name is
         * the last path segment.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }

        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null

        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
