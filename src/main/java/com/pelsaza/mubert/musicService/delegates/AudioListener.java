/*
 * Receives ExoPlayer audio callbacks; it is registered when ExoPlayerInitializer builds the player
 * and again in ExoPlayerDelegate.play(). Only the audio session id is acted on, by logging it
 * under the MubertExoPlayer tag, while attribute and volume changes defer to the interface
 * defaults.
 */
package com.pelsaza.mubert.musicService.delegates;

import timber.log.Timber;
import com.google.android.exoplayer2.audio.AudioAttributes;

public final class AudioListener implements com.google.android.exoplayer2.audio.AudioListener {
    @Override
    public void onAudioSessionId(int sessionId) {
        com.google.android.exoplayer2.audio.AudioListener.super.onAudioSessionId(sessionId);
        Timber.tag("MubertExoPlayer").d("onAudioSessionId -> " + sessionId);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        com.google.android.exoplayer2.audio.AudioListener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onVolumeChanged(float volume) {
        com.google.android.exoplayer2.audio.AudioListener.super.onVolumeChanged(volume);
    }
}
