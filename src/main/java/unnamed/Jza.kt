package unnamed

/** timber.log.Timber under its obfuscated name: a(message) is Timber.d (see [Logger]). */
object Jza {
    @JvmStatic
    fun a(message: String) = Logger.debug(message)
}
