/*
 * Checks under Robolectric that the running application is MubertApp and that an activity started
 * by TestApp.launch shows a visible SplashFragment in its frame_fragment container.
 */
package com.pelsaza.mubert

import com.pelsaza.mubert.presentation.fragments.SplashFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchTest {

    @Test
    fun launcherActivityShowsSplash() {
        assertTrue(RuntimeEnvironment.getApplication() is MubertApp)
        val activity = TestApp.launch()
        val shown = activity.supportFragmentManager.findFragmentById(R.id.frame_fragment)
        assertTrue(shown is SplashFragment && shown.isVisible)
    }
}
