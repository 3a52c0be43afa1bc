package com.pelsaza.mubert.musicService.delegates

/**
 * The kind of delegate that resumes by itself after a soft mix (the controller goes back to Playing when such a leader
 * reports playing while paused). No such delegate is built: the server mixes inside the one stream ExoPlayer plays.
 */
abstract class SoftMixDelegate : PlaybackDelegate()
