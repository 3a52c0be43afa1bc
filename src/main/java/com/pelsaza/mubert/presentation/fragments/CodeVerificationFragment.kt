/*
 * Code-entry step of registration. Each edit of the code field is stored in the activity-scoped
 * RegistrationViewModel, and the next and clear controls are enabled only while the field is
 * non-empty. Next submits the stored code for checking, and resend asks for a new verification.
 * ShowError events from the view model are written into tv_error. The host activity must implement
 * CodeVerificationListener or onAttach throws.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import kotlinx.android.synthetic.main.fragment_code_verification.*
import unnamed.RegistrationViewModel
import unnamed.disable
import unnamed.enable
import unnamed.hide
import unnamed.show

class CodeVerificationFragment : BaseFragment() {

    private lateinit var registrationViewModel: RegistrationViewModel
    private var listener: CodeVerificationListener? = null
    private val TAG by lazy { javaClass.simpleName }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(container?.context).inflate(R.layout.fragment_code_verification, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CodeVerificationListener) {
            listener = context
        } else throw RuntimeException("Interface")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken from the activity, so the same view model instance is seen by the host and by
        // other fragments of that activity.
        registrationViewModel = ViewModelProviders.of(activity!!).get(RegistrationViewModel::class.java)

        observeViewModel()
        addCodeWatcher()

        tv_error.text = ""

        iv_back.setOnClickListener {
            activity?.onBackPressed()
        }
        bt_next.setOnClickListener {
            // Clears the old error before each check, so only a ShowError from this attempt is
            // displayed.
            tv_error.text = ""
            // If code() returns null, nothing is submitted.
            registrationViewModel.code()?.let {
                registrationViewModel.checkCode(it)
            }
        }
        title.text = getString(R.string.sent_code_on)
        tv_resend.setOnClickListener {
            registrationViewModel.requestVerification()
        }
        iv_clear.setOnClickListener {
            et_code.setText("")
        }
    }

    private fun addCodeWatcher() {
        et_code.addTextChangedListener(CodeTextWatcher { code ->
            registrationViewModel.setCode(code)
            // Clearing with iv_clear also runs this watcher with an empty code. The next button is
            // then disabled and the clear icon hidden.
            if (TextUtils.isEmpty(code)) {
                bt_next.disable()
                iv_clear.hide()
            } else {
                bt_next.enable()
                iv_clear.show()
            }
        })
    }

    private fun observeViewModel() {
        // viewLifecycleOwner ends the observation when the view is destroyed, so events never
        // write to a view that is gone.
        registrationViewModel.viewState.observe(viewLifecycleOwner, Observer { state ->
            state?.list?.let { events ->
                for (it in events) {
                    it.getContentIfNotHandled()?.let { event ->
                        when (event) {
                            is ShowError -> {
                                tv_error.text = event.msg
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared on detach so that no reference to the old host is kept.
        listener = null
    }

    interface CodeVerificationListener {
    }
}
