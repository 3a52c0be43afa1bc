/*
 * Exercises playback under Robolectric. Tapping a unit row on home starts the music service
 * through the media session. The tests then check the session's PlaybackStateCompat, the current
 * unit's state in ServiceLocator.unitsManager, the player view, and the stream URLs that
 * TestApp.server received. rows maps the visible rows of home's current catalogue tab by unit
 * name. playUnit launches the app, selects a tab, taps a unit and waits for STATE_PLAYING, and
 * most tests start from there. After each test, MediaSessionHost.stop runs.
 */
package com.pelsaza.mubert

import android.content.Intent
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.PlayLayout
import com.pelsaza.mubert.source.local.data.UnitVOState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PlaybackTest {

    private val server get() = TestApp.server

    @After
    fun stopService() = MediaSessionHost.stop()

    private fun FragmentActivity.home() = supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment?

    private fun FragmentActivity.rows(): Map<String, View> {
        val home = home() ?: return emptyMap()
        val pager = home.getViewPager() ?: return emptyMap()
        // Pages are matched by their fragment_position argument against currentItem, because the
        // child manager can hold more than one page.
        val page = home.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>()
            .firstOrNull { it.arguments!!.getInt("fragment_position") == pager.currentItem } ?: return emptyMap()
        val list = page.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyMap()
        // Only rows the RecyclerView has attached are included. If a name view is missing, the row
        // is keyed by the string "null", and when two rows share a name the last one is kept.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(R.id.tv_category_name)?.text.toString() }
    }

    private fun FragmentActivity.player() = findViewById<PlayLayout>(R.id.player_view)

    /**
     * Null while no controller is attached to the activity or the session has no state yet.
     */
    private fun FragmentActivity.sessionState() = MediaControllerCompat.getMediaController(this)?.playbackState?.state

    /**
     * Gives the URLs of the unit's "low" weight in list order. For example, streamsOf("Coding")[1]
     * is the second stream, which the tests expect after a resume or a skip. Throws until the
     * units have loaded.
     */
    private fun streamsOf(unit: String) = ServiceLocator.unitsManager.units.value!!.first { it.name == unit }
        .weights!!.first { it.name == "low" }.streams.map { it.url }

    private fun tapUnit(activity: FragmentActivity, unit: String) {
        assertTrue(TestApp.runUntil { activity.rows().containsKey(unit) })
        activity.rows().getValue(unit).performClick()
    }

    private fun playUnit(unit: String, tab: Int = 1): FragmentActivity {
        val activity = TestApp.launch()
        assertTrue(TestApp.runUntil { activity.home()?.getViewPager()?.adapter != null })
        activity.home()!!.getViewPager()!!.currentItem = tab
        tapUnit(activity, unit)
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        return activity
    }

    private fun FragmentActivity.streamTitle() = player().binding.tvStreamTitle.text.toString()

    /** Runs the main looper's clock past the play button's 2-second guard against repeated clicks. */
    private fun waitPastClickGuard() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))

    @Test
    fun tappingAUnitPlaysItsStreamThroughTheMusicService() {
        val activity = TestApp.launch()
        // Requests are counted first so that only the requests caused by this tap are compared.
        // single() fails if the tap produced more than one.
        val before = server.streamRequests().size
        tapUnit(activity, "Coding")

        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        assertEquals(streamsOf("Coding").first(), server.streamRequests().drop(before).single())
        val unit = ServiceLocator.unitsManager.getCurrentUnit()!!
        assertEquals("Coding", unit.name)
        assertTrue(TestApp.runUntil { unit.state == UnitVOState.PLAYING })
        assertEquals(View.VISIBLE, activity.player().visibility)
        assertEquals("Coding", activity.player().binding.tvUnitName.text.toString())
        assertEquals("Coding Low 1", activity.player().binding.tvStreamTitle.text.toString())
        // Checks that the service went to the foreground with this notification id.
        assertEquals(412, shadowOf(MediaSessionHost.service).lastForegroundNotificationId)
        val row = activity.rows().getValue("Coding")
        // The state indicator gets a background while the unit plays; after a stop, the stop test
        // expects it to be cleared.
        assertTrue(row.findViewById<View>(R.id.state_indicator).background != null)
    }

    /**
     * Pausing and then playing does not restart the same stream. It requests the unit's next
     * stream, index 1, and the title follows it.
     */
    @Test
    fun thePlayButtonPausesAndResumesWithTheNextStreamOfTheUnit() {
        val activity = playUnit("Coding")
        val before = server.streamRequests().size
        // Without this wait, the click would fall inside the guard window and be dropped.
        waitPastClickGuard()
        activity.player().binding.ivPlay.performClick()
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PAUSED })
        assertEquals(UnitVOState.PAUSE, ServiceLocator.unitsManager.getCurrentUnit()!!.state)

        waitPastClickGuard()
        activity.player().binding.ivPlay.performClick()
        assertTrue(TestApp.runUntil { server.streamRequests().size > before && activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        assertEquals(streamsOf("Coding")[1], server.streamRequests().last())
        assertTrue(TestApp.runUntil { activity.streamTitle() == "Coding Low 2" })
    }

    /**
     * Stop moves the session to STOPPED, takes the service out of the foreground and stops it,
     * clears the row indicator and dims the play button to alpha 0.5. One tap then starts again
     * from the first stream, unlike a resume after pause.
     */
    @Test
    fun stopEndsPlaybackAndTheForegroundServiceAndOneTapPlaysAgain() {
        val activity = playUnit("Coding")
        MediaControllerCompat.getMediaController(activity).transportControls.stop()
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_STOPPED })
        assertTrue(shadowOf(MediaSessionHost.service).isForegroundStopped)
        assertTrue(shadowOf(MediaSessionHost.service).isStoppedBySelf)
        assertTrue(TestApp.runUntil { ServiceLocator.unitsManager.getCurrentUnit()!!.state == UnitVOState.STOPPED })
        assertTrue(TestApp.runUntil { activity.rows().getValue("Coding").findViewById<View>(R.id.state_indicator).background == null })
        assertTrue(TestApp.runUntil { activity.player().binding.ivPlay.alpha == 0.5f })

        val before = server.streamRequests().size
        waitPastClickGuard()
        activity.player().binding.ivPlay.performClick()
        assertTrue(TestApp.runUntil { server.streamRequests().size > before && activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        assertEquals(streamsOf("Coding").first(), server.streamRequests().last())
    }

    /**
     * skipToNext through the transport controls requests stream index 1 and updates the title to
     * match.
     */
    @Test
    fun skipToNextPlaysAnotherStreamOfTheUnit() {
        val activity = playUnit("Coding")
        MediaControllerCompat.getMediaController(activity).transportControls.skipToNext()
        assertTrue(TestApp.runUntil { server.streamRequests().last() == streamsOf("Coding")[1] })
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PLAYING && activity.streamTitle() == "Coding Low 2" })
    }

    /**
     * Here the title changes with no action from the test and no new stream request. The server
     * then reports 1012 for listeningTo(null), and 1011 after a pause and play.
     */
    @Test
    fun atTheUnitLimitTheServerMixesTheNextStreamAndItsTitleIsShown() {
        val activity = playUnit("Calm", tab = 2)
        assertEquals("Calm Low 1", activity.streamTitle())
        val requests = server.streamRequests().size
        // This uses a larger runUntil limit than elsewhere, because the title change comes from
        // the open stream rather than from a step the test takes.
        assertTrue(TestApp.runUntil(15) { activity.streamTitle() == "Calm Low 2" })
        assertEquals(1012L, server.listeningTo(null))
        assertEquals("the mix happens inside the open stream", requests, server.streamRequests().size)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.sessionState())

        // Paused after the mix and played again (e.g. from the notification), it goes on mixing at the unit limit.
        val controls = MediaControllerCompat.getMediaController(activity).transportControls
        controls.pause()
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PAUSED })
        controls.play()
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        assertTrue(TestApp.runUntil(15) { server.listeningTo(null) == 1011L })
    }

    @Test
    fun unpluggingTheHeadsetPauses() {
        val activity = playUnit("Coding")
        // The platform sends this broadcast when audio output is about to become loud, for example
        // when a headset is unplugged. Sending it directly must pause playback.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PAUSED })
    }

    @Test
    fun aStreamTheServerCannotServeEndsInTheErrorState() {
        // takeDown is applied before launch, so the stream requested for Deep Work cannot be
        // served. The generic error toast is expected, and the unit must end STOPPED instead of
        // playing.
        server.takeDown(1004)
        val activity = TestApp.launch()
        tapUnit(activity, "Deep Work")
        assertTrue(TestApp.runUntil { ShadowToast.getTextOfLatestToast() == "Something went wrong. Please try again." })
        assertTrue(TestApp.runUntil { ServiceLocator.unitsManager.getCurrentUnit()!!.state == UnitVOState.STOPPED })
    }
}
