package com.pelsaza.mubert.presentation

/** Where an auth screen was opened from (its PREV_SCREEN extra); it decides where a finished sign-in leads. */
object PassedScreen {
    const val MY_MUSIC = "my_music"
}

/** The screen event of a started session: the user is signed in. */
object StartSuccess

/** The service a user signed in with, as analytics reports it. */
enum class UserService { AUTH }
