package unnamed

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.PromoCodeViewModel
import com.pelsaza.mubert.presentation.fragments.PromoCodeFragment
import com.pelsaza.mubert.presentation.viewPrivacy
import com.pelsaza.mubert.presentation.viewTerms
import com.pelsaza.mubert.source.remote.Outcome
import kotlinx.android.synthetic.main.fragment_promo_code.bt_apply
import kotlinx.android.synthetic.main.fragment_promo_code.et_promo
import kotlinx.android.synthetic.main.fragment_promo_code.iv_clear

// The click listeners, watcher and outcome observer of the promo code screens (PromoCodeFragment, SecretPromoCodeFragment).

/** The promo code's view model, under the name the screen uses. */
typealias PromoViewModel = PromoCodeViewModel

/** Sends the code, unless the field is empty. */
private fun PromoCodeFragment.submitIfFilled() {
    if (et_promo.text.isNotBlank()) submitPromoCode()
}

/** Apply: the code goes to the server. */
class ApplyPromoClickListener(fragment: PromoCodeFragment) : ScreenClickListener({ fragment.submitIfFilled() })

/** The keyboard's Done: as Apply. */
class PromoEditorActionListener(private val fragment: PromoCodeFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        fragment.submitIfFilled()
        return true
    }
}

/** Typing: the clear button shows and Apply is enabled while the field holds a code. */
class PromoTextWatcher(field: EditText, fragment: PromoCodeFragment) : ScreenTextWatcher({
    val filled = field.text.isNotBlank()
    fragment.iv_clear.visibility = if (field.text.isEmpty()) View.GONE else View.VISIBLE
    fragment.bt_apply.isEnabled = filled
})

/** Clears the field. */
class ClearPromoClickListener(fragment: PromoCodeFragment) : ScreenClickListener({ fragment.et_promo.setText("") })

/** Back to the screen that opened the promo code. */
typealias PromoBackClickListener = SettingsBackClickListener

/** Opens the terms of use. */
class TermsClickListener(fragment: Fragment) : ScreenClickListener({ fragment.requireActivity().viewTerms() })

/** Opens the privacy policy. */
class PrivacyClickListener(fragment: Fragment) : ScreenClickListener({ fragment.requireActivity().viewPrivacy() })

/** Restore purchases: the store's page of the user's subscriptions. */
object RestoreClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        v.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(v.context.getString(R.string.subscriptions_link))))
    }
}

/** The redeem's outcome on the promo code screen: its alerts, or the period granted and then its onApplied. */
class PromoOutcomeObserver(private val fragment: PromoCodeFragment) : Observer<Outcome<String>> {
    override fun onChanged(value: Outcome<String>) {
        fragment.showPromoOutcome(value, { fragment.alertWrongCode?.show() }, { fragment.alertAlreadyExist?.show() }) {
            fragment.onApplied()
        }
    }
}

/** Shows a redeem outcome: the period the server granted (then [applied]), a rejected code's alert, or the error. */
fun Fragment.showPromoOutcome(outcome: Outcome<String>?, wrongCode: () -> Unit, alreadyUsed: () -> Unit, applied: () -> Unit) {
    when (outcome) {
        is Outcome.Success -> {
            promoAlert(getString(R.string.promo_code_applied, outcome.data.toLong()))
            applied()
        }
        is Outcome.Failure -> when (outcome.error) {
            PromoCodeViewModel.WRONG_CODE -> wrongCode()
            PromoCodeViewModel.ALREADY_USED -> alreadyUsed()
            else -> promoAlert(outcome.error ?: getString(R.string.something_went_wrong))
        }
        else -> {}
    }
}

/** An alert of the promo code screens. */
fun Fragment.promoAlert(message: CharSequence) {
    AlertDialog.Builder(requireContext(), R.style.AlertDialogTheme).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
}
