package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's Player (ExoPlayer is not served): the playback state a player keeps. */
public interface Player {

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void release();
}
