// Stand-in for ExoPlayer 2.11's com.google.android.exoplayer2.SimpleExoPlayer (not served). It keeps the player's
// state (IDLE/BUFFERING/READY, playWhenReady, volume) and calls its listeners on the main looper. Preparing a media
// source opens its URL with HttpURLConnection on a background thread: READY when the server answers 200, else a
// source error ("Unable to connect to <url>" when no connection, "Response code: <n>" for an HTTP error). No decoding.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps playback state only: unlike ExoPlayer, it decodes no media and renders nothing. prepare
 * just opens the source on a daemon thread and posts the outcome to the main looper, where the
 * preparation counter drops results of stale or stopped preparations.
 */
public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<AudioListener> audioListeners = new CopyOnWriteArraySet<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private boolean loading;
    private float volume = 1f;
    private int preparation;
    private boolean released;

    protected SimpleExoPlayer(Context context) {
    }

    protected SimpleExoPlayer(Context context, TrackSelector trackSelector) {
        this(context);
    }

    private int repeatMode;
    private int videoScalingMode;

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
    }

    public int getVideoScalingMode() {
        return videoScalingMode;
    }

    private MediaSource mediaSource;
    private long preparedAt;

    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    /** Milliseconds played since the source became ready (nothing is decoded; the clock runs while playing). */
    public long getCurrentPosition() {
        // When paused this gives 0, where ExoPlayer keeps the position it reached.
        return isPlaying() ? android.os.SystemClock.uptimeMillis() - preparedAt : 0L;
    }

    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        mediaSource = source;
        int current = ++preparation;
        loading = true;
        setState(STATE_BUFFERING);
        Thread thread = new Thread(() -> {
            ExoPlaybackException error = open(source);
            handler.post(() -> {
                if (current != preparation || released) return;
                loading = false;
                if (error == null) {
                    preparedAt = android.os.SystemClock.uptimeMillis();
                    setState(STATE_READY);
                } else {
                    for (EventListener listener : listeners) listener.onPlayerError(error);
                    setState(STATE_IDLE);
                }
            });
        }, "ExoPlayer:Loader");
        thread.setDaemon(true);
        thread.start();
    }

    private static ExoPlaybackException open(MediaSource source) {
        String url = source.getUri().toString();
        String scheme = source.getUri().getScheme();
        if ("file".equals(scheme)) {
            return new java.io.File(source.getUri().getPath()).isFile() ? null
                    : ExoPlaybackException.createForSource(new IOException("No file " + url));
        }
        if ("content".equals(scheme)) return null;
        HttpURLConnection connection;
        int code;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            for (Map.Entry<String, String> property : source.getRequestProperties().entrySet())
                connection.setRequestProperty(property.getKey(), property.getValue());
            code = connection.getResponseCode();
        } catch (IOException e) {
            return ExoPlaybackException.createForSource(new IOException("Unable to connect to " + url, e));
        }
        if (code != 200) {
            connection.disconnect();
            return ExoPlaybackException.createForSource(new IOException("Response code: " + code));
        }
        try (InputStream in = connection.getInputStream()) {
            while (in.read(new byte[4096]) >= 0) {
                // the bytes are not decoded
            }
        } catch (IOException ignored) {
            // what was read is enough: the server served the stream
        }
        return null;
    }

    private void setState(int newState) {
        boolean wasPlaying = isPlaying();
        state = newState;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
        if (wasPlaying != isPlaying()) for (EventListener listener : listeners) listener.onIsPlayingChanged(isPlaying());
    }

    public boolean isPlaying() {
        return playWhenReady && state == STATE_READY;
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        boolean wasPlaying = isPlaying();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
        if (wasPlaying != isPlaying()) for (EventListener listener : listeners) listener.onIsPlayingChanged(isPlaying());
    }

    public void stop() {
        stop(false);
    }

    /**
     * reset is ignored and the source stays in getMediaSource, whereas ExoPlayer drops the media
     * and position when reset is true.
     */
    public void stop(boolean reset) {
        preparation++;
        loading = false;
        setState(STATE_IDLE);
    }

    public void release() {
        released = true;
        preparation++;
        listeners.clear();
        audioListeners.clear();
        state = STATE_IDLE;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        for (AudioListener listener : audioListeners) listener.onVolumeChanged(volume);
    }

    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Both arguments are ignored, whereas ExoPlayer applies the attributes to its audio output
     * and, with handleAudioFocus, manages audio focus.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addAudioListener(AudioListener listener) {
        audioListeners.add(listener);
    }

    public void removeAudioListener(AudioListener listener) {
        audioListeners.remove(listener);
    }
}
