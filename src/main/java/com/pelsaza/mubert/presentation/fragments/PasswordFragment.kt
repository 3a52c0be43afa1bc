/*
 * Shows the password step of registration, or a change-password form when the change flag argument
 * is true. The view model comes from the activity, so its state is shared with other fragments of
 * that activity. This fragment observes the view model's password state and error message, and
 * observes the match state only in change mode. In the other mode both fields get text watchers,
 * and updateNextButton enables the next button only when the two fields hold the same non-empty
 * text. Clicks go to listener classes that receive this fragment.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import kotlinx.android.synthetic.main.fragment_password.*
import unnamed.ClearPasswordClickListener
import unnamed.ConfirmPasswordTextWatcher
import unnamed.NextClickListener
import unnamed.PasswordBackClickListener
import unnamed.PasswordErrorObserver
import unnamed.PasswordMatchObserver
import unnamed.PasswordSettingsClickListener
import unnamed.PasswordStateObserver
import unnamed.PasswordTextWatcher
import unnamed.RegistrationViewModel

class PasswordFragment : BaseFragment() {

  /**
   * lateinit: it is set in onViewCreated, so reading it before the view exists throws.
   */
  lateinit var registrationViewModel: RegistrationViewModel
  /**
   * Holds the host activity as a callback, only between onAttach and onDetach.
   */
  private var listener: PasswordListener? = null
  private var previousScreen: String? = null
  private val TAG by lazy { this::class.java.canonicalName }

  /**
   * --------------------------------------------------------------------------------------------
   * LIFECYCLE
   * --------------------------------------------------------------------------------------------
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return LayoutInflater.from(container?.context)
      .inflate(R.layout.fragment_password, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The host must implement PasswordListener; attaching to any other context fails with a
    // RuntimeException.
    if (context is PasswordListener) {
      listener = context
    } else {
      throw RuntimeException("Interface")
    }
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    tv_error.text = ""
    // Scoped to the activity rather than the fragment, so every fragment of that activity that
    // asks for a RegistrationViewModel gets this same instance.
    registrationViewModel = ViewModelProviders.of(activity!!)
        .get(RegistrationViewModel::class.java)
    previousScreen = arguments?.getString("PREV_SCREEN")
    // arguments!! requires the fragment to be built with a Bundle, as newInstance does. The flag
    // defaults to false when the key is absent.
    val changePassword = arguments!!.getBoolean(ARG_CHANGE_PASSWORD, false)
    // Change mode swaps both hints, observes the match state and colours the button as active from
    // the start, without touching isClickable.
    if (changePassword) {
      et_password.hint = getString(R.string.prompt_enter_new_password)
      et_confirm_password.hint = getString(R.string.prompt_confirm_new_password)
      registrationViewModel.matchState().observe(viewLifecycleOwner, PasswordMatchObserver(this))
      bt_next.setBackgroundColor(
          resources.getColor(R.color.grey_dg_active)
      )
    } else {
      addPasswordWatchers()
    }
    observeViewModel()

    iv_clear.setOnClickListener(ClearPasswordClickListener(this))
    iv_back.setOnClickListener(PasswordBackClickListener(this))
    // The listener receives the same mode flag read above.
    bt_next.setOnClickListener(NextClickListener(this, changePassword))
    iv_settings.setOnClickListener(PasswordSettingsClickListener(this))
  }

  /**
   * --------------------------------------------------------------------------------------------
   * INTERFACES
   * --------------------------------------------------------------------------------------------
   */
  interface PasswordListener {
    fun onNextClicked()
  }

  /**
   * --------------------------------------------------------------------------------------------
   * FUNCTIONS
   * --------------------------------------------------------------------------------------------
   */
  private fun addPasswordWatchers() {
    et_password.addTextChangedListener(PasswordTextWatcher(this))
    et_confirm_password.addTextChangedListener(ConfirmPasswordTextWatcher(this))
  }

  private fun observeViewModel() {
    // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
    // again on the next onViewCreated.
    registrationViewModel.passwordState().observe(viewLifecycleOwner, PasswordStateObserver(this))
    registrationViewModel.errorMessage().observe(viewLifecycleOwner, PasswordErrorObserver(this))
  }

  /**
   * True only when both fields are non-empty and hold equal text: "abc"/"abc" gives true, while
   * "abc"/"abd" or ""/"" gives false.
   */
  private fun passwordsMatch(): Boolean {
    return et_password.text.isNotEmpty() &&
        et_confirm_password.text.isNotEmpty() &&
        et_password.text.toString() ==
        et_confirm_password.text.toString()
  }

  /**
   * Clears any shown error. When the passwords match, the next button becomes clickable with the
   * active colour; when they do not, it becomes unclickable with the khaki colour.
   */
  fun updateNextButton() {
    tv_error.text = ""
    if (passwordsMatch()) {
      bt_next.isClickable = true
      bt_next.setBackgroundColor(
          resources.getColor(R.color.grey_dg_active)
      )
    } else {
      bt_next.isClickable = false
      bt_next.setBackgroundColor(
          resources.getColor(R.color.khaki_two)
      )
    }
  }

  companion object {
    private const val ARG_CHANGE_PASSWORD = "change_password"
    fun newInstance(
      changePassword: Boolean,
      screenFrom: String
    ): PasswordFragment {
      // The key "PREV_SCREEN" is written here and read back with the same literal in
      // onViewCreated, so both places must change together.
      val fragment =
        PasswordFragment()
      val bundle = Bundle()
      bundle.putBoolean(ARG_CHANGE_PASSWORD, changePassword)
      bundle.putString("PREV_SCREEN", screenFrom)
      fragment.arguments = bundle
      return fragment
    }
  }
}
