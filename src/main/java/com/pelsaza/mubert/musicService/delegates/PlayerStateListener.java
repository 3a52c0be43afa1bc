/*
 * Keeps the MediaSessionCompat, the PlaybackInfoCache, the becoming-noisy receiver and
 * MusicService's foreground notification in step with player events. onPrepared publishes metadata
 * and a buffering state; onPlay and onPause flip the playing flag and go through
 * updatePlaybackState; onStop resets everything and ends the service's started state. Playing
 * states start the foreground service and show the notification through ForegroundStartCallback,
 * other states repost it through NotificationUpdateCallback. While leading is false no
 * notification is shown or updated. Every state comes from one shared PlaybackStateCompat.Builder.
 */
package com.pelsaza.mubert.musicService.delegates;

import android.content.Intent;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.mediarouter.media.MediaRouter;

import com.pelsaza.mubert.musicService.MusicService;

import unnamed.AppComponents;
import timber.log.Timber;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.core.content.ContextCompat;
import unnamed.MediaNotificationManager;
import unnamed.MetadataFormatter;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PlaybackInfoCache;
import unnamed.PlayerStateCallback;

public final class PlayerStateListener implements PlayerStateCallback {
    public static final PlayerStateListenerCompanion PlayerStateListenerCompanion = new PlayerStateListenerCompanion(null);

    /**
     * Inner helper for foreground and notification transitions; it reads this listener's fields
     * through the static accessors.
     */
    public final ForegroundController foregroundController;
    public final MusicService.BecomingNoisyReceiver becomingNoisyReceiver;
    public final MediaNotificationManager mediaNotificationManager;
    public final MediaSessionCompat mediaSession;
    /**
     * Reused for every state this class publishes, so fields not set in a given call, such as
     * actions, carry over from the previous build.
     */
    public final PlaybackStateCompat.Builder stateBuilder;
    public final MusicService service;
    /**
     * Set once startForegroundService has been requested, so it is issued only once per started
     * period; cleared by moveServiceOutOfStartedState.
     */
    public boolean serviceForeground;
    public final PlaybackInfoCache playbackInfoCache;

    /**
     * Whether this player owns the notification; starts true and changes only through
     * onLeadingChanged.
     */
    public boolean leading;
    /**
     * Chooses between playing and paused in updatePlaybackState; set by onPlay and cleared by
     * onPause, onStop and startMediaSession.
     */
    public boolean playing;

    public PlayerStateListener(
        MusicService service,
        PlaybackStateCompat.Builder stateBuilder,
        MediaSessionCompat mediaSession,
        MediaNotificationManager mediaNotificationManager,
        MusicService.BecomingNoisyReceiver becomingNoisyReceiver,
        PlaybackInfoCache playbackInfoCache) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(stateBuilder, "stateBuilder");
        Intrinsics.checkNotNullParameter(mediaSession, "mediaSession");
        Intrinsics.checkNotNullParameter(mediaNotificationManager, "mediaNotificationManager");
        Intrinsics.checkNotNullParameter(becomingNoisyReceiver, "becomingNoisyReceiver");
        Intrinsics.checkNotNullParameter(playbackInfoCache, "playbackInfoCache");

        this.service = service;
        this.stateBuilder = stateBuilder;
        this.mediaSession = mediaSession;
        this.mediaNotificationManager = mediaNotificationManager;
        this.becomingNoisyReceiver = becomingNoisyReceiver;
        this.playbackInfoCache = playbackInfoCache;

        // Built here because, as an inner class, it needs this listener as its outer instance.
        this.foregroundController = new ForegroundController();
        this.leading = true;
    }


    /**
     * Default-argument overload: when bit 32 of mask is set, the playbackInfoCache argument is
     * replaced by PlaybackInfoCache.DEFAULT.
     */
    public PlayerStateListener(MusicService service, PlaybackStateCompat.Builder stateBuilder, MediaSessionCompat mediaSession,
                                               MediaNotificationManager mediaNotificationManager, MusicService.BecomingNoisyReceiver becomingNoisyReceiver, PlaybackInfoCache playbackInfoCache,
                                               int mask, DefaultConstructorMarker marker) {
        this(service, stateBuilder, mediaSession, mediaNotificationManager, becomingNoisyReceiver,
            (mask & 32) != 0 ? PlaybackInfoCache.DEFAULT : playbackInfoCache);
    }

    /**
     * Static accessors used by ForegroundController and the two notification callbacks.
     */
    public static final MediaNotificationManager getMediaNotificationManager(PlayerStateListener listener) {
        return listener.mediaNotificationManager;
    }

    public static final MediaSessionCompat getMediaSession(PlayerStateListener listener) {
        return listener.mediaSession;
    }

    public static final MusicService getService(PlayerStateListener listener) {
        return listener.service;
    }

    public static final boolean isServiceForeground(PlayerStateListener listener) {
        return listener.serviceForeground;
    }

    public static final boolean isLeading(PlayerStateListener listener) {
        return listener.leading;
    }

    public static final void setServiceForeground(PlayerStateListener listener, boolean serviceForeground) {
        listener.serviceForeground = serviceForeground;
    }

    @Override
    public void onPrepared(MediaMetadataCompat metadata) {
        // Null metadata is logged and ignored, leaving the session untouched.
        if (metadata == null) {
            Timber.tag("PlayerStateListener").e("onPrepared -> metadata is null");
            return;
        }
        Timber.tag("PlayerStateListener").d("onPrepared() -> metadata --- " + MetadataFormatter.toShortString(metadata));
        startMediaSession(metadata);
    }


    /**
     * Publishes the metadata, activates the session and marks the player as not playing before
     * announcing buffering, so any updatePlaybackState before onPlay reports paused.
     */
    public final void startMediaSession(MediaMetadataCompat metadata) {
        Timber.tag("PlayerStateListener").d("startMediaSession() -> metadata --- " + MetadataFormatter.toShortString(metadata) + ", isPlaying? --- " + playing);
        mediaSession.setMetadata(metadata);
        mediaSession.setActive(true);
        playing = false;

        notifyMediaSessionStarting();
    }

    public final void notifyMediaSessionStarting() {
        // Buffering falls to the last branch of actionsFor, giving actions 7807.
        PlaybackStateCompat state = stateBuilder
            .setState(PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
            .setActions(actionsFor(PlaybackStateCompat.STATE_BUFFERING))
            .build();
        Timber.tag("PlayerStateListener").d("onMediaSessionStarting() -> state --- " + state);
        playbackInfoCache.saveState(PlaybackStateCompat.STATE_BUFFERING);
        mediaSession.setPlaybackState(state);
    }

    /**
     * Undoes onPlay's side effects: the noisy receiver is unregistered, the session shows
     * STATE_NONE, the tracker stops and the cache records none; the service then leaves its
     * started state if it was foreground.
     */
    public void resetPlaybackState() {
        becomingNoisyReceiver.unregister();
        // No actions are set here, so the shared builder keeps the actions of the last published
        // state.
        mediaSession.setPlaybackState(stateBuilder
            .setState(PlaybackStateCompat.STATE_NONE, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
            .build());

        AppComponents.Companion.getPlaybackTracker().stop();
        playbackInfoCache.saveState(PlaybackStateCompat.STATE_NONE);
        foregroundController.moveServiceOutOfStartedState();
    }

    /**
     * Losing the lead removes the foreground notification with stopForeground(true); regaining it
     * shows nothing until the next updatePlaybackState.
     */
    @Override
    public void onLeadingChanged(boolean value) {
        Timber.tag("PlayerStateListener").d("onLeadingChanged -> new value --- " + value);
        leading = value;

        if (!leading) {
            service.stopForeground(true);
        }
    }

    /**
     * Publishes the new metadata with a playing state and actions 7291, without changing the
     * playing flag, the cache or the notification.
     */
    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        long actions = actionsFor(PlaybackStateCompat.STATE_PLAYING);
        PlaybackStateCompat state = stateBuilder.setState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
            .setActions(actions)
            .build();

        mediaSession.setMetadata(metadata);
        mediaSession.setPlaybackState(state);
    }

    /**
     * Unregisters the noisy receiver while paused, then publishes paused and reposts the
     * notification without foreground status.
     */
    @Override
    public void onPause() {
        Timber.tag("PlayerStateListener").d("onPause() ->");
        this.playing = false;
        becomingNoisyReceiver.unregister();
        updatePlaybackState();
    }

    @Override
    public void onPlay() {
        Timber.tag("PlayerStateListener").d("onPlay() -> My mediaSession - " + mediaSession.getSessionToken());

        this.playing = true;
        becomingNoisyReceiver.register();

        MediaRouter mediaRouter = MediaRouter.getInstance(service.getApplicationContext());
        // The session is attached to the MediaRouter only when the router has none, so a session
        // already registered there is not replaced.
        if (mediaRouter != null) {
            if (mediaRouter.getMediaSessionToken() == null) {
                mediaRouter.setMediaSessionCompat(mediaSession);
            }

            Timber.tag("PlayerStateListener").d("onPlay() -> mediaSessionToken of mediaRouter - " + mediaRouter.getMediaSessionToken());
        }

        // Publishes playing, which requests the foreground service on the first call and shows the
        // notification while leading.
        updatePlaybackState();
    }

    @Override
    public void onStop() {
        Timber.tag("PlayerStateListener").d("onStop() ->");
        becomingNoisyReceiver.unregister();
        this.playing = false;

        // Sends a stop command through the session's own transport controls before the local
        // reset.
        MediaControllerCompat.TransportControls controller = mediaSession.getController().getTransportControls();
        if (controller != null) {
            controller.stop();
        }

        resetPlaybackState();
    }

    /**
     * Maps a playback state to a fixed action mask: stopped gives 7804, paused 7293, playing 7291,
     * and any other state, such as buffering or none, 7807.
     */
    public final long actionsFor(int state) {
        return state != PlaybackStateCompat.STATE_STOPPED ? state != PlaybackStateCompat.STATE_PAUSED ? state != PlaybackStateCompat.STATE_PLAYING ? 7807L : 7291L : 7293L : 7804L;
    }

    /**
     * Produces only playing or paused; the cache is written before the session so both hold the
     * same state. Example: playing true gives STATE_PLAYING with actions 7291 and the foreground
     * path; false gives STATE_PAUSED with 7293 and the update path.
     */
    public final void updatePlaybackState() {
        int state = this.playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        long actions = actionsFor(state);
        PlaybackStateCompat playbackState = stateBuilder
            .setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1.0f)
            .setActions(actions)
            .build();
        Timber.tag("PlayerStateListener").d("updatePlaybackState() -> state --- " + playbackState);

        playbackInfoCache.saveState(state);
        mediaSession.setPlaybackState(playbackState);

        if (state == PlaybackStateCompat.STATE_PLAYING) {
            Intrinsics.checkNotNullExpressionValue(playbackState, "playbackState");
            foregroundController.startForegroundNotification(playbackState);
        } else {
            Intrinsics.checkNotNullExpressionValue(playbackState, "playbackState");
            foregroundController.updateForegroundNotification(playbackState);
        }
    }

    public static final class PlayerStateListenerCompanion {
        public PlayerStateListenerCompanion() {
        }

        public PlayerStateListenerCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Runs the foreground-service side of state changes using the outer listener's session,
     * service and notification manager.
     */
    public final class ForegroundController {
        /**
         * Does nothing without a session token. The first call per started period requests
         * startForegroundService and sets serviceForeground; the notification is shown only while
         * leading, and ForegroundStartCallback then calls startForeground with it.
         */
        public final void startForegroundNotification(PlaybackStateCompat state) {
            Intrinsics.checkNotNullParameter(state, "state");

            MediaSessionCompat.Token token = PlayerStateListener.getMediaSession(PlayerStateListener.this).getSessionToken();
            if (token != null) {
                if (!isServiceForeground(PlayerStateListener.this)) {
                    ContextCompat.startForegroundService(
                    getService(PlayerStateListener.this).getApplicationContext(),
                    new Intent(getService(PlayerStateListener.this).getApplicationContext(), MusicService.class)
                    );

                    setServiceForeground(PlayerStateListener.this, true);
                }

                if (isLeading(PlayerStateListener.this)) {
                    getMediaNotificationManager(PlayerStateListener.this).showNotification(
                        getMediaSession(PlayerStateListener.this).getController().getMetadata(),
                        state,
                        token,
                            new ForegroundStartCallback(PlayerStateListener.this)
                    );
                }
            }

        }

        /**
         * Acts only while leading and with a session token; stopForeground(false) drops foreground
         * status but leaves the notification, which NotificationUpdateCallback then replaces under
         * the same id.
         */
        public final void updateForegroundNotification(PlaybackStateCompat state) {
            Intrinsics.checkNotNullParameter(state, "state");
            if (isLeading(PlayerStateListener.this)) {
                MediaSessionCompat.Token token = getMediaSession(PlayerStateListener.this).getSessionToken();
                if (token != null) {
                    getService(PlayerStateListener.this).stopForeground(false);
                        getMediaNotificationManager(PlayerStateListener.this).showNotification(
                            getMediaSession(PlayerStateListener.this).getController().getMetadata(),
                            state,
                            token,
                            new NotificationUpdateCallback(PlayerStateListener.this)
                    );
                }
            }
        }

        /**
         * Acts only if serviceForeground is set; otherwise the service is neither demoted nor
         * stopped here. The flag is cleared, stopForeground(true) removes the notification and
         * stopSelf ends the started service.
         */
        public final void moveServiceOutOfStartedState() {
            if (isServiceForeground(PlayerStateListener.this)) {
                Timber.tag("PlayerStateListener").d("moveServiceOutOfStartedState");
                getService(PlayerStateListener.this).stopForeground(false);
                setServiceForeground(PlayerStateListener.this, false);
                getService(PlayerStateListener.this).stopForeground(true);
                getService(PlayerStateListener.this).stopSelf();
            }
        }
    }
}
