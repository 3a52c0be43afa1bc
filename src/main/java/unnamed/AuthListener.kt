package unnamed

/** The host of the sign-up sheet (SignUpFragment): e-mail sign-up or sign-in, the privacy policy, the result. */
interface AuthListener : SignUpListener {
    fun goToSignupWithMail()
    fun goToSignInWithMail()
    fun openPrivacy()
}
