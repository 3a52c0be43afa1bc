// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.source.TrackGroupArray (not served): only a type in Player.EventListener's
// signatures; the stand-in player never makes one.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
    private TrackGroupArray() {
    }
}
