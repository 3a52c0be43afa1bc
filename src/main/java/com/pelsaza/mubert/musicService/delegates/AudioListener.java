package com.pelsaza.mubert.musicService.delegates;

import timber.log.Timber;
import unnamed.AudioAttributesInfo;
import unnamed.AudioEventListener;
import unnamed.AudioEventListenerDefaults;

public final class AudioListener implements AudioEventListener {
    @Override
    public void onAudioSessionId(int sessionId) {
        AudioEventListenerDefaults.onAudioSessionId(this, sessionId);
        Timber.tag("MubertExoPlayer").d("onAudioSessionId -> " + sessionId);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributesInfo audioAttributes) {
        AudioEventListenerDefaults.onAudioAttributesChanged(this, audioAttributes);
    }

    @Override
    public void onVolumeChanged(float volume) {
        AudioEventListenerDefaults.onVolumeChanged(this, volume);
    }
}
