package com.pelsaza.mubert.musicService.delegates;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.pelsaza.mubert.utils.NetworkUtil;

import unnamed.AppComponents;
import timber.log.Timber;
import unnamed.MediaTimeline;
import unnamed.PlayerContract;
import unnamed.PlayerEvents;
import unnamed.PlayerListenerDefaults;
import unnamed.SpeedParameters;
import unnamed.TrackGroupSet;
import unnamed.TrackSelectionSet;

public final class PlayerEventListener implements PlayerEvents.Listener {

    public boolean isPrepared = false;
    public boolean isBufferingStarted = false;
    public final ExoPlayerDelegate exoPlayerDelegate;

    public PlayerEventListener(ExoPlayerDelegate exoPlayerDelegate) {
        this.exoPlayerDelegate = exoPlayerDelegate;
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean isShuffleModeEnabled) {
        PlayerListenerDefaults.onShuffleModeEnabledChanged(this, isShuffleModeEnabled);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        PlayerListenerDefaults.onIsPlayingChanged(this, isPlaying);
        Timber.i("Playing changed " + isPlaying + " With state " + ExoPlayerDelegate.getPlayerState(exoPlayerDelegate));

        if (!isPlaying && ExoPlayerDelegate.getPlayerState(exoPlayerDelegate) != 2) {
            AppComponents.Companion.getPlaybackTracker().stop();
            PlayerContract.Callback callback = exoPlayerDelegate.getCallback();
            if (callback != null) {
                callback.onPlaybackStopped();
            }
        }
    }

    @Override
    public void onPlaybackParametersChanged(SpeedParameters parameters) {
        PlayerListenerDefaults.onPlaybackParametersChanged(this, parameters);
        Timber.i("onPlaybackParametersChanged " + parameters);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        PlayerListenerDefaults.onRepeatModeChanged(this, repeatMode);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        PlayerListenerDefaults.onLoadingChanged(this, isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        ExoPlayerDelegate.setPlayerState(exoPlayerDelegate, playbackState);
       Timber.tag("MubertExoPlayer")
            .d("State: " + playbackState + ", playWhenReady --- " + playWhenReady +
                ", isPrepared --- " + isPrepared + ", isBufferingStarted --- " + isBufferingStarted);
        // States 1 and 2 clear the prepared flag; state 3 reports readiness once per preparation
        switch (playbackState) {
            case 1:
            case 2:
                if (isPrepared) {
                    isPrepared = false;
                }

                break;
            case 3:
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
    public void onTracksChanged(TrackGroupSet trackGroups, TrackSelectionSet trackSelections) {
        PlayerListenerDefaults.onTracksChanged(this, trackGroups, trackSelections);
    }

    @Override
    public void onTimelineChanged(MediaTimeline timeline, Object manifest, int reason) {
        PlayerListenerDefaults.onTimelineChanged(this, timeline, manifest, reason);
    }

    @Override
    public void onSeekProcessed() {
        PlayerListenerDefaults.onSeekProcessed(this);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        PlayerListenerDefaults.onPositionDiscontinuity(this, reason);
        PlayerContract.Callback callback = exoPlayerDelegate.getCallback();
        if (callback != null) {
            callback.onPositionDiscontinuity();
        }
        Timber.d("onPositionDiscontinuity: reason -- " + reason + "}");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        PlayerListenerDefaults.onPlayerError(this, error);
        if (error == null) {
            return;
        }

        switch (error.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                String errorState = error.f().getMessage();
                if (errorState != null) {
                    Timber.tag("NETWORK").d("State: " + errorState);
                    if (errorState.contains("Unable to connect to")) {
                        NetworkUtil.NetworkState networkState = NetworkUtil.Companion.getNetworkState();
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
            case ExoPlaybackException.TYPE_RENDERER:
                Timber.tag("NETWORK").d("State: " + error.type);
                Timber.e("MubertExoPlayer.ExoPlaybackException.TYPE_RENDERER" + error.e().getMessage());
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                Timber.tag("NETWORK").d("State: " + error.type);
                Timber.e("MubertExoPlayer.ExoPlaybackException.TYPE_UNEXPECTED" + error.g().getMessage());

                break;
            default:
                Timber.tag("NETWORK").d("State: " + error.type);
                Timber.e("Unknown exception: " + error.getMessage());
                break;
        }
    }
}
