/*
 * Lets the user edit and submit the stored promo code through PromoViewModel. It answers each
 * outcome with showPromoOutcome: an alert for an incorrect or already-used code. On success it
 * clears the stored code, closes and notifies the caller.
 */
package com.pelsaza.mubert.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import unnamed.PromoViewModel
import unnamed.Settings
import unnamed.promoAlert
import unnamed.showPromoOutcome

/** The promo-code dialog opened from the menu while a promo code is set: it redeems that code (editable);
 *  once the server grants it, the code is used up and [setOnApplied]'s callback runs. */
class SecretPromoCodeFragment : DialogFragment() {

    /**
     * Held only in this instance, so a dialog the system recreates has no callback until
     * setOnApplied is called again.
     */
    private var onApplied: (() -> Unit)? = null

    fun setOnApplied(callback: () -> Unit) {
        onApplied = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.secret_promo_code_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProviders.of(this).get(PromoViewModel::class.java)
        val field = view.findViewById<EditText>(R.id.et_promo).apply { setText(Settings.promoCode) }
        view.findViewById<View>(R.id.bt_apply).setOnClickListener {
            // Trimmed and lower-cased before sending, so " ABC " goes as "abc"; a blank field
            // sends nothing.
            field.text.toString().trim().lowercase().takeIf { it.isNotEmpty() }?.let { viewModel.applyPromoCode(it) }
        }
        // Observed with the view's lifecycle, so outcomes stop arriving once the view is
        // destroyed.
        viewModel.outcome().observe(viewLifecycleOwner) { outcome ->
            showPromoOutcome(outcome, { promoAlert(getString(R.string.alert_incorrect_promo_code)) },
                { promoAlert(getString(R.string.alert_promo_code_already_exist)) }) {
                // The code is cleared first, so the menu stops offering this dialog. The dialog
                // then closes, and the caller is told last.
                Settings.promoCode = null
                dismiss()
                onApplied?.invoke()
            }
        }
    }

    companion object {
        /**
         * source goes into the arguments bundle, which the system keeps across recreation.
         */
        fun newInstance(source: String) = SecretPromoCodeFragment().apply {
            arguments = Bundle().apply { putString("source", source) }
        }
    }
}
