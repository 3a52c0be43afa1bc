/*
 * Tests of the sleep timer acting on playback. Each test starts the "Coding" stream, opens the
 * timer dialog from the player, sets minutes by touching the circular seek bar and starts the
 * countdown. Time is moved on with idleFor on the main looper's clock, so a minute of timer passes
 * without waiting. The countdown singleton and the music service outlive the activity, so both are
 * stopped after every test. The player's volume is read by reflection from the service's private
 * controller field.
 */
package com.pelsaza.mubert

import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.MotionEvent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.musicService.MusicService
import com.pelsaza.mubert.musicService.players.AudioPlayerController
import com.pelsaza.mubert.presentation.MainActivity
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.PlayLayout
import com.pelsaza.mubert.timer.CountdownTimer
import com.pelsaza.mubert.utils.TimerAlert
import com.pelsaza.mubert.utils.TimerDialog
import com.pelsaza.mubert.utils.view.CircularSeekBar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ServiceLocator
import java.time.Duration
import kotlin.math.cos
import kotlin.math.sin

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TimerTest {

    private val timer get() = CountdownTimer.companion.instance

    @After
    fun stop() {
        timer.stop()
        MediaSessionHost.stop()
    }

    /**
     * Moves the main looper's clock forward and runs what falls due; idle(0) only runs tasks
     * already due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * null while no media controller is attached to the activity.
     */
    private fun FragmentActivity.sessionState() = MediaControllerCompat.getMediaController(this)?.playbackState?.state

    private fun FragmentActivity.player() = findViewById<PlayLayout>(R.id.player_view)

    /** The volume of the music service's player. */
    private fun volume(): Float {
        // Reflection on the private field, so renaming it or changing its type breaks this helper.
        val field = MusicService::class.java.getDeclaredField("controller").apply { isAccessible = true }
        return (field.get(MediaSessionHost.service) as AudioPlayerController).leadingDelegate.getVolume()
    }

    private fun playCoding(): FragmentActivity = playCodingIn(launch()).get()

    /** As [TestApp.launch] (the API stand-in runs once TestApp is loaded), keeping the controller to recreate the activity. */
    private fun launch(): ActivityController<MainActivity> {
        TestApp.server
        ServiceLocator.prefsManager.setOnBoardingPassed(true)
        MediaSessionHost.start()
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun playCodingIn(controller: ActivityController<MainActivity>): ActivityController<MainActivity> {
        val activity = controller.get()
        val home = { activity.supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment? }
        // The page change is made only once the pager has an adapter.
        assertTrue(TestApp.runUntil { home()?.getViewPager()?.adapter != null })
        home()!!.getViewPager()!!.currentItem = 1
        val row = {
            val page = home()!!.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>()
                .firstOrNull { it.arguments!!.getInt("fragment_position") == 1 }
            val list = page?.view?.findViewById<RecyclerView>(R.id.recyclerView)
            (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tv_category_name)?.text == "Coding" }
        }
        assertTrue(TestApp.runUntil { row() != null })
        row()!!.performClick()
        // Playback is confirmed through the media session state, not the UI.
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        return controller
    }

    private fun openTimer(activity: FragmentActivity): TimerDialog {
        activity.player().binding.ivTimer.performClick()
        idle(0)
        // The cast throws if the dialog was not added under this tag.
        return activity.supportFragmentManager.findFragmentByTag("TimerDialog") as TimerDialog
    }

    /** A touch on the ring where [minutes] lie. */
    private fun CircularSeekBar.touch(minutes: Float) {
        // Clockwise angle from twelve o'clock, as the share minutes/max of a full turn: with a max
        // of 4, for instance, 1 minute is 90°, a point to the right of the centre.
        val angle = Math.toRadians(minutes / max * 360.0)
        // 45% of the shorter side is expected to fall on the ring.
        val radius = minOf(width, height) * 0.45
        val x = (width / 2 + radius * sin(angle)).toFloat()
        // Screen y grows downward, so the cosine term is subtracted to move up.
        val y = (height / 2 - radius * cos(angle)).toFloat()
        // DOWN then UP at the same point, both with time 0, act as a tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    }

    /** Opens the timer from the player, sets 1 minute on the seek bar, optionally fade-out, and starts it. */
    private fun startOneMinute(activity: FragmentActivity, fadeOut: Boolean) {
        val dialog = openTimer(activity)
        dialog.binding.seekBar.touch(1f)
        if (fadeOut) dialog.binding.fadeOutSwitch.performClick()
        idle(0)
        // The chosen minute is shown formatted as mm:ss.
        assertEquals("01:00", dialog.binding.timeText.text.toString())
        dialog.binding.startButton.performClick()
        idle(0)
        // Starting the timer dismisses the dialog.
        assertNull(activity.supportFragmentManager.findFragmentByTag("TimerDialog"))
    }

    private fun alert(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentByTag("TimerAlert") as TimerAlert?

    @Test
    fun aOneMinuteTimerCountsDownInTheDialogAndStartWhileRunningStopsIt() {
        val activity = playCoding()
        startOneMinute(activity, fadeOut = false)
        assertEquals(true, timer.running.value)

        idle(15)
        val dialog = openTimer(activity)
        // After 15 of 60 seconds, 45 remain and the bar shows 0.75 minute.
        assertEquals("00:45", dialog.binding.timeText.text.toString())
        assertEquals(0.75f, dialog.binding.seekBar.progress, 0.001f)
        // The open dialog keeps updating: 5 more seconds show 00:40.
        idle(5)
        assertEquals("00:40", dialog.binding.timeText.text.toString())

        // Pressing start while the timer runs stops it instead.
        dialog.binding.startButton.performClick()
        idle(0)
        assertNull(activity.supportFragmentManager.findFragmentByTag("TimerDialog"))
        assertEquals(false, timer.running.value)
        // A full minute after the stop, music still plays and no alert appears.
        idle(60)
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.sessionState())
        assertNull(alert(activity))
    }

    @Test
    fun withFadeOutTheVolumeStepsDownThenPlaybackPausesAndReloadPlaysAgain() {
        val activity = playCoding()
        startOneMinute(activity, fadeOut = true)

        // One reading after each simulated second, so volumes[i] is the volume at i + 1 seconds.
        val volumes = (1..59).map { idle(1); volume() }
        // Full volume for the first 11 seconds, then 0.8 at 12 s, 0.5 at 30 s and 0.2 at 48 s,
        // which holds until 59 s.
        assertEquals(listOf(1f), volumes.take(11).distinct())
        assertEquals(0.8f, volumes[11], 0.001f)
        assertEquals(0.5f, volumes[29], 0.001f)
        assertEquals(0.2f, volumes[47], 0.001f)
        assertEquals(listOf(0.2f), volumes.drop(47).distinct())
        // The volume never rises during the fade.
        assertEquals(volumes, volumes.sortedDescending())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.sessionState())

        idle(1)
        // The 60th second ends the timer: playback pauses, the alert shows, and the volume is back
        // at 1.
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PAUSED })
        assertTrue(alert(activity)!!.dialog!!.isShowing)
        assertEquals(1f, volume())

        // Reload resumes playback, closes the alert and clears the remaining time and the fade-out
        // flag.
        alert(activity)!!.binding.reloadButton.performClick()
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PLAYING })
        assertNull(alert(activity))
        assertNull(timer.remaining.value)
        assertFalse(timer.isFadeOut)
    }

    @Test
    fun withoutFadeOutTheMusicPausesAtTheEndAndCancelClosesTheAlert() {
        val activity = playCoding()
        startOneMinute(activity, fadeOut = false)

        idle(59)
        // Without fade-out the volume stays full up to the last second.
        assertEquals(1f, volume())
        assertEquals(PlaybackStateCompat.STATE_PLAYING, activity.sessionState())
        idle(1)
        assertTrue(TestApp.runUntil { activity.sessionState() == PlaybackStateCompat.STATE_PAUSED })

        // Cancel closes the alert without resuming; five more seconds later the player is still
        // paused.
        alert(activity)!!.binding.cancelButton.performClick()
        idle(0)
        assertNull(alert(activity))
        idle(5)
        assertEquals(PlaybackStateCompat.STATE_PAUSED, activity.sessionState())
    }

    @Test
    fun theTimerDialogOutlivesARotationWithItsCallbacks() {
        val controller = playCodingIn(launch())
        // Sets 2 minutes without starting, so only the dialog holds that value.
        openTimer(controller.get()).binding.seekBar.touch(2f)

        // recreate rebuilds the activity; the fragment manager restores the dialog with its time,
        // and its start button must still reach the timer.
        controller.recreate()
        idle(0)
        val dialog = controller.get().supportFragmentManager.findFragmentByTag("TimerDialog") as TimerDialog
        assertEquals("02:00", dialog.binding.timeText.text.toString())
        dialog.binding.startButton.performClick()
        assertEquals(true, timer.running.value)
    }
}
