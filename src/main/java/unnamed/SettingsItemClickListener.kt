/*
 * Routes a tapped settings row by its text. The account, general, about and promo-code entries
 * replace the host frame with their screen through open. The subscription, rate, share, support
 * and logout entries go to the settings fragment's listener instead. SettingsBackClickListener
 * pops the same back stack that open pushes, so back returns to the settings list.
 */
package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.fragments.AboutFragment
import com.pelsaza.mubert.presentation.fragments.AccountFragment
import com.pelsaza.mubert.presentation.fragments.GeneralFragment
import com.pelsaza.mubert.presentation.fragments.PromoCodeFragment
import com.pelsaza.mubert.presentation.fragments.SettingsFragment

/** A settings entry: opens its screen, or hands the action to the host's SettingsListener. */
class SettingsItemClickListener(private val fragment: SettingsFragment) : (String) -> Unit {

    /**
     * Rows are matched against localized strings, so the adapter must pass exactly these texts; a
     * text matching no entry does nothing. The listener is read once per tap and may be null, in
     * which case listener entries are ignored.
     */
    override fun invoke(item: String) {
        val listener = fragment.listener
        when (item) {
            fragment.getString(R.string.settings_account) -> open(fragment, AccountFragment.newInstance())
            fragment.getString(R.string.settings_general) -> open(fragment, GeneralFragment())
            fragment.getString(R.string.settings_about) -> open(fragment, AboutFragment())
            // Once a code is applied, the promo screen pops itself off the back stack, returning
            // to the settings list.
            fragment.getString(R.string.settings_promo_code) -> open(fragment, PromoCodeFragment.newInstance().apply { onApplied = { parentFragmentManager.popBackStack() } })
            fragment.getString(R.string.settings_subscription) -> listener?.onLinkSelected(fragment.getString(R.string.subscriptions_link))
            fragment.getString(R.string.settings_rate) -> listener?.onRateApp()
            fragment.getString(R.string.settings_share) -> listener?.onShareApp()
            fragment.getString(R.string.settings_support) -> listener?.onContactSupport()
            fragment.getString(R.string.settings_logout) -> listener?.onLogout()
        }
    }

    companion object {
        /** Shows [screen] over [from], in the host's fragment frame; back returns. */
        fun open(from: Fragment, screen: Fragment) {
            // The parent manager is used, so the new screen replaces the settings fragment itself
            // in the shared frame; addToBackStack(null) lets a later pop undo the replace.
            from.parentFragmentManager.beginTransaction()
                .replace(R.id.frame_fragment, screen)
                .addToBackStack(null)
                .commit()
        }
    }
}

/** Back from a settings screen. */
class SettingsBackClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Pops the latest back-stack entry, such as the replace recorded by open.
        fragment.parentFragmentManager.popBackStack()
    }
}

/** Back from the general settings. */
typealias BackButtonListener = SettingsBackClickListener
