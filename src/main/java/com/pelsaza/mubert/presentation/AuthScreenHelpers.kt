package com.pelsaza.mubert.presentation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.pelsaza.mubert.R
import com.pelsaza.mubert.source.remote.Outcome
import timber.log.Timber

// Helpers of the auth screens.

/** Logs a failed outcome of [activity]'s request (the screen shows the message itself). */
fun handleFailure(outcome: Outcome<*>, activity: Activity) {
    Timber.w("%s: %s", activity.javaClass.simpleName, (outcome as? Outcome.Failure<*>)?.error ?: outcome)
}

/** The failure as an exception carrying its error text. */
val Outcome.Failure<*>.e: Throwable
    get() = Exception(error)

/** Opens the terms of use in the browser. */
fun Activity.viewTerms() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_link))))
}

/** Opens the privacy policy in the browser. */
fun Activity.viewPrivacy() {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link))))
}
