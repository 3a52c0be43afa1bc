/*
 * Holds string constants grouped by use: keys in Prefs, Flurry release and debug keys in Api, and
 * custom action names with their argument keys in MusicServiceCustomAction. Every value is a
 * compile-time const, so callers get the literal string inlined.
 */
package com.pelsaza.mubert.utils

object Constants {

    object Prefs {

        const val ALL_CATEGORIES = "categories"
        const val CURRENT_CATEGORY_KEY = "current_category"
        const val ON_BOARDING_PASSED_KEY = "on_boarding_passed"
        const val INTRO_TEXT_PASSED_KEY = "welcome_passed"
    }

    object Api {

        /**TODO replace with your key*/
        const val FLURRY_RELEASE_KEY = "YOUR_FLURRY_RELEASE_KEY"
        const val FLURRY_DEBUG_KEY = "YOUR_FLURRY_DEBUG_KEY"
    }

    object MusicServiceCustomAction {

        const val CHANGE_PLAYLIST = "change_playlist"
        const val CHANGE_STREAM = "change_stream"
        const val CATEGORY_KEY = "category"
        const val PARENT_KEY = "parent_tab"
        const val RESIZE_PLAYLIST = "playlist_upgrade"
        const val CATEGORY_SIZE = "size"
        const val PLAY_RANDOM_ON_FIRST_LAUNCH = "on_launch"
    }
}
