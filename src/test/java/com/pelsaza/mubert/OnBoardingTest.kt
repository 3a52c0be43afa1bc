/*
 * Drives the onboarding pager and the feature tutorial pop-ups under Robolectric on a fixed
 * 360x640dp screen. Assertions are made on the visible views and on what
 * ServiceLocator.prefsManager records. Fragments are found by tag through small extension helpers,
 * and each page of the pager is found by the tag its page fragment carries. Every action is
 * followed by TestApp.runUntil, which runs the app until a condition holds and returns whether it
 * did, because fragment transactions and page changes finish later. firstRun starts a fresh
 * first-run activity and waits until the first step is resumed and its title can be read; the
 * other tests start from it or from a normal launch.
 */
package com.pelsaza.mubert

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.pelsaza.mubert.presentation.MainActivity
import com.pelsaza.mubert.presentation.fragments.FragmentOnBoarding
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.TeachPopUpFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.ServiceLocator

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OnBoardingTest {

    /**
     * Null until the onboarding fragment has been added under this tag.
     */
    private fun FragmentActivity.onBoarding() = supportFragmentManager.findFragmentByTag("FragmentOnBoarding") as FragmentOnBoarding?

    private fun FragmentActivity.home() = supportFragmentManager.findFragmentByTag("MainFragment") as MainFragment?

    private fun FragmentActivity.isHome() = home()?.isResumed == true && onBoarding() == null

    /**
     * These helpers throw while onboarding is absent or has no view, so callers wait for it first.
     */
    private fun FragmentActivity.pager() = onBoarding()!!.requireView().findViewById<ViewPager>(R.id.viewPager)

    private fun FragmentActivity.button(id: Int) = onBoarding()!!.requireView().findViewById<Button>(id)

    /** The title of the step the pager shows. */
    private fun FragmentActivity.stepTitle(): String? {
        // This is the tag format the androidx FragmentPagerAdapter gives its page fragments, built
        // from the pager id and the position. The current page's fragment can then be looked up
        // without going through the adapter.
        val tag = "android:switcher:${R.id.viewPager}:${pager().currentItem}"
        // Null until that page fragment exists and has inflated its view. This lets runUntil wait
        // for a title to become non-null.
        val step = onBoarding()!!.childFragmentManager.findFragmentByTag(tag)?.view ?: return null
        return step.findViewById<TextView>(R.id.tv_title).text.toString()
    }

    /**
     * Goes through the back dispatcher, so callbacks registered by the fragments handle it as they
     * would handle a system back press.
     */
    private fun FragmentActivity.back() = onBackPressedDispatcher.onBackPressed()

    private fun firstRun(): FragmentActivity {
        val activity = TestApp.launch(firstRun = true)
        // Waiting for a readable title as well as a resumed fragment makes sure page 0 has
        // inflated before any test reads it.
        assertTrue(TestApp.runUntil { activity.onBoarding()?.isResumed == true && activity.stepTitle() != null })
        return activity
    }

    /**
     * Resolves string resources in the app's context, so the expected texts follow the configured
     * qualifiers.
     */
    private fun text(id: Int) = org.robolectric.RuntimeEnvironment.getApplication().getString(id)

    /**
     * On step 1, Skip is shown and Next is not. From step 2 onward, Next is shown and advances one
     * page. Next on step 4 ends the onboarding.
     */
    @Test
    fun firstLaunchShowsTheStepsInOrderNextMovesOnAndTheLastStepGoesHome() {
        val activity = firstRun()
        assertEquals(text(R.string.onboarding_step1_title), activity.stepTitle())
        assertTrue(activity.button(R.id.btnSkip).isShown)
        assertFalse(activity.button(R.id.btnNext).isShown)

        // The pager is moved by setting currentItem directly rather than by a swipe gesture.
        activity.pager().currentItem = 1
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step2_title) })
        assertTrue(activity.button(R.id.btnNext).isShown)

        activity.button(R.id.btnNext).performClick()
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step3_title) })
        activity.button(R.id.btnNext).performClick()
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step4_title) })
        // Reaching the last step does not record completion yet; only leaving it does.
        assertFalse(ServiceLocator.prefsManager.isOnBoardingPassed())

        activity.button(R.id.btnNext).performClick()
        assertTrue(TestApp.runUntil { activity.isHome() })
        // Finishing through Next writes the passed flag.
        assertTrue(ServiceLocator.prefsManager.isOnBoardingPassed())
    }

    @Test
    fun theSecondStepsFollowButtonMovesOnWhenOnlineAndIsDisabledOffline() {
        val activity = firstRun()
        activity.pager().currentItem = 1
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step2_title) })
        // The button is looked up again on every call from whichever activity is passed in,
        // because the offline part uses a new activity.
        val follow = { a: FragmentActivity ->
            a.onBoarding()!!.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:1")?.view?.findViewById<Button>(R.id.button_follow)
        }
        assertTrue(follow(activity)!!.isShown && follow(activity)!!.isEnabled)
        follow(activity)!!.performClick()
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step3_title) })

        val connectivity = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        // Clearing the active network info makes the app see no connection. The second launch
        // below then has to render its follow button disabled.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = firstRun()
        // Page 1 is the neighbour of page 0, and ViewPager keeps neighbouring pages created by
        // default. That is why its button can be checked here without moving the pager.
        assertTrue(TestApp.runUntil { follow(offline)?.isShown == true })
        assertFalse(follow(offline)!!.isEnabled)
    }

    private fun FragmentActivity.finishedButton(): Button {
        // Throws if the page fragment at position 2 has not been created.
        val step = onBoarding()!!.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:2")!!
        return step.requireView().findViewById(R.id.btn_finished)
    }

    /**
     * Without Settings.promoCode, the third step hides btn_finished. With a code set before
     * launch, the button is shown and finishes the onboarding straight away.
     */
    @Test
    fun onlyWithAPromoCodeTheThirdStepFinishesTheOnboarding() {
        val plain = firstRun()
        plain.pager().currentItem = 2
        assertTrue(TestApp.runUntil { plain.stepTitle() == text(R.string.onboarding_step3_title) })
        assertFalse(plain.finishedButton().isShown)

        // Set before launching so the new activity's third step can see it. It is reset in finally
        // so that a failure cannot leave it set for the other tests that read Settings.
        unnamed.Settings.promoCode = "welcome"
        try {
            val activity = firstRun()
            activity.pager().currentItem = 2
            assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step3_title) })
            assertTrue(activity.finishedButton().isShown)
            activity.finishedButton().performClick()
            assertTrue(TestApp.runUntil { activity.isHome() })
            assertTrue(ServiceLocator.prefsManager.isOnBoardingPassed())
        } finally {
            unnamed.Settings.promoCode = null
        }
    }

    /**
     * Back moves the pager one step toward the start. On the first step, back finishes the
     * activity and the onboarding stays unpassed.
     */
    @Test
    fun backStepsBackAndFromTheFirstStepLeaves() {
        val activity = firstRun()
        activity.pager().currentItem = 2
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step3_title) })

        activity.back()
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step2_title) })
        activity.back()
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step1_title) })
        assertFalse(activity.isFinishing)

        // Here a first-run onboarding has no earlier screen, so back leaves the app. Compare the
        // menu case below, where back from the first step returns home instead.
        activity.back()
        assertTrue(activity.isFinishing)
        assertFalse(ServiceLocator.prefsManager.isOnBoardingPassed())
    }

    /**
     * Skip records the passed flag and goes home. A later launch that is again flagged as a first
     * run must then go straight home.
     */
    @Test
    fun skipGoesHomeAndTheNextLaunchGoesStraightHome() {
        val first = firstRun()
        first.button(R.id.btnSkip).performClick()
        assertTrue(TestApp.runUntil { first.isHome() })
        assertTrue(ServiceLocator.prefsManager.isOnBoardingPassed())

        val next = TestApp.launch(firstRun = true)
        var onBoardingSeen = false
        assertTrue(TestApp.runUntil {
            // The flag is latched on every poll, so a brief appearance of onboarding before home
            // is still caught.
            onBoardingSeen = onBoardingSeen || next.onBoarding() != null
            next.isHome()
        })
        assertFalse(onBoardingSeen)
    }

    /**
     * When onboarding is opened on top of home through showOnBoarding(true), the first step uses
     * the v2 title and Skip is INVISIBLE. Every way out returns to the same activity's home.
     */
    @Test
    fun openedFromTheMenuHasNoSkipAndFinishingReturnsHome() {
        val activity = TestApp.launch() as MainActivity
        assertTrue(TestApp.runUntil { activity.isHome() })

        activity.showOnBoarding(true)
        assertTrue(TestApp.runUntil { activity.onBoarding()?.isResumed == true && activity.stepTitle() != null })
        assertEquals(text(R.string.onboarding_step1_v2_title), activity.stepTitle())
        // The test checks INVISIBLE exactly, so a Skip button set to GONE would also fail here.
        assertEquals(View.INVISIBLE, activity.button(R.id.btnSkip).visibility)

        activity.pager().currentItem = 3
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step4_title) })
        activity.button(R.id.btnNext).performClick()
        assertTrue(TestApp.runUntil { activity.isHome() })

        // again, left by its own "finished" button, then by back from its first step
        activity.showOnBoarding(true)
        assertTrue(TestApp.runUntil { activity.onBoarding()?.isResumed == true && activity.stepTitle() != null })
        activity.pager().currentItem = 3
        assertTrue(TestApp.runUntil { activity.stepTitle() == text(R.string.onboarding_step4_title) })
        // The position is read back from the pager, so the lookup uses the page the pager actually
        // settled on.
        val pos = activity.pager().currentItem
        val step = activity.onBoarding()!!.childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$pos")!!
        // btn_finished_v2 is the last step's own exit in this variant. It is tested separately
        // from Next.
        step.requireView().findViewById<Button>(R.id.btn_finished_v2).performClick()
        assertTrue(TestApp.runUntil { activity.isHome() })

        activity.showOnBoarding(true)
        assertTrue(TestApp.runUntil { activity.onBoarding()?.isResumed == true && activity.stepTitle() != null })
        activity.back()
        assertTrue(TestApp.runUntil { activity.isHome() })
        // Unlike the first-run case, back from the first step closes only the onboarding, and the
        // activity keeps running.
        assertFalse(activity.isFinishing)
    }

    private fun MainActivity.popUp() = supportFragmentManager.findFragmentByTag("TeachPopUpFragment") as TeachPopUpFragment?

    private fun MainActivity.popUpText(id: Int) = popUp()!!.requireView().findViewById<TextView>(id).text.toString()

    /**
     * For each tutorial id from 1 to 5, the pop-up shows the title and description of that id.
     * Answering it stores a teach state, and asking for the same id again shows nothing.
     */
    @Test
    fun eachFeaturesTutorialShowsItsTextsUntilAnswered() {
        val activity = TestApp.launch() as MainActivity
        assertTrue(TestApp.runUntil { activity.isHome() })
        val titles = mapOf(
            1 to R.string.teach_mode_intensity_title, 2 to R.string.teach_mode_special_feature_title,
            3 to R.string.teach_mode_blend_title, 4 to R.string.teach_mode_moods_title, 5 to R.string.teach_mode_pitch_title
        )
        val descriptions = mapOf(
            1 to R.string.teach_mode_intensity_description, 2 to R.string.teach_mode_special_feature_description,
            3 to R.string.teach_mode_blend_description, 4 to R.string.teach_mode_moods_description,
            5 to R.string.teach_mode_pitch_description
        )
        for (id in 1..5) {
            activity.showTeachPopUp(id)
            assertTrue(TestApp.runUntil { activity.popUp()?.isResumed == true })
            assertEquals(text(titles.getValue(id)), activity.popUpText(R.id.tv_popup_title))
            assertEquals(text(descriptions.getValue(id)), activity.popUpText(R.id.tv_main_description))
            val button = if (id % 2 == 1) R.id.b_i_got_it else R.id.b_cross
            activity.popUp()!!.requireView().findViewById<Button>(button).performClick()
            assertTrue(TestApp.runUntil { activity.popUp() == null && activity.isHome() })
            assertEquals(id % 2 == 1, ServiceLocator.prefsManager.getTeachState(id))

            activity.showTeachPopUp(id)
            // A bounded run with a condition that never holds, only to let any pop-up transaction
            // commit before the test checks that none appeared.
            TestApp.runUntil(1) { false }
            assertNull(activity.popUp())
        }
    }

    @Test
    fun aTutorialOutlivesARotation() {
        // Evaluated only for the side effect of its getter, because this test builds the activity
        // itself instead of using TestApp.launch.
        TestApp.server
        ServiceLocator.prefsManager.setOnBoardingPassed(true)
        MediaSessionHost.start()
        // An ActivityController is needed here because recreate is called on it below.
        val controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(TestApp.runUntil { controller.get().isHome() })
        controller.get().showTeachPopUp(3)
        assertTrue(TestApp.runUntil { controller.get().popUp()?.isResumed == true })

        // recreate destroys and rebuilds the activity as a configuration change would. The pop-up
        // must come back with the blend title of id 3, so its state is restored and not lost.
        controller.recreate()
        assertTrue(TestApp.runUntil { controller.get().popUp()?.isResumed == true })
        assertEquals(text(R.string.teach_mode_blend_title), controller.get().popUpText(R.id.tv_popup_title))
    }

    @Test
    fun theIntensityTutorialsSwitchChangesOnAClick() {
        val activity = TestApp.launch() as MainActivity
        assertTrue(TestApp.runUntil { activity.isHome() })
        activity.showTeachPopUp(1)
        assertTrue(TestApp.runUntil { activity.popUp()?.isResumed == true })
        // The switch is the first child of the image container. The cast throws if that child is
        // not a TextView.
        val switch = activity.popUp()!!.requireView().findViewById<android.widget.FrameLayout>(R.id.fl_img_container).getChildAt(0) as TextView
        assertEquals("low", switch.text.toString())
        switch.performClick()
        assertEquals("high", switch.text.toString())
        activity.back()
        assertTrue(TestApp.runUntil { activity.popUp() == null })
        // Leaving with back presses neither answer button, so the teach state stays null rather
        // than true or false.
        assertNull(ServiceLocator.prefsManager.getTeachState(1))
    }
}
