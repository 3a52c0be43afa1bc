/*
 * Checks how incoming links choose and start playback. Each test launches the app through TestApp
 * with a link, or hands one in later, and waits until the media controller reports STATE_PLAYING.
 * The streams fetched from the test server are the main evidence, compared with server.url() +
 * "stream/" + sid, alongside the unit and weight held by ServiceLocator.unitsManager and what the
 * player view shows. DeepLinkManager.resolveSid is also called directly on a separate store built
 * from the loaded pages. tearDown stops the media session and clears the server config so neither
 * carries into the next test.
 */
package com.pelsaza.mubert

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.platform.app.InstrumentationRegistry
import com.pelsaza.mubert.presentation.fragments.PlayLayout
import com.pelsaza.mubert.source.local.UnitsVOsManager
import com.pelsaza.mubert.source.remote.data.Page
import com.pelsaza.mubert.source.remote.data.Stream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.api.ApiServer
import unnamed.DeepLinkManager
import unnamed.PlaylistDatabase
import unnamed.ServiceLocator
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeepLinkTest {

    private val server get() = TestApp.server
    private val units get() = ServiceLocator.unitsManager

    @After
    fun tearDown() {
        MediaSessionHost.stop()
        server.setConfig(null)
    }

    /**
     * Null until the activity has a media controller, so comparing it with a state gives false
     * instead of failing.
     */
    private fun FragmentActivity.sessionState() = MediaControllerCompat.getMediaController(this)?.playbackState?.state

    private fun stream(sid: Long) = server.url() + "stream/" + sid

    /** Opens the link as the system does and waits until the music service plays; the streams asked for meanwhile. */
    private fun open(link: String): Pair<FragmentActivity, List<String>> {
        // Only requests made after this count are returned, because the server's request list also
        // holds earlier work.
        val before = server.streamRequests().size
        val activity = TestApp.launch(link = Uri.parse(link))
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        return activity to server.streamRequests().drop(before)
    }

    private fun FragmentActivity.player() = findViewById<PlayLayout>(R.id.player_view)

    @Test
    fun indexLinkPlaysThatUnitWithThatStreamAndWeight() {
        // Here the third field, 1004, is the stream fetched, and the fourth, 2, is the weight sid
        // that becomes current with level HIGH.
        val (activity, requests) = open("soundapp://soundapp.example?index=1.2.1004.2")
        assertEquals(listOf(stream(1004)), requests)
        assertEquals("Deep Work", units.getCurrentUnit()!!.name)
        assertEquals(2, units.getLocalWeight().sid)
        assertEquals(PlayLayout.WeightLevel.HIGH.value, units.getLocalWeight().level)
        assertEquals(View.VISIBLE, activity.player().visibility)
        assertEquals("Deep Work", activity.player().binding.tvUnitName.text.toString())
    }

    @Test
    fun unknownUnitFallsBackToThePagesFirstUnit() {
        // Unit 99 does not exist, yet stream 1011 is still the one fetched, while the unit falls
        // back to Calm.
        val (_, requests) = open("soundapp://soundapp.example?index=2.99.1011.1")
        assertEquals(listOf(stream(1011)), requests)
        assertEquals("Calm", units.getCurrentUnit()!!.name)
    }

    @Test
    fun aStreamNotInTheUnitResolvesToAFreeStreamOfThePageAndAPageWithoutUnitsToNone() {
        // Launched only so the units manager loads the server's pages; a separate UnitsVOsManager
        // gets those pages plus page 9 with no units, so resolveSid works on a known list.
        TestApp.launch()
        assertTrue(TestApp.runUntil { units.pages.isNotEmpty() })
        val store = UnitsVOsManager()
        store.setPages(units.pages + Page(9, "Empty", emptyList()), emptyList(), "Favorites")
        val links = DeepLinkManager(PlaylistDatabase(store))
        val free = units.pages.single { it.pid == 2L }.units.flatMap { it.streams }.filter { it.weightType == Stream.WeightType.FREE }.map { it.sid }
        // The supplied stream, 9999, is not in unit 1 of page 2, so the result must be one of page
        // 2's free streams; repeated five times so several results are checked.
        repeat(5) { assertTrue(links.resolveSid("2", "1") { "9999" } in free) }
        // Page 9 has no units, so an empty string comes back even though a stream was supplied.
        assertEquals("", links.resolveSid("9", "0") { "1011" })
    }

    @Test
    fun unknownPageFallsBackToTheFirstUnitOfAPage() {
        // Neither page 99 nor unit 99 exists; the chosen unit must be the first of its own page,
        // and the one stream fetched must be one of that unit's weights.
        val (_, requests) = open("soundapp://soundapp.example?index=99.99")
        val unit = units.getCurrentUnit()!!
        val page = units.pages.single { it.pid == unit.pid }
        assertEquals(page.units.first().unid, unit.unid)
        assertTrue(requests.single() in unit.weights!!.flatMap { w -> w.streams.map { it.url } })
    }

    @Test
    fun hashLinkPlaysTheStreamTheServerFindsByHash() {
        // hashOf gives the hash the test server maps to stream 1014; the unit made for it is
        // marked as a musician stream, and the title shows once loaded.
        val (activity, requests) = open("soundapp://hash/" + ApiServer.hashOf(1014))
        assertEquals(listOf(stream(1014)), requests)
        assertTrue(units.getCurrentUnit()!!.isMusicianStream)
        assertTrue(TestApp.runUntil { activity.player()?.binding?.tvStreamTitle?.text.toString() == "Nature Low 1" })
    }

    @Test
    fun actionLinkPlaysTheStreamTheServerFindsByHash() {
        val (_, requests) = open("link://soundapp.example/action/stream?hash=" + ApiServer.hashOf(1017))
        assertEquals(listOf(stream(1017)), requests)
    }

    @Test
    fun playUrlPlaysTheStreamTheServerFindsByHash() {
        val (_, requests) = open("https://play.soundapp.example/" + ApiServer.hashOf(1022))
        assertEquals(listOf(stream(1022)), requests)
    }

    @Test
    fun unknownHashPlaysNothing() {
        val before = server.streamRequests().size
        // Launched without open, which would wait for playback that never starts here.
        val activity = TestApp.launch(link = Uri.parse("soundapp://hash/000000000000"))
        // Waits out runUntil's limit of 3 so that a late request would show in the count before
        // asserting none was made.
        TestApp.runUntil(3) { false }
        assertEquals(before, server.streamRequests().size)
        assertTrue(activity.sessionState() != PlaybackStateCompat.STATE_PLAYING)
    }

    @Test
    fun linkOpenedWhileTheAppRunsPlays() {
        val activity = TestApp.launch()
        // The link is delivered only once pages are loaded and a media controller exists.
        assertTrue(TestApp.runUntil { units.pages.isNotEmpty() && MediaControllerCompat.getMediaController(activity) != null })
        // Sent through onNewIntent, the path a link takes when the activity is already running.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("soundapp://soundapp.example?index=3.2.1022.1")))
        assertTrue(TestApp.runUntil { server.streamRequests().lastOrNull() == stream(1022) && activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        assertEquals("Ocean Waves", units.getCurrentUnit()!!.name)
    }

    @Test
    fun atStartTheServersConfiguredUnitIsSelectedAndThePlayButtonPlaysIt() {
        // With this config, launch selects Lounge on page 2 with weight sid 1, and no stream is
        // fetched until play is pressed.
        server.setConfig(mapOf("null" to "2.3.1"))
        val before = server.streamRequests().size
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { units.getCurrentUnit()?.name == "Lounge" && activity.player()?.isVisible == true })
        assertEquals(2L, units.getCurrentUnit()!!.pid)
        assertEquals(1, units.getLocalWeight().sid)
        assertEquals("Lounge", activity.player().binding.tvUnitName.text.toString())
        assertEquals(before, server.streamRequests().size)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        activity.player().binding.ivPlay.performClick()
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        // The play tap fetches exactly one stream, 1016.
        assertEquals(listOf(stream(1016)), server.streamRequests().drop(before))
    }

    @Test
    fun aConfigErrorFallsBackToTheDefault() {
        // A value with a single field is treated as a config error, and the default unit, Random
        // with weight sid 2, is chosen.
        server.setConfig(mapOf("null" to "3"))
        TestApp.launch()
        assertTrue(TestApp.runUntil { units.getCurrentUnit() != null })
        assertEquals("Random", units.getCurrentUnit()!!.name)
        assertEquals(2, units.getLocalWeight().sid)
    }
}
