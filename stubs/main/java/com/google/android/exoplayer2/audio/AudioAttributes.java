// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.audio.AudioAttributes (not served).
package com.google.android.exoplayer2.audio;

public class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes();
}
