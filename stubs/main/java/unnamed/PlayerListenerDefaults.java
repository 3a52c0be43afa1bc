// The desugared default methods of ExoPlayer's Player.EventListener (stand-in, stubs/): ExoPlayer's defaults do nothing.
package unnamed;

public final class PlayerListenerDefaults {
    private PlayerListenerDefaults() {
    }

    public static void onShuffleModeEnabledChanged(PlayerEvents.Listener listener, boolean shuffleModeEnabled) {
    }

    public static void onIsPlayingChanged(PlayerEvents.Listener listener, boolean isPlaying) {
    }

    public static void onPlaybackParametersChanged(PlayerEvents.Listener listener, SpeedParameters parameters) {
    }

    public static void onRepeatModeChanged(PlayerEvents.Listener listener, int repeatMode) {
    }

    public static void onLoadingChanged(PlayerEvents.Listener listener, boolean isLoading) {
    }

    public static void onTracksChanged(PlayerEvents.Listener listener, TrackGroupSet trackGroups, TrackSelectionSet trackSelections) {
    }

    public static void onTimelineChanged(PlayerEvents.Listener listener, MediaTimeline timeline, Object manifest, int reason) {
    }

    public static void onSeekProcessed(PlayerEvents.Listener listener) {
    }

    public static void onPositionDiscontinuity(PlayerEvents.Listener listener, int reason) {
    }

    public static void onPlayerError(PlayerEvents.Listener listener, com.google.android.exoplayer2.ExoPlaybackException error) {
    }
}
