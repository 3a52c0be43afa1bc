/*
 * Collects an email address for either the login or the registration flow, chosen by a boolean
 * argument. onViewCreated reads the flag and takes the matching LoginViewModel or
 * RegistrationViewModel from the host activity, so that instance is shared with other fragments of
 * the same activity. A text listener tests every edit against the platform email pattern and
 * enables or disables the next button through the chosen view model. The next button moves to the
 * password step only when that view model allows it. In registration mode the fragment also
 * observes registration events for as long as its view lives.
 */
package com.pelsaza.mubert.presentation.fragments

import android.os.Bundle
import android.text.Editable
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import unnamed.LoginViewModel
import unnamed.RegistrationObserver
import unnamed.RegistrationViewModel
import java.util.regex.Pattern

class EmailFragment : BaseFragment() {
    /**
     * Android's built-in email-address regex, used by the text listener.
     */
    private val emailPattern = Patterns.EMAIL_ADDRESS
    /**
     * Only one of these two is assigned per instance, depending on the "registration" argument.
     * Reading the other one throws UninitializedPropertyAccessException.
     */
    lateinit var registrationViewModel : RegistrationViewModel
    lateinit var loginViewModel : LoginViewModel
    /**
     * Filled in onViewCreated from "PREV_SCREEN"; stays null when the argument is absent.
     */
    var previousScreen : String? = null

    companion object {
        /**
         * Both branches store the flag, so the bundle always contains "registration". prevScreen
         * may be null.
         */
        fun newInstance(registration : Boolean, prevScreen: String?) : EmailFragment {
            val fragment = EmailFragment()
            val args = Bundle()
            if (registration)
                args.putBoolean("registration", true)
            else
                args.putBoolean("registration", false)
            args.putString("PREV_SCREEN", prevScreen)
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater
            .from(container?.context)
            .inflate(R.layout.fragment_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        previousScreen = arguments?.getString("PREV_SCREEN")

        // A missing flag defaults to false, which selects login mode.
        if (!arguments!!.getBoolean("registration", false)) {
            loginViewModel = ViewModelProviders.of(activity!!).get(LoginViewModel::class.java)

            requireView().findViewById<Button>(R.id.bt_next).setOnClickListener {
                // The view model decides whether the step may advance; a click while it refuses
                // does nothing.
                if (loginViewModel.canProceedToPassword()) {
                    loginViewModel.navigateToPassword()
                }
            }
        }
        else {
            registrationViewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)
            // Called only in registration mode, after registrationViewModel is assigned, because
            // the observer reads it.
            observeRegistration()

            requireView().findViewById<Button>(R.id.bt_next).setOnClickListener {
                if (registrationViewModel.canProceedToPassword()) {
                    registrationViewModel.navigateToPassword()
                }
            }
        }

        // Must run after the branch above, since the listener calls whichever view model that
        // branch assigned.
        setupEmailField()

        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            // The back icon finishes the whole host activity instead of returning to a previous
            // fragment.
            requireActivity().finish()
        }

        requireView().findViewById<ImageView>(R.id.iv_clear).setOnClickListener{
            // Clearing the field triggers the text listener. An empty value fails the pattern, so
            // next is disabled.
            requireView().findViewById<EditText>(R.id.et_email).text.clear()
        }
    }

    /*
    * Checks if Editable sequence matches pattern.
    */
    private fun matchesPattern(email: Editable, pattern : Pattern) : Boolean {
        return pattern.matcher(email).matches()
    }

    /*
    * Sets listener for input field.
    */
    private fun setupEmailField(){
        // The single lambda is the afterTextChanged callback, so it runs after every edit with the
        // field's current content.
        requireView().findViewById<EditText>(R.id.et_email).addTextChangedListener { value ->
            // checking value for corresponding to creating account pattern
            if (value != null && matchesPattern(value, emailPattern)) {
                // The flag is read again on each edit and selects the same view model that
                // onViewCreated assigned.
                if(!arguments!!.getBoolean("registration")!!)
                    loginViewModel.enableNext()
                else
                    registrationViewModel.enableNext()
            }
            else {
                if(!arguments!!.getBoolean("registration")!!)
                    loginViewModel.disableNext()
                else
                    registrationViewModel.disableNext()
            }
        }
    }

    /*
    *   Sets up livedata observer for ui changes.
    */
    private fun observeRegistration(){
        // viewLifecycleOwner removes the observer when the view is destroyed, so a recreated view
        // does not stack duplicate observers.
        registrationViewModel.registrationEvent().observe(viewLifecycleOwner, RegistrationObserver(this))
    }
}
