/*
 * Hosts the main flow in one frame, R.id.frame_fragment, swapping fragments that it finds again by
 * their tags. NavigationViewModel events choose between the onboarding and home. PlayerViewModel
 * binds to the music service and sends its playback state, stream results, load failures and
 * alerts here; they go on to the home fragment and its category tabs, or appear as toasts and
 * dialogs. The shared countdown timer reports to a listener set here, which fades and pauses
 * playback through the view model's media connector. Callbacks from the other screens arrive as
 * listener methods and open further screens on the back stack.
 */
package com.pelsaza.mubert.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.pelsaza.mubert.R
import com.pelsaza.mubert.interactor.MobileProviderInteractor
import com.pelsaza.mubert.models.AuthViewModel
import com.pelsaza.mubert.models.NavigationViewModel
import com.pelsaza.mubert.models.PlayerViewModel
import com.pelsaza.mubert.analitycs.MubertAnalytics
import com.pelsaza.mubert.presentation.fragments.AboutFragment
import com.pelsaza.mubert.presentation.fragments.AccountFragment
import com.pelsaza.mubert.presentation.fragments.DeleteFragment
import com.pelsaza.mubert.presentation.fragments.FragmentOnBoarding
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategorySimple
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.PlayLayout
import com.pelsaza.mubert.presentation.fragments.RemoveUserFragment
import com.pelsaza.mubert.presentation.fragments.SettingsFragment
import com.pelsaza.mubert.presentation.fragments.SignUpFragment
import com.pelsaza.mubert.presentation.fragments.ShareFragment
import com.pelsaza.mubert.presentation.fragments.SplashFragment
import com.pelsaza.mubert.presentation.fragments.TeachPopUpFragment
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.timer.CountdownTimer
import com.pelsaza.mubert.utils.TimerAlert
import com.pelsaza.mubert.utils.TimerDialog
import com.pelsaza.mubert.source.remote.Outcome
import unnamed.AuthListener
import com.pelsaza.mubert.source.remote.data.Url
import unnamed.LoadFailure
import unnamed.NavigationTarget
import unnamed.OnBoardingListener
import unnamed.PlayCommandEvent
import unnamed.ServiceLocator
import unnamed.TeachPopUpListener
import unnamed.TeachViewModelProvider

/** The app's one host: splash, the onboarding on the first run, then the home screen with its category tabs and
 *  the player; the onboarding again and the feature tutorials over it. */
class MainActivity : AppCompatActivity(), MainFragment.Callback, FragmentSingleCategory.Listener, PlayLayout.Listener,
    AuthListener, SettingsFragment.SettingsListener, AboutFragment.AboutListener, OnBoardingListener, TeachPopUpListener,
    AccountFragment.AccountListener, FragmentSingleCategorySimple.Listener {

    private lateinit var playerViewModel: PlayerViewModel
    private lateinit var navigationViewModel: NavigationViewModel
    private lateinit var authViewModel: AuthViewModel
    /**
     * One shared timer that outlives this activity, which is why onDestroy detaches the listener
     * only if it is still this one.
     */
    private val timer = CountdownTimer.companion.instance

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate because that call restores saved fragments after a
        // configuration change, and the factory must already be in place to rebuild the timer
        // dialogs with their callbacks.
        supportFragmentManager.fragmentFactory = TimerDialogs()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        navigationViewModel = ViewModelProviders.of(this).get(NavigationViewModel::class.java)
        // The branches are tried in order. TO_MAIN shows the onboarding while it is not passed,
        // and shows home only when no MAIN fragment exists yet, so a repeated event after
        // recreation replaces nothing. Example: on the first run the onboarding is not passed and
        // there is no ON_BOARDING fragment, so showOnBoarding(false) runs; once it is passed and
        // home is shown, TO_MAIN does nothing.
        navigationViewModel.navigationEvent.observe(this, Observer { target ->
            when {
                target == NavigationTarget.TO_MAIN && !ServiceLocator.prefsManager.isOnBoardingPassed() ->
                    if (supportFragmentManager.findFragmentByTag(ON_BOARDING) == null) showOnBoarding(false)
                target == NavigationTarget.TO_MAIN && supportFragmentManager.findFragmentByTag(MAIN) == null -> showHome()
                // The named pop removes the onboarding entry and anything above it; that entry
                // exists only when the onboarding was opened from the menu.
                target == NavigationTarget.TO_FINISH_ON_BOARDING && supportFragmentManager.findFragmentByTag(ON_BOARDING) != null ->
                    supportFragmentManager.popBackStack(ON_BOARDING, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        })
        onBackPressedDispatcher.addCallback(this, onBoardingBack)
        // The launch intent goes to the view model before the service is bound; later intents come
        // through onNewIntent.
        playerViewModel.setIntent(intent)
        playerViewModel.bindService(this)
        // contentIfNotHandled yields each result once, so a redelivery after recreation does not
        // rebuild home; a result opens home at its unid, sid, wid and pageId.
        playerViewModel.observeStreamResults().observe(this, Observer { event ->
            event.contentIfNotHandled?.let { showHome(MainFragment.newInstance(it.unid, it.sid, it.wid, it.pageId)) }
        })
        // peekContent leaves the event unhandled for any other observer. A command without a unit
        // falls back to the current one, and nothing is shown when home is absent.
        playerViewModel.dialogEvents.observe(this, Observer { event ->
            val command = event.peekContent() as? PlayCommandEvent ?: return@Observer
            (command.unit ?: playerViewModel.getCurrentUnit())?.let { home()?.showUnit(it, command.autoPlay, false) }
        })
        playerViewModel.playbackState.observe(this, Observer { state -> showPlaybackState(state) })
        // Reading contentIfNotHandled marks the event handled whatever its type, and only a
        // LoadFailure becomes a toast.
        playerViewModel.observeStreamState().observe(this, Observer { event ->
            (event?.contentIfNotHandled as? LoadFailure)?.let { showMessage(it.message) }
        })
        playerViewModel.observeAlerts { message ->
            message?.let { AlertDialog.Builder(this).setMessage(it).setPositiveButton(android.R.string.ok, null).show() }
            Unit
        }
        timer.setListener(sleepTimer)
        // Only false restores full volume, not null; this undoes a fade-out once the timer stops.
        timer.running.observe(this, Observer { running -> if (running == false) playerViewModel.mediaConnector?.setVolume(1f) })
        MobileProviderInteractor.INSTANCE.fetchMobileProvider(ServiceLocator.prefsManager)
        observeSignIn()
        playerViewModel.observeLoggedOut().observe(this, Observer { if (it == true) onLoggedOut() })
        // This runs only on a fresh start: after recreation the fragment manager restores the
        // shown screens, so the splash and startAfterSplash must not run again.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_fragment, SplashFragment()).commit()
            navigationViewModel.startAfterSplash()
        }
    }

    /** Back within the onboarding steps a step; from its first step, the usual back. */
    private val onBoardingBack = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val onBoarding = supportFragmentManager.findFragmentByTag(ON_BOARDING) as FragmentOnBoarding?
            if (onBoarding?.isResumed == true && onBoarding.handleBackPressed()) return
            // Disabling this callback before dispatching again lets the press reach the next
            // callback or the default back handling instead of coming back here; re-enabling keeps
            // it for the next press.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
            isEnabled = true
        }
    }

    /** The onboarding: on the first run in place of home, or opened from the menu over home (it returns when done). */
    fun showOnBoarding(fromMenu: Boolean) {
        // Kept in the view model so that onBoardingCompleted still knows the origin after a
        // rotation.
        navigationViewModel.openedFromMenu = fromMenu
        val transaction = supportFragmentManager.beginTransaction().replace(R.id.frame_fragment, FragmentOnBoarding(), ON_BOARDING)
        // Only the menu case goes on the back stack, so back returns to home; on the first run the
        // onboarding replaces the splash, leaving nothing to go back to.
        if (fromMenu) transaction.addToBackStack(ON_BOARDING)
        transaction.commit()
    }

    override fun onBoardingCompleted() {
        if (navigationViewModel.isOpenedFromMenu()) navigationViewModel.finishOnBoarding() else navigationViewModel.completeOnBoarding()
    }

    /** The tutorial popup of a feature (an action id of TeachPopUpFragment), until the user has answered it. */
    fun showTeachPopUp(actionId: Int) {
        if (!TeachViewModelProvider.create(this).shouldTeach(actionId)) return
        // Added rather than replaced, so the screen below stays; it goes on the back stack so that
        // back closes the popup.
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_fragment, TeachPopUpFragment.newInstance(actionId), TEACH)
            .addToBackStack(TEACH)
            .commit()
    }

    /** A link opened while the app runs. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        playerViewModel.handleIntent(intent)
    }

    /** The sleep timer's end, through the music service: in fade-out mode the volume follows the remaining share of the
     *  time; at the end the music pauses and the alert offers to reload it (the volume comes back once the timer stops). */
    private val sleepTimer = object : CountdownTimer.TimerListener {
        override fun onStart() = Unit

        override fun onProgress(percent: Int) {
            // The timer's percent becomes a volume fraction: 40 gives 0.4.
            playerViewModel.mediaConnector?.setVolume(percent / 100f)
        }

        override fun onFinish() {
            playerViewModel.pausePlayback()
            // commitAllowingStateLoss is used because onFinish may fire after the activity has
            // saved its state, when a plain commit would throw.
            supportFragmentManager.beginTransaction()
                .add(timerAlert(), TIMER_ALERT).commitAllowingStateLoss()
        }
    }

    private fun timerDialog() = TimerDialog { seconds, mode -> MubertAnalytics.trackTimerStart(seconds, mode); null }

    private fun timerAlert() = TimerAlert { playerViewModel.skipToNext(); null }

    /** The timer's dialogs take their callbacks in the constructor: after a configuration change they are made here again. */
    private inner class TimerDialogs : FragmentFactory() {
        /**
         * Matching by class name gives restored dialogs new callbacks bound to this activity; any
         * other class is built the default way.
         */
        override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
            TimerDialog::class.java.name -> timerDialog()
            TimerAlert::class.java.name -> timerAlert()
            else -> super.instantiate(classLoader, className)
        }
    }

    override fun onTimerClicked() {
        timerDialog().show(supportFragmentManager, TIMER)
    }

    override fun onShareClicked() = openShare()

    override fun onDestroy() {
        // The identity check leaves alone a listener that another activity instance has already
        // set on the shared timer.
        if (timer.listener === sleepTimer) timer.clearListener()
        // The view model outlives the activity, so the session connection and the media connector
        // made for this instance are dropped; the next onCreate binds again.
        playerViewModel.disconnectFromSession(this)
        playerViewModel.mediaConnector = null
        super.onDestroy()
    }

    private fun home() = supportFragmentManager.findFragmentByTag(MAIN) as MainFragment?

    /** The music service's playback state on the home screen: the player and the units of each tab. */
    private fun showPlaybackState(state: PlaybackStateCompat?) {
        // Without home the state is skipped. isAdded is checked because childFragmentManager
        // throws for a fragment that is not attached.
        val home = home() ?: return
        home.handlePlaybackState(state)
        if (home.isAdded) home.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>().forEach { it.updatePlaybackState(state) }
    }

    /**
     * The default home comes from newInstance(true); stream results pass one opened at a given
     * unit and page.
     */
    private fun showHome(home: MainFragment = MainFragment.newInstance(true)) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment, home, MAIN)
            .commit()
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun onBottomViewsHidden() {
    }

    /** The share screen for the current stream, over the background the player shows (the player opens it). */
    fun openShare() {
        // The stored background is a JSON Url. Without one, the first known background is used;
        // with neither, the share screen gets a null Uri.
        val background = ServiceLocator.prefsManager.getBackground()?.let { Gson().fromJson(it, Url::class.java) }
            ?: ServiceLocator.backgrounds.firstOrNull()
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment, ShareFragment.newInstance(background?.let { Uri.parse(it.url) }))
            .addToBackStack(null)
            .commit()
    }

    override fun onAction() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment, SettingsFragment.newInstance())
            .addToBackStack(null)
            .commit()
    }

    private fun openLink(link: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    override fun onLinkSelected(link: String) = openLink(link)

    override fun onRateApp() = openLink("market://details?id=$packageName")

    override fun onShareApp() {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_text)), null))
    }

    override fun onContactSupport() {
        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email))))
    }

    override fun onLogout() {
        playerViewModel.logOut()
    }

    /** Logged out (or the account removed): back to home, which reloads as a guest's. */
    private fun onLoggedOut() {
        // Popping with a null name and the inclusive flag empties the whole back stack and leaves
        // the base screen in the frame.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        playerViewModel.reloadStreams(true)
    }

    override fun onRemoveAccount() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment, RemoveUserFragment.newInstance(), "RemoveUserFragment")
            .addToBackStack(null)
            .commit()
    }

    /** Nothing in the app changes the e-mail. */
    override fun onEmailUpdated(email: String) {
    }

    override fun navigateTo(screen: Int, source: MubertAnalytics.RegistrationSource) {
        // Only the registration screen is handled; any other value does nothing.
        if (screen == FragmentSingleCategorySimple.REGISTRATION) SignUpFragment().show(supportFragmentManager, SignUpFragment.TAG)
    }

    override fun onPrivacyPolicy() = openLink(getString(R.string.privacy_policy_link))

    override fun onBack() {
        supportFragmentManager.popBackStack()
    }

    override fun onContactUs() = onContactSupport()

    override fun onMenuRequested(source: String) {
        showOnBoarding(true)
    }

    override fun onCategoryOpened(category: String, scrollPos: Int) {
    }

    /** A unit's row plays it; a favourite's bucket ([intent]) asks whether to remove it from the favourites. */
    override fun onUnitClicked(unit: UnitViewObject, imageView: ImageView, intent: Boolean) {
        // A plain click plays the unit and shows it on home with autoplay.
        if (!intent) {
            playerViewModel.playUnit(unit)
            home()?.showUnit(unit, true, false)
            return
        }
        // The unid is narrowed to Int for the delete screen; 42L becomes 42.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment, DeleteFragment.newInstance(unit.name, unit.unid.toInt()))
            .addToBackStack(null)
            .commit()
    }

    override fun onSignUpResult() {
        playerViewModel.reloadStreams(true)
    }

    /** The sign-up sheet's Facebook sign-in runs from here (it needs the activity), and so does its result. */
    private fun observeSignIn() {
        authViewModel = ViewModelProviders.of(this).get(AuthViewModel::class.java)
        authViewModel.signInRequests.observe(this, Observer { request ->
            if (request.contentIfNotHandled == "facebook") authViewModel.loginFacebook(this, null)
        })
        authViewModel.loginResult.observe(this, Observer { outcome ->
            (outcome as? Outcome.Failure)?.let { showMessage(it.error ?: getString(R.string.bad_connection_err_str)) }
        })
        authViewModel.viewState.observe(this, Observer { state ->
            if (state.list.any { it.contentIfNotHandled is StartSuccess }) onSignUpResult()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        authViewModel.handleResult(requestCode, resultCode, data)
    }

    /** E-mail sign-up from the sheet: its result goes back to the sheet. */
    override fun goToSignupWithMail() {
        // Started from the sheet fragment so the result returns to its onActivityResult under code
        // 111; when the sheet is not shown, nothing starts.
        supportFragmentManager.findFragmentByTag(SignUpFragment.TAG)
            ?.startActivityForResult(SignUpPasswordActivity.createIntent(this, false, null), 111)
    }

    override fun goToSignInWithMail() {
        // A null previous screen makes a finished sign-in open the profile.
        startActivity(SignInActivity.createIntent(this, null))
    }

    override fun openPrivacy() {
        viewPrivacy()
    }

    private companion object {
        const val MAIN = "MainFragment"
        const val ON_BOARDING = "FragmentOnBoarding"
        const val TEACH = "TeachPopUpFragment"
        const val TIMER = "TimerDialog"
        const val TIMER_ALERT = "TimerAlert"
    }
}
