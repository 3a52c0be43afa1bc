package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.fragments.LoginPasswordFragment
import com.pelsaza.mubert.presentation.fragments.PasswordFragment
import kotlinx.android.synthetic.main.fragment_password.et_confirm_password
import kotlinx.android.synthetic.main.fragment_password.et_password
import kotlinx.android.synthetic.main.fragment_password.tv_error

// The click listeners, watchers and observers of the password screens: LoginPasswordFragment (sign-in, and the
// reset of a forgotten password) and PasswordFragment (the sign-up's password and its confirmation).

private fun LoginPasswordFragment.viewModel() = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)

private fun LoginPasswordFragment.field(id: Int) = findCachedView<EditText>(id)!!

private fun LoginPasswordFragment.showError(text: String) {
    findCachedView<TextView>(R.id.tv_error)?.text = text
}

/** A click listener running [onClick]. */
open class ScreenClickListener(private val onClick: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = onClick()
}

/** A TextWatcher running [onChange] after each change. */
open class ScreenTextWatcher(private val onChange: () -> Unit) : TextWatcher {
    override fun afterTextChanged(s: Editable?) = onChange()

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

/**
 * Next. Sign-in: the password is sent; once a reset code was e-mailed, the code and the new password (which must
 * pass the rules first). Sign-up: the password and its confirmation must pass the rules, then the account is made.
 */
class NextClickListener private constructor(onClick: () -> Unit) : ScreenClickListener(onClick) {

    constructor(fragment: LoginPasswordFragment) : this({
        val password = fragment.field(R.id.et_password).text.toString()
        val code = fragment.field(R.id.et_code)
        if (!code.isVisible) {
            fragment.viewModel().login(password)
        } else {
            val error = ValidationRules.defaults().checkPassword(password)
            if (error != null) fragment.showError(error) else fragment.viewModel().resetPassword(code.text.toString().trim(), password)
        }
    })

    constructor(fragment: PasswordFragment, @Suppress("UNUSED_PARAMETER") changePassword: Boolean) : this({
        fragment.registrationViewModel.submitPassword(fragment.et_password.text.toString(), fragment.et_confirm_password.text.toString())
    })
}

/** "Forgot password": a reset code is e-mailed to the account's address. */
class ForgotPasswordClickListener(fragment: LoginPasswordFragment) : ScreenClickListener({ fragment.viewModel().recoverPassword() })

/** Back: out of the reset (code) form, else to the e-mail step. */
class BackClickListener(fragment: LoginPasswordFragment) : ScreenClickListener({
    if (fragment.field(R.id.et_code).isVisible) fragment.resetFields() else fragment.back()
})

/** Clears the password. */
class ClearClickListener(fragment: LoginPasswordFragment) : ScreenClickListener({ fragment.field(R.id.et_password).setText("") })

/** Typing a password clears the last error. */
class PasswordWatcher(fragment: LoginPasswordFragment) : ScreenTextWatcher({ fragment.showError("") })

/** Shows the error of a password screen. */
class PasswordErrorObserver private constructor(private val show: (String) -> Unit) : Observer<Event<String>> {

    constructor(fragment: LoginPasswordFragment) : this({ fragment.showError(it) })

    constructor(fragment: PasswordFragment) : this({ fragment.tv_error.text = it })

    override fun onChanged(value: Event<String>) {
        value.getContentIfNotHandled()?.let(show)
    }
}

/**
 * Sign-in: once a reset code was e-mailed, the form asks for it and for the new password.
 * Sign-up: once the account is made, the host is told.
 */
class PasswordStateObserver private constructor(private val onTrue: () -> Unit) : Observer<Boolean> {

    constructor(fragment: LoginPasswordFragment) : this({
        showView(fragment.field(R.id.et_code).apply { setText("") })
        hideView(fragment.findCachedView<TextView>(R.id.tv_forgot_password)!!)
        fragment.field(R.id.et_password).apply {
            setText("")
            hint = fragment.getString(R.string.prompt_enter_new_password)
        }
    })

    constructor(fragment: PasswordFragment) : this({ (fragment.activity as? PasswordFragment.PasswordListener)?.onNextClicked() })

    override fun onChanged(value: Boolean) {
        if (value) onTrue()
    }
}

/** The passwords' match changed: Next follows it. */
class PasswordMatchObserver(private val fragment: PasswordFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) = fragment.updateNextButton()
}

/** Typing the password: Next follows whether both fields match. */
class PasswordTextWatcher(fragment: PasswordFragment) : ScreenTextWatcher({ fragment.updateNextButton() })

/** Typing the confirmation: Next follows whether both fields match. */
class ConfirmPasswordTextWatcher(fragment: PasswordFragment) : ScreenTextWatcher({ fragment.updateNextButton() })

/** Clears the password. */
class ClearPasswordClickListener(fragment: PasswordFragment) : ScreenClickListener({ fragment.et_password.setText("") })

/** Back: to the previous step. */
class PasswordBackClickListener(fragment: PasswordFragment) : ScreenClickListener({ fragment.back() })

/** Leaves the sign-up. */
class PasswordSettingsClickListener(fragment: PasswordFragment) : ScreenClickListener({ fragment.requireActivity().finish() })

private fun Fragment.back() = requireActivity().onBackPressedDispatcher.onBackPressed()
