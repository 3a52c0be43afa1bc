/*
 * Default methods forward five PlayerStateListener calls to the matching abstract method here, so
 * onMetadataChanged is the one listener method an implementer still writes directly.
 */
package unnamed;

import android.support.v4.media.MediaMetadataCompat;

/** {@link PlayerStateListener} under the names its implementation uses. */
public interface PlayerStateCallback extends PlayerStateListener {
    void onPrepared(MediaMetadataCompat metadata);

    void onPause();

    void onPlay();

    void onStop();

    void onLeadingChanged(boolean leading);

    @Override
    default void onPreparing(MediaMetadataCompat metadata) {
        onPrepared(metadata);
    }

    @Override
    default void onPaused() {
        onPause();
    }

    @Override
    default void onPlaying() {
        onPlay();
    }

    /**
     * A released player reaches the implementation as onStop.
     */
    @Override
    default void onReleased() {
        onStop();
    }

    /**
     * The visibility flag is passed unchanged as the leading flag.
     */
    @Override
    default void onNotificationsVisibilityChanged(boolean visible) {
        onLeadingChanged(visible);
    }
}
