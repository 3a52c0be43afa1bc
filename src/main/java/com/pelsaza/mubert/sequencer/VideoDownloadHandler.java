/*
 * doOnNext step for a remote video in prepareInputs: once the file is on disk, it sets the file as
 * the VideoGenerator input, marks the video as not local, takes the author from the current media
 * metadata and succeeds the Single.
 */
package com.pelsaza.mubert.sequencer;

import android.support.v4.media.MediaMetadataCompat;

import java.io.File;

import unnamed.Trafaret;
import kotlin.Unit;
import io.reactivex.SingleEmitter;
import kotlin.jvm.functions.Function1;
import org.apache.commons.io.FilenameUtils;
import timber.log.Timber;
import kotlin.jvm.internal.Lambda;

final class VideoDownloadHandler extends Lambda implements Function1 {
    final String sourcePath;
    final VideoSequencer videoSequencer;
    final SingleEmitter<Boolean> emitter;

    public final void handleVideoDownloaded(File it) {
        Timber.d("Video downloaded: " + it.getName() + " size " + it.length() + " extension --- " + FilenameUtils.getExtension(sourcePath));
        videoSequencer.videoGenerator.setInputVideoFile(it);
        videoSequencer.videoGenerator.setVideoLocal(false);
        // When Trafaret.INSTANCE has no metadata, the author becomes null; otherwise the AUTHOR
        // key is read from the MediaMetadataCompat.
        MediaMetadataCompat metadata = Trafaret.INSTANCE.getMetadata();
        videoSequencer.videoGenerator.setBgAuthor(metadata != null ? metadata.getString("android.media.metadata.AUTHOR") : null);
        // Success is signalled here, before the subscriber's onNext, so the Single resolves as
        // soon as the generator is configured.
        emitter.onSuccess(Boolean.TRUE);
    }

    @Override
    public Object invoke(Object file) {
        handleVideoDownloaded((File) file);
        return Unit.INSTANCE;
    }

    VideoDownloadHandler(String sourcePath, VideoSequencer videoSequencer, SingleEmitter<Boolean> emitter) {
        super(1);
        this.sourcePath = sourcePath;
        this.videoSequencer = videoSequencer;
        this.emitter = emitter;
    }
}
