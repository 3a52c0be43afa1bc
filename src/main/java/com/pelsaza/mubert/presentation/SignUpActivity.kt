/*
 * Sign-up screen offering email sign-up, a switch to sign-in, Facebook login and links to the
 * terms and privacy pages. After a successful sign-up it opens MyMusicActivity or ProfileActivity,
 * chosen from the PREV_SCREEN extra. Login results come as LiveData from AuthViewModel, either
 * from the Facebook click or from onActivityResult, and go to outcomeObserver. Events from the
 * view model's viewState also hide the loading dialog and, on StartSuccess, log the login. The
 * email path starts SignUpPasswordActivity with request code 111 and closes this screen when that
 * returns RESULT_OK.
 */
package com.pelsaza.mubert.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.facebook.CallbackManager
import com.google.android.material.snackbar.Snackbar
import com.pelsaza.mubert.R
import com.pelsaza.mubert.analitycs.AnalyticsManager
import com.pelsaza.mubert.presentation.fragments.LoadingFragment
import com.pelsaza.mubert.source.remote.Outcome
import unnamed.AuthViewModel

class SignUpActivity : AppCompatActivity() {

    private val analytics by lazy { AnalyticsManager(this) }
    /**
     * Created in onCreate and passed to loginFacebook. It is set to null after a failed outcome.
     */
    private var callbackManager: CallbackManager? = null
    private lateinit var authViewModel: AuthViewModel
    private var prevScreen: String? = null
    private val loadingFragment = LoadingFragment()

    /**
     * Any outcome that is not Success is cast to Outcome.Failure, and its exception message is
     * shown.
     */
    private val outcomeObserver = Observer<Outcome<Boolean>> { outcome ->
        when (outcome) {
            is Outcome.Success -> {
                setLoading(false)
                startActivity(
                    if (prevScreen == PassedScreen.MY_MUSIC)
                        MyMusicActivity.createIntent(this)
                    else
                        ProfileActivity.createIntent(this)
                )
            }
            else -> {
                handleFailure(outcome, this)
                setLoading(false)
                showError((outcome as Outcome.Failure).e.message)
                callbackManager = null
            }
        }
    }

    private fun showError(msg: String?) {
        findViewById<ConstraintLayout>(R.id.cl_root)?.let {
            // A null message falls back to the bad_connection_err_str text. No snackbar is shown
            // when the cl_root view is not found.
            Snackbar.make(it, msg ?: getString(R.string.bad_connection_err_str), Snackbar.LENGTH_SHORT).apply {
                view.setBackgroundColor(ContextCompat.getColor(this@SignUpActivity, android.R.color.holo_red_dark))
            }.show()
        }
    }

    private fun setupListeners() {
        findViewById<Button>(R.id.bt_sign_up).setOnClickListener {
            // Request code 111 is matched in onActivityResult to spot the email sign-up result.
            startActivityForResult(
                SignUpPasswordActivity.createIntent(
                    this, false, prevScreen
                ), 111
            )
        }
        findViewById<TextView>(R.id.tv_have_account).setOnClickListener {
            startActivity(
                SignInActivity.createIntent(this, prevScreen)
            )
        }
        findViewById<ImageView>(R.id.iv_fb).setOnClickListener {
            setLoading(true)
            // The observer is removed before it is added, so repeated clicks that return the same
            // LiveData do not attach outcomeObserver twice. A null result observes nothing.
            authViewModel.loginFacebook(this, callbackManager)?.let {
                it.removeObserver(outcomeObserver)
                it.observe(this, outcomeObserver)
            }
        }
        findViewById<TextView>(R.id.tv_terms).setOnClickListener {
            viewTerms()
        }
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener {
            viewPrivacy()
        }
        findViewById<ImageView>(R.id.imageView4).setOnClickListener {
            finish()
        }
    }

    private fun setLoading(active: Boolean) {
        if (active) {
            loadingFragment.show(supportFragmentManager, "Loading")
        } else {
            // Errors from dismissing the dialog, for example when it is not currently shown, are
            // ignored so that hiding the loading state never crashes.
            try {
                loadingFragment.dismiss()
            } catch (ex: Exception) {
            }
        }
    }

    private fun observeViewModel() {
        authViewModel.viewState.observe(this, Observer { state ->
            state?.list?.let { events ->
                for (it in events) {
                    // Only events whose content is returned here are acted on. StartSuccess
                    // navigates and logs a login; any other event only hides the loading dialog.
                    it.getContentIfNotHandled()?.let { event ->
                        when (event) {
                            is StartSuccess -> {
                                setLoading(false)
                                startActivity(
                                    if (prevScreen == PassedScreen.MY_MUSIC)
                                        MyMusicActivity.createIntent(this)
                                    else
                                        ProfileActivity.createIntent(this)
                                )
                                analytics.onUserLogin(UserService.AUTH)
                            }
                            else -> {
                                setLoading(false)
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        authViewModel = ViewModelProviders.of(this).get(AuthViewModel::class.java)
        callbackManager = CallbackManager.Factory.create()

        // A missing extra leaves this null, and any value other than PassedScreen.MY_MUSIC leads
        // to ProfileActivity after login.
        prevScreen = intent?.extras?.getString("PREV_SCREEN")

        setupListeners()
        observeViewModel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Code 111 is the email sign-up screen. Every other request code goes to the view model's
        // handleResult, whose LiveData is observed the same way as the Facebook click.
        when (requestCode) {
            111 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Passes RESULT_OK on to this screen's own caller. A cancelled email sign-up
                    // leaves this screen open.
                    setResult(resultCode)
                    finish()
                }
            }
            else -> {
                authViewModel.run {
                    handleResult(requestCode, resultCode, data).run {
                        removeObserver(outcomeObserver)
                        observe(this@SignUpActivity, outcomeObserver)
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * The extra key must match the one read in onCreate, and a null prevScreen is stored as a
         * null extra.
         */
        fun createIntent(context: Context, prevScreen: String?): Intent {
            return Intent(context, SignUpActivity::class.java)
                .putExtra("PREV_SCREEN", prevScreen)
        }
    }
}
