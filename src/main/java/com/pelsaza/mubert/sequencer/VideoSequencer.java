package com.pelsaza.mubert.sequencer;

import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.util.SparseArray;

import com.arthenica.mobileffmpeg.Config;
import com.pelsaza.mubert.source.local.data.TrackGenerator;
import com.pelsaza.mubert.source.local.data.VideoGenerator;
import com.pelsaza.mubert.source.remote.SamplesApi;
import com.pelsaza.mubert.source.remote.data.ShareDataResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import unnamed.c02;
import unnamed.d02;
import unnamed.d63;
import unnamed.f93;
import kotlin.jvm.functions.Function1;
import com.pelsaza.mubert.MubertApp;
import org.apache.commons.io.FileUtils;
import unnamed.hq2;
import unnamed.hu1;
import unnamed.il;
import org.apache.commons.io.FilenameUtils;
import unnamed.iu1;
import unnamed.jg1;
import unnamed.ju1;
import timber.log.Timber;
import unnamed.m32;
import unnamed.n22;
import unnamed.po2;
import unnamed.qo2;
import unnamed.s33;
import kotlin.text.StringsKt;
import unnamed.um0;
import unnamed.xz2;
import unnamed.z22;

public final class VideoSequencer {
    public final TrackGenerator trackGenerator;
    public final VideoGenerator videoGenerator;
    public final ShareDataResponse.ShareData shareData;
    public final SamplesApi samplesApi;
    public iu1 midiFile;
    public File samplesFolder;
    public final File resultAudioFile;
    public final String baseUrl = "https://api.samples.example/";
    public final WeakReference<Context> contextReference;

    public final File getOutputVideoFile() {
        File outputFile = new File(this.videoGenerator.getOutputVideoPath());
        return !outputFile.exists() ? null : outputFile;
    }

    public VideoSequencer(ShareDataResponse.ShareData shareData, WeakReference<Context> contextReference, boolean isLoop, boolean unusedFlag) {
        this(shareData, contextReference, isLoop);
    }

    public VideoSequencer(ShareDataResponse.ShareData shareData, WeakReference<Context> contextReference, boolean isLoop) {
        super();
        try {
            this.shareData = shareData;
            this.contextReference = contextReference;
            String baseUrl = "https://api.samples.example/";
            this.samplesApi = (SamplesApi) this.createApi(SamplesApi.class, baseUrl);
            Context context = contextReference.get();
            File samplesDir = new File((context != null ? context.getFilesDir() : null) + "/samples/");
            samplesDir.mkdirs();
            FileUtils.cleanDirectory(samplesDir);
            this.samplesFolder = samplesDir;
            this.resultAudioFile = new File(this.samplesFolder.getPath() + "/final.m4a");
            this.trackGenerator = new TrackGenerator(null, 1, null);
            this.videoGenerator = new VideoGenerator(null, isLoop, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final iu1 parseMidi() {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(shareData.getMidi(), Base64.NO_CLOSE));
            iu1 midiFile = new iu1(inputStream);
            Context context = this.contextReference.get();
            File file = new File(context != null ? context.getCacheDir() : null, "track.mid");
            if (file.exists() && file.delete()) {
                file.createNewFile();
            } else {
                file.createNewFile();
            }

            midiFile.d(file);
            this.midiFile = midiFile;
            Iterable tracks = midiFile.b();
            if (tracks != null) {
                for (ju1 track : (Iterable<ju1>) tracks) {
                    Iterable events = track.b();
                    if (events != null) {
                        for (hu1 event : (Iterable<hu1>) events) {
                            if (event instanceof f93) {
                                trackGenerator.updateTempo(((f93) event).v(), midiFile.a());
                            } else if (event instanceof d02) {
                                trackGenerator.parseNoteOn((d02) event);
                            } else if (event instanceof c02) {
                                trackGenerator.parseNoteOff((c02) event);
                            }
                        }
                    }
                }
            }

            return this.midiFile;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final xz2<Boolean> prepareInputs(final String sourcePath, final String sourceVideoType) {
        xz2<Boolean> observable = xz2.b(emitter -> {
            videoGenerator.setInputAudioFilePath(resultAudioFile.getPath());
            videoGenerator.setInputVideoType(sourceVideoType);
            videoGenerator.setParentFolderPath(samplesFolder.getPath());
            if (StringsKt.startsWith(sourcePath, "http", false)) {
                String newName = FilenameUtils.getName(sourcePath);
                n22 download = this.samplesApi.downloadVideo(sourcePath);
                Function1 fileMapper = new NamedFileMapper(this, newName);
                n22 downloadedFile = download.m(o -> (z22) fileMapper.invoke(o));
                Function1 downloadHandler = new VideoDownloadHandler(sourcePath, this, emitter);
                n22 handledFile = downloadedFile.k(o -> downloadHandler.invoke(o));
                Function1 errorForwarder = new InitErrorForwarder(emitter);
                n22 withErrorHandling = handledFile.i(o -> errorForwarder.invoke(o));
                n22 scheduled = hq2.b(withErrorHandling);
                Function1 fileConsumer = NoOpFileConsumer.INSTANCE;
                Function1 failureLogger = InitFailureLogger.INSTANCE;
                scheduled.y(o -> fileConsumer.invoke(o), o -> failureLogger.invoke(o));
            } else {
                videoGenerator.setInputVideoFile(new File(sourcePath));
                videoGenerator.setVideoLocal(true);
                emitter.a(Boolean.TRUE);
            }
        });
        return observable;
    }

    public final n22<File> createDownloadObservable(final po2<qo2> response, final String key) {
        n22<File> observable = n22.f(emitter -> {
            try {
                qo2 body = response.a();
                if (body != null) {
                    File file = new File(samplesFolder, key);
                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();
                    il sink = m32.b(m32.h(file, false, 1, null));
                    try {
                        sink.y(body.o());
                    } finally {
                        sink.close();
                    }
                    emitter.d(file);
                    emitter.b();
                } else {
                    emitter.onError(new IOException("No body in the answer for " + key));
                }
            } catch (IOException e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        });
        return observable;
    }

    public final <T> T createApi(Class<T> serviceClass, String baseUrl) {
        return MubertApp.Companion.createApi(serviceClass, baseUrl);
    }

    public final xz2<Boolean> loadSamples() {
        SparseArray<TrackGenerator.Track> inputTracks = new SparseArray<>();
        xz2<Boolean> observable = xz2.r(emitter -> {
            for (Map.Entry<String, ShareDataResponse.ShareData.Sample> entry : shareData.getSamples().entrySet()) {
                String key = entry.getKey();
                ShareDataResponse.ShareData.Sample sample = entry.getValue();
                xz2 download = samplesApi.downloadSamples(sample.getS());
                Function1 fileMapper = new SampleFileMapper(this, key);
                n22 sampleFiles = download.h(o -> (z22) fileMapper.invoke(o));
                d63.d(hq2.b(sampleFiles), new SampleDownloadErrorLogger(emitter), new TracksReadyCallback(inputTracks, this, emitter), new TrackInsertCallback(inputTracks, sample));
            }
        });
        return observable;
    }

    public final xz2<Integer> generateAudioTrack() {
        xz2<Integer> observable = xz2.b(emiter -> {
            if (resultAudioFile.exists()) {
                resultAudioFile.delete();
            }

            String audioCommand = trackGenerator.generateCommand(resultAudioFile.getPath());
            Timber.d(audioCommand);
            int returnCode = um0.b(audioCommand);
            if (returnCode == 0) {
                emiter.a(returnCode);
            } else {
                emiter.c(new Throwable(um0.e()));
            }
        });
        return observable;
    }

    public final n22<String> generateVideo() {
        n22<String> observable = n22.f(emitter -> {
            try {
                Context ctx = contextReference.get();
                if (ctx != null) {
                    Boolean isCopied = videoGenerator.initWatermark(ctx);
                    if (!isCopied) {
                        emitter.c(new Throwable("Watermark wasn't copied"));
                        return;
                    }

                    emitter.d("Watermarks copied");
                }

                if (videoGenerator.prepareInputs()) {
                    emitter.d("Inputs are prepared");
                    emitter.d("Generating video");
                    Config.c(VideoSequencer::logFrameInfo);
                    Config.a(VideoSequencer::logMessage);
                    if (um0.b(videoGenerator.getCommand()) == 0) {
                        emitter.d("Video is generated!");
                        emitter.b();
                    } else {
                        emitter.c(new Throwable("sorry smth went wrong..."));
                    }
                } else {
                    emitter.c(new Throwable("Smth went wrong while inputs was preparing"));
                }

            } catch (Exception e) {
                emitter.c((Throwable) e);
            }
        });
        return hq2.b(observable);
    }

    // ShareViewModel's names for the steps above.
    public final xz2<Boolean> downloadSamples() {
        return loadSamples();
    }

    public final xz2<Integer> generateAudio() {
        return generateAudioTrack();
    }

    public final xz2<Boolean> initializeInputs(String sourcePath, String sourceVideoType) {
        return prepareInputs(sourcePath, sourceVideoType);
    }

    public final File getVideoFile() {
        return getOutputVideoFile();
    }

    static void logFrameInfo(s33 it) {
        Timber.d("Time: " + it.d() + " size: " + it.b() + " FrameNUmber: " + it.f());
    }

    static void logMessage(jg1 cb) {
        Timber.d(cb.a());
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
