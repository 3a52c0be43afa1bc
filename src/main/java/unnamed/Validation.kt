package unnamed

import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import com.pelsaza.mubert.MubertApp
import com.pelsaza.mubert.R
import com.pelsaza.mubert.source.remote.Outcome

/** A form's validity: Success, or Failure with the reason (empty while a field is still empty). */
sealed class ValidationState<T> {
    class Success<T>(val value: T) : ValidationState<T>()
    class Failure<T>(val reason: String) : ValidationState<T>()
}

/** Told each time the validity of a form changes. */
interface ValidationListener<T> {
    fun onValidated(isValid: ValidationState<T>)
}

/** The password fields of a form that a validator watches, and the validity as an outcome for the screen. */
interface Validator {
    fun bindPassword(field: EditText)
    fun bindNewPassword(field: EditText)
    fun bindConfirmPassword(field: EditText)
    fun observeValidation(owner: LifecycleOwner, observer: androidx.lifecycle.Observer<in Outcome<Boolean>>)
}

/** The app's rules for passwords, with their messages. */
class ValidationRules(private val minPasswordLength: Int) {

    /** Null if [password] is long enough, else the message. */
    fun checkPassword(password: String): String? =
        if (password.length >= minPasswordLength) null
        else MubertApp.context.getString(R.string.validation_password_short, minPasswordLength)

    /** Null if [confirmation] repeats [password], else the message. */
    fun checkConfirmation(password: String, confirmation: String): String? =
        if (password == confirmation) null else MubertApp.context.getString(R.string.passwords_do_not_match)

    companion object {
        @JvmStatic
        fun defaults() = ValidationRules(6)
    }
}
