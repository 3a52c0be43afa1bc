package unnamed;

/** What a playback delegate reports about its player. */
public final class PlayerContract {
    private PlayerContract() {
    }

    public interface Callback {
        void onReady();

        void onPlaybackStopped();

        void onPositionDiscontinuity();

        void onServerUnreachable();

        void onNetworkUnavailable();

        void onReleased();
    }
}
