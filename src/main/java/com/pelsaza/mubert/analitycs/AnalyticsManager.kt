/*
 * Implements Analytics for a given Context and keeps start and end times of type Long, both
 * starting at zero. As written, the logging, login and sign-up methods do no work and return at
 * once.
 */
package com.pelsaza.mubert.analitycs

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import com.pelsaza.mubert.presentation.UserService

class AnalyticsManager(
    val context: Context
) : Analytics {
    /**
     * Zero marks a time that has not been set, and resetTimes sets both times back to it.
     */
    private var startTime: Long = 0L
    private var endTime: Long = 0L

    private fun resetTimes() {
        startTime = 0L
        endTime = 0L
    }

    override fun logButtonClick(categoryName: String?) {
    }

    override fun logNotificationButtonClick(buttonName: String?) {
    }

    override fun startLogStreamListening(preparedMedia: MediaMetadataCompat?) {
    }

    override fun stopLogStreamListening(preparedMedia: MediaMetadataCompat?) {
    }

    fun onUserLogin(service: UserService) {
    }

    fun trackSignUp(success: Boolean) {
    }
}
