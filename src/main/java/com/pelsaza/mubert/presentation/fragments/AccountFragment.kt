/*
 * Account screen that shows the player's profile email and offers password, remove-account and
 * logout actions. When there is no profile, it shows only a sign-up or sign-in prompt on the
 * password row. Both states open EnterPasswordActivity only when the player's flow type is AUTH.
 * The host activity must implement AccountListener or onAttach throws, and the listener is dropped
 * again on detach.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import kotlinx.android.synthetic.main.fragment_account.*
import unnamed.AccountViewModel
import unnamed.MubertApp
import unnamed.show

class AccountFragment : BaseFragment() {

    private var listener: AccountListener? = null
    private var viewModel: AccountViewModel? = null
    /**
     * Read once, when the fragment object is created, so a profile that changes later only shows
     * after a new instance is made.
     */
    private val profile = MubertApp.player.profile
    private val TAG by lazy { javaClass.simpleName }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that click handlers that fire after detach reach no old host.
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(container?.context).inflate(R.layout.fragment_account, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AccountListener) {
            listener = context
        } else throw RuntimeException("Interface")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taken from the activity, so the fragment shares the host's AccountViewModel instance.
        // activity!! throws if the fragment is not attached.
        viewModel = ViewModelProviders.of(activity!!).get(AccountViewModel::class.java)

        if (profile == null) {
            bindEmptyProfile()
        } else {
            bindProfile()
        }
        iv_back.setOnClickListener {
            activity?.onBackPressed()
        }
    }

    private fun bindProfile() {
        // A null email is shown as an empty string.
        tv_email.text = profile?.email ?: ""
        tv_password.setOnClickListener {
            if (MubertApp.player.flowType == FlowType.AUTH)
                startActivity(EnterPasswordActivity.createIntent(requireContext(),false))
        }
        tv_remove.setOnClickListener {
            listener?.onRemoveAccount()
        }
        // The logout row is made visible only in this branch; the empty-profile branch never calls
        // show on it.
        tv_logout.show()
        tv_logout.setOnClickListener {
            listener?.onLogout()
        }
    }

    private fun bindEmptyProfile() {
        tv_email.text = ""
        // Without a profile, the password row becomes the sign-up or sign-in prompt, and the
        // remove row is blanked and gets no click handler.
        tv_password.text = getString(R.string.sign_up_or_sign_in)
        tv_remove.text = ""
        tv_password.setOnClickListener {
            if (MubertApp.player.flowType == FlowType.AUTH)
                startActivity(EnterPasswordActivity.createIntent(requireContext(),false))
        }
    }

    companion object {
        fun newInstance(): AccountFragment {
            return AccountFragment()
        }
    }

    interface AccountListener {
        fun onRemoveAccount()
        fun onEmailUpdated(email: String)
        fun onLogout()
    }
}
