/*
 * Translates ExoPlayer events into ExoPlayerDelegate state and PlayerContract callbacks. Every
 * state change is copied into the delegate's playerState, and the isPrepared flag makes onReady
 * fire once per transition into ready. Stops outside buffering stop the playback tracker and
 * report onPlaybackStopped, discontinuities are forwarded, and source errors from failed
 * connections are sorted by the current network state into unreachable-server or no-network
 * callbacks. The same instance is registered by ExoPlayerInitializer and by
 * ExoPlayerDelegate.play().
 */
package com.pelsaza.mubert.musicService.delegates;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.pelsaza.mubert.utils.NetworkUtil;

import unnamed.AppComponents;
import timber.log.Timber;
import unnamed.PlayerContract;

public final class PlayerEventListener implements Player.EventListener {

    /**
     * True once onReady has been reported for the current ready period; idle or buffering clears
     * it so the next ready reports again.
     */
    public boolean isPrepared = false;
    /**
     * Logged with each state change and reset to false when the player becomes ready.
     */
    public boolean isBufferingStarted = false;
    public final ExoPlayerDelegate exoPlayerDelegate;

    public PlayerEventListener(ExoPlayerDelegate exoPlayerDelegate) {
        this.exoPlayerDelegate = exoPlayerDelegate;
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isShuffleModeEnabled) {
        Player.EventListener.super.onShuffleModeEnabledChanged(isShuffleModeEnabled);
    }

    /**
     * A false isPlaying counts as a stop unless the stored state is buffering. Example: if a stall
     * has already stored Player.STATE_BUFFERING the event is ignored, while a pause with the
     * stored state ready stops the tracker and calls onPlaybackStopped.
     */
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
        Timber.i("Playing changed " + isPlaying + " With state " + ExoPlayerDelegate.getPlayerState(exoPlayerDelegate));

        if (!isPlaying && ExoPlayerDelegate.getPlayerState(exoPlayerDelegate) != Player.STATE_BUFFERING) {
            AppComponents.Companion.getPlaybackTracker().stop();
            PlayerContract.Callback callback = exoPlayerDelegate.getCallback();
            if (callback != null) {
                callback.onPlaybackStopped();
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.EventListener.super.onPlaybackParametersChanged(parameters);
        Timber.i("onPlaybackParametersChanged " + parameters);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    /**
     * The state is stored before the switch for every value, including ended, which the switch
     * itself ignores.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        ExoPlayerDelegate.setPlayerState(exoPlayerDelegate, playbackState);
       Timber.tag("MubertExoPlayer")
            .d("State: " + playbackState + ", playWhenReady --- " + playWhenReady +
                ", isPrepared --- " + isPrepared + ", isBufferingStarted --- " + isBufferingStarted);
        // Idle and buffering clear the prepared flag; ready reports readiness once per preparation
        switch (playbackState) {
            case Player.STATE_IDLE:
            case Player.STATE_BUFFERING:
                if (isPrepared) {
                    isPrepared = false;
                }

                break;
            // Example: READY, then BUFFERING during a stall, then READY again calls onReady twice,
            // because buffering cleared isPrepared in between.
            case Player.STATE_READY:
                if (!isPrepared) {
                    isPrepared = true;
                    isBufferingStarted = false;
                    PlayerContract.Callback callback = exoPlayerDelegate.getCallback();
                    if (callback != null) {
                        callback.onReady();
                    }
                }

                break;
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Player.EventListener.super.onTracksChanged(trackGroups, trackSelections);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    /**
     * Every discontinuity is forwarded whatever its reason; the reason only goes to the log.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
        PlayerContract.Callback callback = exoPlayerDelegate.getCallback();
        if (callback != null) {
            callback.onPositionDiscontinuity();
        }
        Timber.d("onPositionDiscontinuity: reason -- " + reason + "}");
    }

    /**
     * Only source errors whose message contains "Unable to connect to" reach the callback;
     * renderer, unexpected and other errors are logged only.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Player.EventListener.super.onPlayerError(error);
        if (error == null) {
            return;
        }

        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                // A source exception without a message is skipped entirely.
                String errorState = error.getSourceException().getMessage();
                if (errorState != null) {
                    Timber.tag("NETWORK").d("State: " + errorState);
                    if (errorState.contains("Unable to connect to")) {
                        NetworkUtil.NetworkState networkState = NetworkUtil.Companion.getNetworkState();
                        // An available network means the device is online, so the server is
                        // reported unreachable; losing is only logged; any other state reports the
                        // network as unavailable.
                        switch (networkState) {
                            case AVAILABLE: {
                                Timber.tag("NETWORK").d("State: LOOSING");

                                PlayerContract.Callback callback = exoPlayerDelegate.getCallback();
                                if (callback != null) {
                                    callback.onServerUnreachable();
                                }

                                break;
                            }
                            case LOOSING:
                                Timber.tag("NETWORK").w("State: LOOSING");
                                break;
                            default: {
                                Timber.tag("NETWORK").w("State: " + errorState);
                                PlayerContract.Callback callback = exoPlayerDelegate.getCallback();
                                if (callback != null) {
                                    callback.onNetworkUnavailable();
                                }

                                break;
                            }
                        }
                    }
                }

                break;
            // getRendererException and getUnexpectedException are read only under their own type's
            // case, which is the only type each accepts.
            case ExoPlaybackException.TYPE_RENDERER:
                Timber.tag("NETWORK").d("State: " + error.type);
                Timber.e("MubertExoPlayer.ExoPlaybackException.TYPE_RENDERER" + error.getRendererException().getMessage());
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Timber.tag("NETWORK").d("State: " + error.type);
                Timber.e("MubertExoPlayer.ExoPlaybackException.TYPE_UNEXPECTED" + error.getUnexpectedException().getMessage());

                break;
            default:
                Timber.tag("NETWORK").d("State: " + error.type);
                Timber.e("Unknown exception: " + error.getMessage());
                break;
        }
    }
}
