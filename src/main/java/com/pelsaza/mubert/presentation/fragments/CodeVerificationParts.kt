package com.pelsaza.mubert.presentation.fragments

import android.text.Editable
import android.text.TextWatcher

/** An error for the code-verification screen to show. */
class ShowError(val msg: String)

/** Hands each new text of the code field to [onCode]. */
class CodeTextWatcher(private val onCode: (String) -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = onCode(s?.toString().orEmpty())

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
