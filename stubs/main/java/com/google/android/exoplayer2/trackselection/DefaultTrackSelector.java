package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer's DefaultTrackSelector (ExoPlayer is not served): there are no tracks to choose. */
public class DefaultTrackSelector extends TrackSelector {
}
