/*
 * Wraps a listener as a one-argument Function1 for musician-stream playback. Each
 * MediaMetadataCompat it receives is checked for null and forwarded unchanged to result, and
 * invoke returns Unit to satisfy Function1.
 */
package com.pelsaza.mubert.musicService.interactors;

import android.support.v4.media.MediaMetadataCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PlayMusicianStreamCallback extends Lambda implements Function1 {

    final Function1<MediaMetadataCompat, Unit> result;

    public PlayMusicianStreamCallback(Function1<? super MediaMetadataCompat, Unit> result) {
        super(1);
        this.result = (Function1<MediaMetadataCompat, Unit>) result;
    }

    public final void onMetadata(MediaMetadataCompat metadata) {
        // A null metadata value throws here, so result only ever sees non-null values.
        Intrinsics.checkNotNullParameter(metadata, "$this$playMusicianStream");
        result.invoke(metadata);
    }

    @Override
    public Object invoke(Object metadata) {
        onMetadata((MediaMetadataCompat) metadata);
        return Unit.INSTANCE;
    }
}
