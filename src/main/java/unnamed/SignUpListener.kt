package unnamed

/** The host told that sign-up finished. */
interface SignUpListener {
    fun onSignUpResult()
}
