/*
 * Drives a single lazily created SimpleExoPlayer for the PlaybackDelegate contract, streaming over
 * HTTP the URL held in the metadata's MEDIA_ID and passing outcomes to the PlayerContract
 * callback. onLeading chooses between resuming and preparing; prepareAndPlay only loads the source
 * with playWhenReady off, so sound needs a later play(). PlayerEventListener writes each ExoPlayer
 * state into playerState and reports readiness through the callback, while release() detaches both
 * listeners and frees the player. The player is built on the first getExoPlayer() call by
 * ExoPlayerInitializer, which reads the setup object and listeners through the static accessors.
 */
package com.pelsaza.mubert.musicService.delegates;

import android.content.Context;
import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import unnamed.AppComponents;
import timber.log.Timber;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.MetadataFormatter;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PlayerContract;
import unnamed.PlayerSetup;
import unnamed.UserSession;

public final class ExoPlayerDelegate extends PlaybackDelegate {
    public static final ExoPlayerDelegateCompanion ExoPlayerDelegateCompanion = new ExoPlayerDelegateCompanion(null);

    public final PlayerSetup dataSourceFactory;
    public final PlayerEventListener playerListener;
    public final AudioListener audioListener;
    /**
     * Kotlin Lazy holding the SimpleExoPlayer; the initializer runs on the first getValue(), so
     * constructing the delegate creates no player.
     */
    public final Lazy exoPlayer;

    /**
     * Last playback state reported by PlayerEventListener.onPlayerStateChanged; onIsPlayingChanged
     * reads it to ignore stops that happen while buffering.
     */
    public int playerState;
    public final UserSession userSession = AppComponents.Companion.getUserSession();

    public ExoPlayerDelegate(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");

        // Starts at 1 until the first state callback overwrites it; because this differs from
        // Player.STATE_BUFFERING, a stop reported before any state change still counts as a stop.
        playerState = 1;

        // Supplies the renderers factory, track selector, load control and audio attributes that
        // ExoPlayerInitializer uses to build the player.
        dataSourceFactory = new PlayerSetup(context);
        playerListener = new PlayerEventListener(this);
        audioListener = new AudioListener();

        exoPlayer = LazyKt.lazy(new ExoPlayerInitializer(context, this));
    }

    /**
     * Static accessors through which ExoPlayerInitializer and PlayerEventListener reach this
     * delegate's listeners, setup and state.
     */
    public static final AudioListener getAudioListener(ExoPlayerDelegate delegate) {
        return delegate.audioListener;
    }

    public static final PlayerEventListener getPlayerListener(ExoPlayerDelegate delegate) {
        return delegate.playerListener;
    }

    public static final PlayerSetup getDataSourceFactory(ExoPlayerDelegate delegate) {
        return delegate.dataSourceFactory;
    }

    public static final int getPlayerState(ExoPlayerDelegate delegate) {
        return delegate.playerState;
    }

    /**
     * Written from PlayerEventListener.onPlayerStateChanged on every state change.
     */
    public static final void setPlayerState(ExoPlayerDelegate delegate, int playerState) {
        delegate.playerState = playerState;
    }

    /**
     * Stops playback but keeps the player instance, unlike release(); the callback still receives
     * onReleased.
     */
    @Override
    public void onIdle() {
        Timber.tag("MubertExoPlayer").d("onIdle");
        getExoPlayer().setPlayWhenReady(false);
        getExoPlayer().stop();

        PlayerContract.Callback callback = getCallback();
        if (callback != null) {
            callback.onReleased();
        }
    }

    /**
     * Null params or params without metadata are ignored. Ready params resume the already prepared
     * player; otherwise the metadata is prepared, which leaves the player paused until play()
     * runs.
     */
    @Override
    public void onLeading(PlaybackParams params) {
        Timber.tag("MubertExoPlayer").d("onLeading() -> params --- " + params + ", can exoPlayer be used?");
        if (params != null) {
            if (params.getMetadata() == null) {
                return;
            }
        } else {
            return;
        }

       if (params.isReady()) {
            play();
        } else {
            prepareAndPlay(params.getMetadata());
        }
    }

    @Override
    public boolean canUseExoPlayer() {
        return true;
    }

    @Override
    public void pause() {
        Timber.tag("MubertExoPlayer").d("pause() ->");
        getExoPlayer().setPlayWhenReady(false);
    }

    @Override
    public float getVolume() {
        return (float) getExoPlayer().getVolume();
    }

    @Override
    public void setVolume(float volume) {
        getExoPlayer().setVolume(volume);
    }

    @Override
    public boolean supportsSeeking() {
        return true;
    }

    /**
     * The track URL is taken from the MEDIA_ID metadata key; a missing or empty id logs the error
     * and returns without touching the player.
     */
    @Override
    public void prepareAndPlay(MediaMetadataCompat metadata) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        CharSequence mediaId = metadata.getString("android.media.metadata.MEDIA_ID");
        if (mediaId == null || mediaId.length() == 0) {
            Timber.tag("MubertExoPlayer").e("Invalid metadata: " + MetadataFormatter.toShortString(metadata));
            new Exception(("Invalid metadata: " + MetadataFormatter.toShortString(metadata)) +  ", mat --- " + userSession.getAccessToken());
            return;
        }

        // Failures in URI parsing, source creation or prepare are logged and swallowed, so callers
        // receive no failure signal.
        try {
            Timber.tag("MubertExoPlayer").d("ExoPlayer exists. Try to play " + MetadataFormatter.toShortString(metadata));
            Uri uri = Uri.parse(metadata.getString("android.media.metadata.MEDIA_ID"));
            Intrinsics.checkNotNullExpressionValue(uri, "parse(metadata.url)");
            MediaSource mediaSource = createMediaSource(uri);
            // Both reset flags are true, so the new source starts from its default position and
            // the previous source and state are discarded.
            getExoPlayer().prepare(mediaSource, true, true);
            // Keeps the prepared source silent; PlayerEventListener reports onReady once it is
            // ready, and play() starts output.
            getExoPlayer().setPlayWhenReady(false);
        } catch (Exception e) {
            e.printStackTrace();
            Timber.tag("MubertExoPlayer").e(
                "Preparing ExoPlayer failed: " + e + ", metadata: " + MetadataFormatter.toShortString(metadata)
            );
        }
    }

    /**
     * Builds a fresh HTTP data source factory per track with the MubertAndroid user agent; each
     * request carries the session's access token as the mat cookie, read at call time, so a
     * changed token applies to the next prepared source.
     */
    public final MediaSource createMediaSource(Uri uri) {
        HttpDataSource.BaseFactory factory = new DefaultHttpDataSourceFactory("MubertAndroid");
        factory.getDefaultRequestProperties().set("Cookie", "mat=" + userSession.getAccessToken());

        // ProgressiveMediaSource reads the URL as one continuous resource rather than an adaptive
        // manifest.
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(factory).createMediaSource(uri);
        Intrinsics.checkNotNullExpressionValue(mediaSource, "Factory(httpDataSourceFa\u2026  .createMediaSource(uri)");
        return mediaSource;
    }

    /**
     * Sets playWhenReady so output starts once the player is ready, and adds the same listener
     * instances that release() removes.
     */
    @Override
    public void play() {
        Timber.tag("MubertExoPlayer").d("play() -> sessionId - " + getExoPlayer().getAudioSessionId() + ", state - " + getExoPlayer().getPlaybackState());
        getExoPlayer().setPlayWhenReady(true);
        getExoPlayer().addListener(playerListener);
        getExoPlayer().addAudioListener(audioListener);
    }

    /**
     * Listeners are detached before stop(true) and release(), so the state changes caused by
     * teardown are not delivered to PlayerEventListener or AudioListener; the callback then gets
     * onReleased.
     */
    @Override
    public void release() {
        Timber.tag("MubertExoPlayer").d("release() ->");
        getExoPlayer().removeListener(playerListener);
        getExoPlayer().removeAudioListener(audioListener);
        // stop(true) also drops the media source and resets the position before the player's
        // resources are freed.
        getExoPlayer().stop(true);
        getExoPlayer().release();

        PlayerContract.Callback callback = getCallback();
        if (callback != null) {
            callback.onReleased();
        }
    }

    /**
     * The first call runs ExoPlayerInitializer through the Lazy; later calls return that same
     * instance.
     */
    public final SimpleExoPlayer getExoPlayer() {
        Object value = exoPlayer.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "<get-exoPlayer>(...)");
        return (SimpleExoPlayer)value;
    }

    public static final class ExoPlayerDelegateCompanion {
        public ExoPlayerDelegateCompanion() {
        }

        public ExoPlayerDelegateCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
