package unnamed

import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.Observer
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.RegistrationEvent
import com.pelsaza.mubert.presentation.fragments.EmailFragment

/** The sign-up's e-mail step (EmailFragment): Next requests the code for the e-mail typed; the server's refusal is shown. */
class RegistrationObserver(private val fragment: EmailFragment) : Observer<Event<RegistrationEvent>> {

    override fun onChanged(value: Event<RegistrationEvent>) {
        when (val event = value.getContentIfNotHandled()) {
            RegistrationEvent.Submit -> fragment.registrationViewModel.requestVerificationCode(
                fragment.requireView().findViewById<EditText>(R.id.et_email).text.toString().trim()
            )
            is RegistrationEvent.Refused -> Toast.makeText(fragment.requireContext(), event.message.orEmpty(), Toast.LENGTH_LONG).show()
            null -> Unit
        }
    }
}
