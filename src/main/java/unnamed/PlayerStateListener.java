package unnamed;

import android.support.v4.media.MediaMetadataCompat;

/** What the audio player controller tells the service about its state (session, notification, foreground). */
public interface PlayerStateListener {
    void onPreparing(MediaMetadataCompat metadata);

    void onPaused();

    void onPlaying();

    void onReleased();

    void onNotificationsVisibilityChanged(boolean visible);

    void onMetadataChanged(MediaMetadataCompat metadata);
}
