/*
 * Holds the analytics event names and parameter keys as string constants, plus the logging
 * interface that implementations fill in.
 */
package com.pelsaza.mubert.analitycs

import android.support.v4.media.MediaMetadataCompat

const val MAIN_PAGE_BTNS_CLICK_EVENT = "mainpage_button_click"
const val NOTIFICATION_BTNS_CLICK_EVENT = "notification_button_click"
const val START_LISTENING_EVENT = "stream_listening"

const val CATEGORY_KEY = "category"
const val BUTTON_NAME_KEY = "button"
const val DURATION_KEY = "duration"
const val START_TIME_KEY = "start_time"
const val END_TIME_KEY = "end_time"
const val LINK_KEY = "link"

/**
 * Every method takes a nullable argument, so implementations must accept null categories, button
 * names and media metadata.
 */
interface Analytics {
    fun logButtonClick(categoryName: String?)
    fun logNotificationButtonClick(buttonName: String?)

    fun startLogStreamListening(preparedMedia: MediaMetadataCompat?)
    fun stopLogStreamListening(preparedMedia: MediaMetadataCompat?)
}
