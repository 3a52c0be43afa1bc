package com.pelsaza.mubert.musicService.interactors;

import android.support.v4.media.MediaMetadataCompat;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.h91;
import unnamed.wc1;

public final class PlayDeepLinkCallback extends wc1 implements gv0 {

    final gv0<MediaMetadataCompat, aj3> result;

    public PlayDeepLinkCallback(gv0<? super MediaMetadataCompat, aj3> gv) {
        super(1);
        result = (gv0<MediaMetadataCompat, aj3>) gv;
    }

    public final void onMetadata(MediaMetadataCompat metadata) {
        h91.g(metadata, "$this$playFromDeepLink");
        result.k(metadata);
    }

    @Override
    public Object k(Object p1) {
        onMetadata((MediaMetadataCompat) p1);
        return aj3.a;
    }
}
