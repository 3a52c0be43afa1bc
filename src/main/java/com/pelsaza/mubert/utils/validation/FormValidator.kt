/*
 * Keeps the bound password fields and re-checks the whole form after every edit of any of them.
 * Each result goes to an optional listener and into a LiveData of Outcome. Only the field bound as
 * the new password is checked against the rules; the others only count as filled or empty. Each
 * bind validates at once, so a state exists before any typing.
 */
package com.pelsaza.mubert.utils.validation

import android.widget.EditText
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelsaza.mubert.source.remote.Outcome
import unnamed.ValidationListener
import unnamed.ValidationRules
import unnamed.ValidationState
import unnamed.Validator

/**
 * Checks a password form as it is typed: every bound field filled in, the new password long enough.
 * (Whether the confirmation matches is the screen's check on Next.)
 */
class FormValidator(private val rules: ValidationRules) : Validator {

    private val fields = mutableListOf<EditText>()
    /**
     * Null until bindNewPassword; while null, no rule check runs.
     */
    private var newPassword: EditText? = null
    private var listener: ValidationListener<Boolean>? = null
    private val outcome = MutableLiveData<Outcome<Boolean>>()

    fun setListener(listener: ValidationListener<Boolean>) {
        this.listener = listener
    }

    override fun bindPassword(field: EditText) = bind(field)

    override fun bindNewPassword(field: EditText) {
        newPassword = field
        bind(field)
    }

    override fun bindConfirmPassword(field: EditText) = bind(field)

    override fun observeValidation(owner: LifecycleOwner, observer: Observer<in Outcome<Boolean>>) {
        outcome.observe(owner, observer)
    }

    /**
     * Validates at once, so a form with an empty field starts as a failure with an empty reason.
     */
    private fun bind(field: EditText) {
        fields += field
        field.addTextChangedListener(afterTextChanged = { validate() })
        validate()
    }

    private fun validate() {
        val typed = newPassword?.text?.toString().orEmpty()
        // A broken rule wins over empty fields. If the new password breaks a rule while the
        // confirmation is still empty, the reason is the rule's message, not "".
        val state: ValidationState<Boolean> = when {
            typed.isNotEmpty() && rules.checkPassword(typed) != null -> ValidationState.Failure(rules.checkPassword(typed)!!)
            // An empty reason means the form is incomplete but nothing typed breaks a rule.
            fields.any { it.text.isEmpty() } -> ValidationState.Failure("")
            else -> ValidationState.Success(true)
        }
        listener?.onValidated(state)
        // Set synchronously, so validate must run on the main thread, as text-change callbacks do.
        outcome.value = if (state is ValidationState.Failure) Outcome.failure(state.reason) else Outcome.success(true)
    }
}
