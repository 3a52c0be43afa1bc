/*
 * Routes custom media-session actions by name to a StreamController built from the given
 * StreamSelector. onCustomAction logs the action with any pid and unid extras. For each of four
 * known actions it then passes the extras, and a callback wrapping the caller's result function,
 * to the matching controller call; that wrapper forwards any metadata it gets back to result. Only
 * the random action works without extras. An unknown action string does nothing, and result is
 * then never called.
 */
package com.pelsaza.mubert.musicService.interactors;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import kotlin.Unit;
import unnamed.MetadataFormatter;
import kotlin.jvm.functions.Function1;
import unnamed.StreamController;
import kotlin.jvm.internal.Intrinsics;
import unnamed.StreamSelector;
import timber.log.Timber;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class CustomActionHandler {
    public static final Companion Companion = new Companion(null);
    public static final String ACTION_CHANGE_STREAM = "change_stream";
    public static final String ACTION_PLAY_MUSICIAN_STREAM = "play_musician_stream";
    public static final String ACTION_PLAY_DEEP_LINK = "play_deep_link";
    public static final String ARG_PID = "pid";
    public static final String ARG_UID = "unid";
    public static final String ACTION_RANDOM = "random";
    /**
     * The fully qualified class name serves as the Timber tag, and the inner random-playlist
     * callback reads it too, through getClassName.
     */
    public final String className = CustomActionHandler.class.getName();
    public final StreamController streamController;

    public CustomActionHandler(StreamSelector streamSelector) {
        Intrinsics.checkNotNullParameter(streamSelector, "streamSelector");
        streamController = new StreamController(streamSelector);
    }

    public final void onCustomAction(String action,
                                     Bundle extras,
                                     Function1<? super MediaMetadataCompat,
                                             Unit> result) {
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(result, "result");

        StringBuilder sb = new StringBuilder();
        // A null Bundle or an absent key logs as null instead of throwing. For example, a call
        // with no extras logs "pid -- null" and "uid-- null".
        sb.append("onCustomAction: action -- ").append(action)
                .append("\n                |pid -- ")
                .append(extras != null ? extras.get(ARG_PID) : null)
                .append("\n                |uid-- ")
                .append(extras != null ? extras.get(ARG_UID) : null);

        Timber.tag(className).d(sb.toString());
        // action was null-checked above, so this string switch cannot hit a null, and an unmatched
        // value leaves the switch without any controller call.
        switch (action) {
            case ACTION_RANDOM:
                streamController.playRandom(new PlayRandomPlaylistCallback(result));
                break;
            case ACTION_CHANGE_STREAM:
                // A missing Bundle throws here, before the controller is reached; the next two
                // actions do the same.
                Intrinsics.checkNotNull(extras);
                streamController.changeStream(extras, new ChangeStreamCallback(result));
                break;
            case ACTION_PLAY_DEEP_LINK:
                Intrinsics.checkNotNull(extras);
                streamController.playDeepLink(extras, new PlayDeepLinkCallback(result));
                break;
            case ACTION_PLAY_MUSICIAN_STREAM:
                Intrinsics.checkNotNull(extras);
                streamController.playMusicianStream(extras, new PlayMusicianStreamCallback(result));
                break;
        }
    }

    public final String getClassName() {
        return className;
    }

    /**
     * Unlike the other wrappers, this one logs a short form of the metadata under the enclosing
     * handler's tag before forwarding it, which is why it is an inner class.
     */
    private final class PlayRandomPlaylistCallback extends Lambda implements Function1 {
        final Function1<MediaMetadataCompat, Unit> result;

        public PlayRandomPlaylistCallback(Function1<? super MediaMetadataCompat,
                Unit> result) {
            super(1);
            this.result = (Function1<MediaMetadataCompat, Unit>) result;
        }

        public final void onMetadata(MediaMetadataCompat metadata) {
            Intrinsics.checkNotNullParameter(metadata, "$this$playRandomPlaylist");
            Timber.tag(getClassName()).d("playRandomPlaylist " +
                    "metadata: " + MetadataFormatter.toShortString(metadata));
            result.invoke(metadata);
        }

        @Override
        public Object invoke(Object metadata) {
            onMetadata((MediaMetadataCompat) metadata);
            return Unit.INSTANCE;
        }
    }

    /**
     * Holds no state: the action names and extra keys are static fields of the outer class.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
