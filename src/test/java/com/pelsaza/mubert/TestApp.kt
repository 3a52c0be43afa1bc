package com.pelsaza.mubert

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.api.ApiServer
import unnamed.ServiceLocator
import java.time.Duration

/** Starts the app's launcher activity against the API stand-in (with the music service bound, see [MediaSessionHost]), and runs its main looper until a condition holds. */
object TestApp {

    /**
     * Started once, when this object is first used, and shared by every test; only withServerDown
     * replaces it.
     */
    var server: ApiServer = ApiServer.start()
        private set

    /** Launches the app; unless [firstRun], as a user who has been through the onboarding already; with a [link],
     *  as the system opens it (an ACTION_VIEW intent to the activity the manifest names for it). */
    fun launch(firstRun: Boolean = false, link: Uri? = null): FragmentActivity {
        if (!firstRun) ServiceLocator.prefsManager.setOnBoardingPassed(true)
        MediaSessionHost.start()
        val app = RuntimeEnvironment.getApplication()
        val intent = if (link == null) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent(Intent.ACTION_VIEW, link).setPackage(app.packageName).let { it.setComponent(it.resolveActivity(app.packageManager)!!) }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        return Robolectric.buildActivity(type, intent).setup().get() as FragmentActivity
    }

    /** Runs the main looper (and its clock) until [done], for at most [seconds] of real time. */
    fun runUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        // Real time, not looper time: each pass advances the looper clock 100 ms but takes over 20
        // ms, so 10 seconds can cover far more looper time.
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            // Lets work on other threads, such as network calls, finish and post back to the
            // looper.
            Thread.sleep(20)
        }
        return false
    }

    /** Runs [block] with the API server down (connections refused), then brings it back on the same port. The API
     *  setting keeps pointing at this machine meanwhile, so a client first built in [block] is not left on the public host. */
    fun <T> withServerDown(block: () -> T): T {
        // Kept so the restarted server answers at the address the property names.
        val port = java.net.URI(server.url()).port
        server.stop()
        System.setProperty(ApiServer.URL_PROPERTY, server.url())
        try {
            return block()
        } finally {
            server = ApiServer.start(port)
        }
    }
}
