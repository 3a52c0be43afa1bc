/*
 * Lets the user change their password with three text fields: current, new and confirm. The fields
 * are checked through the activity-scoped RegistrationViewModel. Each validation outcome from the
 * view model enables or disables the next button and sets its colour. Tapping next sends
 * changePassword only when the new and confirm texts are equal. Otherwise it shows a mismatch
 * message in tv_error, which also shows the view model's validation and request errors. When the
 * view model reports that the password changed, the fragment shows a toast and calls onBack on the
 * activity.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.pelsaza.mubert.R
import com.pelsaza.mubert.source.remote.Outcome
import unnamed.BackNavigation
import androidx.core.content.ContextCompat
import unnamed.Event
import androidx.lifecycle.Observer
import unnamed.RegistrationViewModel
import androidx.lifecycle.ViewModelProvider

class ChangePasswordFragment : BaseFragment(), BackNavigation {

    interface ChangePasswordListener

    companion object {
        /**
         * Stores the caller's screen name under "PREV_SCREEN"; onViewCreated reads it back from
         * the same key.
         */
        fun newInstance(screenFrom: String): ChangePasswordFragment {
            return ChangePasswordFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString("PREV_SCREEN", screenFrom)
                    }
                }
        }
    }

    /**
     * Set in onViewCreated from the activity's ViewModelProvider. This fragment shares that
     * instance with anything else asking the same activity, and the instance outlives this
     * fragment's view.
     */
    private lateinit var registrationViewModel: RegistrationViewModel
    /**
     * The views below are bound in onViewCreated and must not be used before it runs.
     */
    private lateinit var etPassword: EditText
    private lateinit var etNewPassword: EditText
    private lateinit var etConfirmPass: EditText
    private lateinit var ivClearOldPassField: ImageView
    private lateinit var ivClearNewPass: ImageView
    private lateinit var ivClearConfirmPass: ImageView

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        // onViewCreated hides the back icon with alpha 0. Posting to the view makes it visible
        // again after the current UI message finishes, not during onResume itself.
        requireView().findViewById<ImageView>(R.id.iv_back).post(
            object : Runnable {
                override fun run() {
                    requireView().findViewById<ImageView>(R.id.iv_back).alpha = 1f
                }
            }
        )
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(container?.context).inflate(
            R.layout.change_password_fragment,
            container,
            false
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity has to implement ChangePasswordListener.
        if (context is ChangePasswordListener) {
        } else {
            throw RuntimeException("Interface")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        etNewPassword = view.findViewById(R.id.et_new_password)
        etPassword = view.findViewById(R.id.et_password)
        etConfirmPass = view.findViewById(R.id.et_confirm_password)
        ivClearOldPassField = view.findViewById(R.id.iv_clear_pass_field)
        ivClearNewPass = view.findViewById(R.id.iv_clear_newpass)
        ivClearConfirmPass = view.findViewById(R.id.iv_clear_confirm_pass)

        requireView().findViewById<TextView>(R.id.tv_error).text = ""
        // Scoped to the activity rather than the fragment, so passwordChanged and the error events
        // come from the same view model instance that other screens of the activity use.
        registrationViewModel = ViewModelProvider(activity!!).get(RegistrationViewModel::class.java).apply {
            passwordChanged.observe(viewLifecycleOwner, object : Observer<Event<Boolean>?> {
                override fun onChanged(saved: Event<Boolean>?) {
                    // Reacts only when getContentIfNotHandled returns content, and only when that
                    // content is true; false or null does nothing.
                    saved?.getContentIfNotHandled()?.let {
                        if (it) {
                            Toast.makeText(
                                context,
                                getString(R.string.password_changed), Toast.LENGTH_SHORT
                            ).show()
                            activity?.let { a ->
                                a.onBack()
                            }
                        }
                    }
                }
            })
            // The three fields are bound as current, new and confirm, in that order. The observer
            // then maps the combined outcome to the button state.
            setupValidation {
                bindPassword(etPassword)
                bindNewPassword(etNewPassword)
                bindConfirmPassword(etConfirmPass)
                observeValidation(viewLifecycleOwner, Observer<Outcome<Boolean>> { outcome ->
                    if (outcome is Outcome.Success) {
                        requireView().findViewById<TextView>(R.id.tv_error).text = ""
                        requireView().findViewById<Button>(R.id.bt_next)?.isClickable = true
                        requireView().findViewById<Button>(R.id.bt_next)
                            ?.setBackgroundColor(context?.let { it1 ->
                                ContextCompat.getColor(it1, R.color.grey_dg_active)
                            } ?: throw NullPointerException())
                    } else {
                        requireView().findViewById<Button>(R.id.bt_next)?.isClickable = false
                        requireView().findViewById<Button>(R.id.bt_next)
                            ?.setBackgroundColor(context?.let { it1 ->
                                ContextCompat.getColor(it1, R.color.khaki_two)
                            } ?: throw NullPointerException())
                    }
                })
            }
        }
        val screenNameFrom: String? = arguments?.getString("PREV_SCREEN")
        // Sets the button's starting colour to the active grey before any validation outcome
        // arrives. Its clickable state is left unchanged.
        requireView().findViewById<Button>(R.id.bt_next)
            .setBackgroundColor(context?.let { context ->
                ContextCompat.getColor(context, R.color.grey_dg_active)
            } ?: throw NullPointerException())


        setupErrorObservers()
        ivClearOldPassField.setOnClickListener {
            etPassword.setText("")
        }
        ivClearNewPass.setOnClickListener {
            etNewPassword.setText("")
        }
        ivClearConfirmPass.setOnClickListener {
            etConfirmPass.setText("")
        }
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            activity?.let { a ->
                a.onBack()
            }
        }
        requireView().findViewById<Button>(R.id.bt_next).setOnClickListener {
            // Compares plain text, so "abc1" against "abc2" shows the mismatch message and sends
            // nothing. The view model then receives the current and new passwords, not the confirm
            // field.
            if (etNewPassword.text.toString() != etConfirmPass.text.toString()) {
                requireView().findViewById<TextView>(R.id.tv_error).text = getString(R.string.passwords_do_not_match)
            } else {
                registrationViewModel.changePassword(etPassword.text.toString(), etNewPassword.text.toString())
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_settings).setOnClickListener {
            // Removes this fragment and any AccountFragment, found by their simple class names as
            // tags, in one transaction. A tag with no fragment is skipped.
            activity!!.supportFragmentManager.beginTransaction().run {
                activity!!.supportFragmentManager.findFragmentByTag(ChangePasswordFragment::class.java.simpleName)?.let { this.remove(it) }
                activity!!.supportFragmentManager.findFragmentByTag(AccountFragment::class.java.simpleName)
                    ?.let { this.remove(it) }
                commit()
            }
        }
        requireView().findViewById<ImageView>(R.id.iv_back)?.alpha = 0f
    }

    private fun setupErrorObservers() {
        // Validation and request errors both write to the same tv_error view, so the later event
        // replaces the earlier text.
        registrationViewModel.validationError.observe(viewLifecycleOwner, object : Observer<Event<String>?> {
            override fun onChanged(error: Event<String>?) {
                requireView().findViewById<TextView>(R.id.tv_error).text = error!!.getContentIfNotHandled()
            }
        })
        registrationViewModel.requestError.observe(viewLifecycleOwner, object : Observer<Event<String>?> {
            override fun onChanged(error: Event<String>?) {
                requireView().findViewById<TextView>(R.id.tv_error).text = error!!.getContentIfNotHandled()
            }
        })
    }
}
