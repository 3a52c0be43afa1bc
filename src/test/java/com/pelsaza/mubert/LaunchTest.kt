package com.pelsaza.mubert

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.pelsaza.mubert.presentation.fragments.SplashFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherActivityShowsSplash() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MubertApp)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get() as FragmentActivity
        val shown = activity.supportFragmentManager.findFragmentById(R.id.frame_fragment)
        assertTrue(shown is SplashFragment && shown.isVisible)
    }
}
