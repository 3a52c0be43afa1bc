package com.pelsaza.mubert.musicService.interactors;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import unnamed.aj3;
import unnamed.gm1;
import unnamed.gv0;
import unnamed.h30;
import unnamed.h91;
import unnamed.i43;
import unnamed.kb3;
import unnamed.p70;
import unnamed.wc1;

public final class CustomActionHandler {
    public static final Companion Companion = new Companion(null);
    public static final String ACTION_CHANGE_STREAM = "change_stream";
    public static final String ACTION_PLAY_MUSICIAN_STREAM = "play_musician_stream";
    public static final String ACTION_PLAY_DEEP_LINK = "play_deep_link";
    public static final String ARG_PID = "pid";
    public static final String ARG_UID = "unid";
    public static final String ACTION_RANDOM = "random";
    public final String className = CustomActionHandler.class.getName();
    public final h30 streamController;

    public CustomActionHandler(i43 streamSelector) {
        h91.g(streamSelector, "streamSelector");
        streamController = new h30(streamSelector);
    }

    public final void onCustomAction(String action,
                                     Bundle extras,
                                     gv0<? super MediaMetadataCompat,
                                             aj3> result) {
        h91.g(action, "action");
        h91.g(result, "result");

        StringBuilder sb = new StringBuilder();
        sb.append("onCustomAction: action -- ").append(action)
                .append("\n                |pid -- ")
                .append(extras != null ? extras.get(ARG_PID) : null)
                .append("\n                |uid-- ")
                .append(extras != null ? extras.get(ARG_UID) : null);

        kb3.e(className).a(sb.toString());
        switch (action) {
            case ACTION_RANDOM:
                streamController.e(new PlayRandomPlaylistCallback(result));
                break;
            case ACTION_CHANGE_STREAM:
                h91.d(extras);
                streamController.a(extras, new ChangeStreamCallback(result));
                break;
            case ACTION_PLAY_DEEP_LINK:
                h91.d(extras);
                streamController.c(extras, new PlayDeepLinkCallback(result));
                break;
            case ACTION_PLAY_MUSICIAN_STREAM:
                h91.d(extras);
                streamController.d(extras, new PlayMusicianStreamCallback(result));
                break;
        }
    }

    public final String getClassName() {
        return className;
    }

    private final class PlayRandomPlaylistCallback extends wc1 implements gv0 {
        final gv0<MediaMetadataCompat, aj3> result;

        public PlayRandomPlaylistCallback(gv0<? super MediaMetadataCompat,
                aj3> gv) {
            super(1);
            result = (gv0<MediaMetadataCompat, aj3>) gv;
        }

        public final void onMetadata(MediaMetadataCompat metadata) {
            h91.g(metadata, "$this$playRandomPlaylist");
            kb3.e(getClassName()).a("playRandomPlaylist " +
                    "metadata: " + gm1.a(metadata));
            result.k(metadata);
        }

        @Override
        public Object k(Object p1) {
            onMetadata((MediaMetadataCompat) p1);
            return aj3.a;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(p70 marker) {
            this();
        }
    }
}
