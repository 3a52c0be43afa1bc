package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer's TrackSelector (ExoPlayer is not served). */
public abstract class TrackSelector {
}
