/*
 * Shows a full-width, bottom-anchored dialog offering email sign-up, sign-in, Facebook sign-in,
 * privacy and close actions, each passed to the host through AuthListener. The host must implement
 * AuthListener or attaching fails. Facebook sign-in goes through the activity-scoped
 * AuthViewModel. Its result comes back through onActivityResult, which observes the view model's
 * outcome to dismiss the dialog. analytics and authViewModel are set only in onViewCreated, so
 * results must arrive after the view exists.
 */
package com.pelsaza.mubert.presentation.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.pelsaza.mubert.R
import com.pelsaza.mubert.source.remote.Outcome
import unnamed.Analytics
import unnamed.AuthListener
import unnamed.AuthViewModel
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer

class SignUpFragment : DialogFragment() {

    private var listener: AuthListener? = null
    private lateinit var analytics: Analytics
    private lateinit var authViewModel: AuthViewModel
    var email: String? = null

    companion object {
        var TAG = "SignUp"
            private set
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onStart() {
        super.onStart()
        // Applied again once the dialog is showing, so the window spans the screen width and wraps
        // its content height.
        dialog?.window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCancelable(true)
        dialog?.setCanceledOnTouchOutside(true)
        // The attributes are changed in place and then assigned back, so the window applies the
        // new width.
        dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            dialog?.window?.attributes = this
        }
        return inflater.inflate(R.layout.fragment_sign_up, container, false)
    }

    override fun getTheme() = R.style.FullWidthBottomSheet

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 111 is handled here, and only RESULT_OK counts as a successful sign-up; every other
        // code goes to the view model.
        if (requestCode == 111) {
            if (resultCode == Activity.RESULT_OK) {
                analytics.trackSignUp(true)
                listener?.onSignUpResult()
            }
        } else {
            authViewModel.handleActivityResult(requestCode, resultCode, data).apply {
                // Removing the observer first keeps a single registration if the same live data is
                // returned on a later result.
                removeObserver(outcomeObserver)
                observe(this@SignUpFragment, outcomeObserver)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AuthListener) {
            listener = context
        } else throw RuntimeException("Interface")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analytics = Analytics(view.context)
        // Scoped to the activity, so this instance is shared with anything else using the same
        // activity.
        authViewModel =
            ViewModelProviders.of(requireActivity()).get(AuthViewModel::class.java)
        requireView().findViewById<Button>(R.id.bt_sign_up).setOnClickListener {
            listener?.goToSignupWithMail()
        }
        requireView().findViewById<TextView>(R.id.tv_have_account).setOnClickListener {
            listener?.goToSignInWithMail()
        }
        requireView().findViewById<ImageView>(R.id.iv_fb).setOnClickListener {
            // The dialog closes before sign-in starts; the outcome observer calls dismiss again
            // later.
            dismiss()
            authViewModel.signIn("facebook")
        }
        requireView().findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            listener?.openPrivacy()
        }
        requireView().findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }
    }

    private val outcomeObserver = Observer<Outcome<Boolean>> { outcome ->
        outcome.peek {
            dismiss()
        }
    }
}
