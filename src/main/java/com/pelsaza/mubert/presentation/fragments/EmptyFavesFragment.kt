/*
 * Shows the empty-favourites screen, with text that depends on whether a user session exists.
 * Signed-out users also see a create-account button that launches SignUpActivity for a result.
 * When that activity returns with request code 111, the fragment tells its host through
 * SignUpListener. The listener is captured in onAttach only if the host implements it, and cleared
 * in onDetach.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.SignUpActivity
import unnamed.SignUpListener
import unnamed.UserSession
import unnamed.hide
import unnamed.show

class EmptyFavesFragment : BaseFragment() {

    private val TAG: String by lazy { javaClass.simpleName }
    var listener : SignUpListener? = null

    companion object {
        const val signUpTag : String = "SignUp"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_empty_faves, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A non-null current user counts as signed in. The check runs once per view creation, so
        // signing in later does not change this screen until the view is rebuilt.
        if (UserSession.currentUser() != null) {
        requireView().findViewById<Button>(R.id.bt_create_acc).hide()
            requireView().findViewById<TextView>(R.id.tv_create).text = getString(R.string.checkout_faves)
        } else {
            requireView().findViewById<Button>(R.id.bt_create_acc).show()
            requireView().findViewById<TextView>(R.id.tv_create).text = getString(R.string.create_account_tracking_prompt)
        }

        // The click listener is attached in both cases, but the button is hidden for signed-in
        // users.
        requireView().findViewById<Button>(R.id.bt_create_acc).setOnClickListener{
            val i = Intent(activity, SignUpActivity::class.java)
            // Request code 111 must match the branch in onActivityResult.
            startActivityForResult(i, 111)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode){
            // The callback fires for any result code, including cancellation, and only when a
            // listener is attached.
            111 -> listener?.onSignUpResult()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SignUpListener){
            // A host that does not implement SignUpListener gets no sign-up callback.
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the activity it has left.
        listener = null
    }
}
