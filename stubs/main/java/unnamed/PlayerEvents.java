// ExoPlayer's Player (stand-in, stubs/) under a made-up name: Listener is Player.EventListener with the events the
// stand-in never reports (no timeline, tracks, speed, seeking, repeat or shuffle) as ExoPlayer's empty defaults.
package unnamed;

import com.google.android.exoplayer2.Player;

public final class PlayerEvents {
    private PlayerEvents() {
    }

    public interface Listener extends Player.EventListener {
        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onPlaybackParametersChanged(SpeedParameters playbackParameters) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onTracksChanged(TrackGroupSet trackGroups, TrackSelectionSet trackSelections) {
        }

        default void onTimelineChanged(MediaTimeline timeline, Object manifest, int reason) {
        }

        default void onSeekProcessed() {
        }

        default void onPositionDiscontinuity(int reason) {
        }
    }
}
