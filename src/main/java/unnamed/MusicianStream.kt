package unnamed

/** A musician's stream (or a linked stream) to play: its id, title, hash and the deep link it may carry. */
open class MusicianStream(val sid: String, val title: String, val hash: String, val deepLink: String?)

class TrackInfo(sid: String, title: String, hash: String, deepLink: String?) : MusicianStream(sid, title, hash, deepLink)
