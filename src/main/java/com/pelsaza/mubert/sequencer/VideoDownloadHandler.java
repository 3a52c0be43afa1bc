package com.pelsaza.mubert.sequencer;

import android.support.v4.media.MediaMetadataCompat;

import java.io.File;

import unnamed.Trafaret;
import kotlin.Unit;
import unnamed.b03;
import kotlin.jvm.functions.Function1;
import unnamed.iq0;
import unnamed.kb3;
import kotlin.jvm.internal.Lambda;

final class VideoDownloadHandler extends Lambda implements Function1 {
    final String sourcePath;
    final VideoSequencer videoSequencer;
    final b03<Boolean> emitter;

    public final void handleVideoDownloaded(File it) {
        kb3.a("Video downloaded: " + it.getName() + " size " + it.length() + " extension --- " + iq0.b(sourcePath));
        videoSequencer.videoGenerator.setInputVideoFile(it);
        videoSequencer.videoGenerator.setVideoLocal(false);
        MediaMetadataCompat metadata = Trafaret.INSTANCE.getMetadata();
        videoSequencer.videoGenerator.setBgAuthor(metadata != null ? metadata.getString("android.media.metadata.AUTHOR") : null);
        emitter.a(Boolean.TRUE);
    }

    @Override
    public Object invoke(Object o) {
        handleVideoDownloaded((File) o);
        return Unit.INSTANCE;
    }

    VideoDownloadHandler(String var1, VideoSequencer var2, b03<Boolean> var3) {
        super(1);
        this.sourcePath = var1;
        this.videoSequencer = var2;
        this.emitter = var3;
    }
}
