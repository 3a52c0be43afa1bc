package unnamed;

import android.support.v4.media.MediaMetadataCompat;

/** The music service's player: the commands of the media session, and the callback its playback delegates report to. */
public interface Player {
    void play();

    void pause();

    void stop();

    void prepare(MediaMetadataCompat metadata);

    boolean shouldNotificationsBeShown();

    /** The player's events; the delegates' own events (PlayerContract) arrive as these. */
    interface Callback extends PlayerContract.Callback {
        void onPreparing();

        void onPrepared();

        void onPlaying();

        void onPaused();

        void onPlaybackRestarted();

        void onBufferingStarted();

        void onBufferingEnded();

        /**
         * Delegate events map onto the player's own: ready becomes prepared, stopped becomes
         * paused, discontinuity becomes restarted.
         */
        @Override
        default void onReady() {
            onPrepared();
        }

        @Override
        default void onPlaybackStopped() {
            onPaused();
        }

        @Override
        default void onPositionDiscontinuity() {
            onPlaybackRestarted();
        }

        /** The stream's server refused the connection while the network is up: playback stops (the service reports the error). */
        @Override
        default void onServerUnreachable() {
            onPaused();
        }

        /**
         * Losing the network is reported as a pause, the same as an unreachable server.
         */
        @Override
        default void onNetworkUnavailable() {
            onPaused();
        }
    }
}
