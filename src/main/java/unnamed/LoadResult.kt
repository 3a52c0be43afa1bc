package unnamed

/** The outcome of loading the catalogue. */
abstract class LoadResult

abstract class LoadState : LoadResult()

open class LoadFailure(val message: String) : LoadState()

class LoadError(message: String) : LoadFailure(message)

object LoadSuccess : LoadState()

/** What the player asks the screen to show. */
interface UiEvent

class PlayCommandEvent(val unit: com.pelsaza.mubert.source.local.data.UnitViewObject?, val autoPlay: Boolean) : UiEvent

class NetworkStateEvent(val connected: Boolean) : UiEvent

class ProgressEvent(val show: Boolean) : UiEvent
