/*
 * Shows the account screen in a frame built in code and closes when PlayerViewModel reports a
 * logout. Removing the account swaps in the remove screen on the back stack, while logging out
 * goes through the view model.
 */
package com.pelsaza.mubert.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.PlayerViewModel
import com.pelsaza.mubert.presentation.fragments.AccountFragment
import com.pelsaza.mubert.presentation.fragments.RemoveUserFragment

/** The signed-in user's account (opened after a sign-in): log out or remove the account, which closes it. */
class ProfileActivity : AppCompatActivity(), AccountFragment.AccountListener {

    private lateinit var playerViewModel: PlayerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frame gets R.id.frame_fragment so that the fragment transactions below have a
        // container.
        setContentView(FrameLayout(this).apply { id = R.id.frame_fragment })
        playerViewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        // Only true finishes; false and null keep the screen open.
        playerViewModel.observeLoggedOut().observe(this, Observer { if (it == true) finish() })
        // On recreation the fragment manager restores the account screen, so it is added only
        // once.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.frame_fragment, AccountFragment.newInstance()).commit()
        }
    }

    override fun onRemoveAccount() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.frame_fragment, RemoveUserFragment.newInstance(), "RemoveUserFragment")
            .addToBackStack(null)
            .commit()
    }

    /** Nothing in the app changes the e-mail. */
    override fun onEmailUpdated(email: String) {
    }

    override fun onLogout() {
        playerViewModel.logOut()
    }

    companion object {
        fun createIntent(context: Context): Intent = Intent(context, ProfileActivity::class.java)
    }
}
