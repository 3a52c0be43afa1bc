package com.pelsaza.mubert.presentation

import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.NavigationViewModel
import com.pelsaza.mubert.models.PlayerViewModel
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.PlayLayout
import com.pelsaza.mubert.presentation.fragments.SplashFragment
import com.pelsaza.mubert.source.local.data.UnitViewObject
import unnamed.LoadFailure
import unnamed.NavigationTarget
import unnamed.SignUpListener

/** The app's one host: splash, then the home screen with its category tabs and the player. */
class MainActivity : AppCompatActivity(), MainFragment.Callback, FragmentSingleCategory.Listener, PlayLayout.Listener,
    SignUpListener {

    private lateinit var playerViewModel: PlayerViewModel
    private lateinit var navigationViewModel: NavigationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        navigationViewModel = ViewModelProviders.of(this).get(NavigationViewModel::class.java)
        navigationViewModel.navigationEvent.observe(this, Observer { target ->
            if (target == NavigationTarget.TO_MAIN && supportFragmentManager.findFragmentByTag(MAIN) == null) showHome()
        })
        playerViewModel.setIntent(intent)
        playerViewModel.bindService(this)
        playerViewModel.playbackState.observe(this, Observer { state -> showPlaybackState(state) })
        playerViewModel.observeStreamState().observe(this, Observer { event ->
            (event?.contentIfNotHandled as? LoadFailure)?.let { showMessage(it.message) }
        })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_fragment, SplashFragment()).commit()
            navigationViewModel.startAfterSplash()
        }
    }

    override fun onDestroy() {
        playerViewModel.disconnectFromSession(this)
        playerViewModel.mediaConnector = null
        super.onDestroy()
    }

    private fun home() = supportFragmentManager.findFragmentByTag(MAIN) as MainFragment?

    /** The music service's playback state on the home screen: the player and the units of each tab. */
    private fun showPlaybackState(state: PlaybackStateCompat?) {
        val home = home() ?: return
        home.handlePlaybackState(state)
        if (home.isAdded) home.childFragmentManager.fragments.filterIsInstance<FragmentSingleCategory>().forEach { it.updatePlaybackState(state) }
    }

    private fun showHome() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment, MainFragment.newInstance(true), MAIN)
            .commit()
    }

    fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    fun onBottomViewsHidden() {
    }

    override fun onAction() {
    }

    override fun onMenuRequested(source: String) {
    }

    override fun onCategoryOpened(category: String, scrollPos: Int) {
    }

    override fun onUnitClicked(unit: UnitViewObject, imageView: ImageView, intent: Boolean) {
        playerViewModel.playUnit(unit)
        home()?.showUnit(unit, true, false)
    }

    override fun onSignUpResult() {
        playerViewModel.reloadStreams(true)
    }

    private companion object {
        const val MAIN = "MainFragment"
    }
}
