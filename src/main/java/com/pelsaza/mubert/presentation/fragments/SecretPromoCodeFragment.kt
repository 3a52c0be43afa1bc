package com.pelsaza.mubert.presentation.fragments

import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** The promo-code dialog opened from the menu while a promo code is set; [setOnApplied] runs once it is applied. */
class SecretPromoCodeFragment : DialogFragment() {

    private var onApplied: (() -> Unit)? = null

    fun setOnApplied(callback: () -> Unit) {
        onApplied = callback
    }

    companion object {
        fun newInstance(source: String) = SecretPromoCodeFragment().apply {
            arguments = Bundle().apply { putString("source", source) }
        }
    }
}
