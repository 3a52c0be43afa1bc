package com.pelsaza.mubert.presentation

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.pelsaza.mubert.R
import com.pelsaza.mubert.interactor.MobileProviderInteractor
import com.pelsaza.mubert.models.NavigationViewModel
import com.pelsaza.mubert.models.PlayerViewModel
import com.pelsaza.mubert.presentation.fragments.AboutFragment
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.PlayLayout
import com.pelsaza.mubert.presentation.fragments.SettingsFragment
import com.pelsaza.mubert.presentation.fragments.ShareFragment
import com.pelsaza.mubert.presentation.fragments.SplashFragment
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.source.remote.data.Url
import unnamed.LoadFailure
import unnamed.NavigationTarget
import unnamed.ServiceLocator
import unnamed.SignUpListener

/** The app's one host: splash, then the home screen with its category tabs and the player. */
class MainActivity : AppCompatActivity(), MainFragment.Callback, FragmentSingleCategory.Listener, PlayLayout.Listener,
    SignUpListener, SettingsFragment.SettingsListener, AboutFragment.AboutListener {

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
        playerViewModel.observeStreamState().observe(this, Observer { event ->
            (event?.contentIfNotHandled as? LoadFailure)?.let { showMessage(it.message) }
        })
        playerViewModel.observeAlerts { message ->
            message?.let { AlertDialog.Builder(this).setMessage(it).setPositiveButton(android.R.string.ok, null).show() }
            Unit
        }
        MobileProviderInteractor.INSTANCE.fetchMobileProvider(ServiceLocator.prefsManager)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_fragment, SplashFragment()).commit()
            navigationViewModel.startAfterSplash()
        }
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

    /** The share screen for the current stream, over the background the player shows (the player opens it). */
    fun openShare() {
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

    override fun onPrivacyPolicy() = openLink(getString(R.string.privacy_policy_link))

    override fun onBack() {
        supportFragmentManager.popBackStack()
    }

    override fun onContactUs() = onContactSupport()

    override fun onMenuRequested(source: String) {
    }

    override fun onCategoryOpened(category: String, scrollPos: Int) {
    }

    override fun onUnitClicked(unit: UnitViewObject, imageView: ImageView, intent: Boolean) {
        playerViewModel.playUnit(unit)
    }

    override fun onSignUpResult() {
        playerViewModel.reloadStreams(true)
    }

    private companion object {
        const val MAIN = "MainFragment"
    }
}
