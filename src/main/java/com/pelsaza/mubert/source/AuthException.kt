package com.pelsaza.mubert.source

/** The API refused the user's session. */
class AuthException(message: String?) : Exception(message)
