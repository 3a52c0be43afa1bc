package unnamed

/** Whether the catalogue has been loaded in this process. */
object StreamsCache {
    fun isLoaded(): Boolean = ServiceLocator.unitsManager.pages.isNotEmpty()
}
