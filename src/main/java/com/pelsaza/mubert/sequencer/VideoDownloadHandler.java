package com.pelsaza.mubert.sequencer;

import android.support.v4.media.MediaMetadataCompat;

import java.io.File;

import unnamed.Trafaret;
import unnamed.aj3;
import unnamed.b03;
import unnamed.gv0;
import unnamed.iq0;
import unnamed.kb3;
import unnamed.wc1;

final class VideoDownloadHandler extends wc1 implements gv0 {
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
    public Object k(Object o) {
        handleVideoDownloaded((File) o);
        return aj3.a;
    }

    VideoDownloadHandler(String var1, VideoSequencer var2, b03<Boolean> var3) {
        super(1);
        this.sourcePath = var1;
        this.videoSequencer = var2;
        this.emitter = var3;
    }
}
