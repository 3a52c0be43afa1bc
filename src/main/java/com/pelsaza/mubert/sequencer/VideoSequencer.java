/*
 * Builds a video from shared track data in steps that each return an Rx stream. loadSamples
 * downloads every sample into the samples folder and, when all are saved, parses the base64 MIDI
 * into TrackGenerator notes. generateAudioTrack runs an FFmpeg command built by that same
 * TrackGenerator to produce final.m4a. prepareInputs points the VideoGenerator at a local or
 * downloaded video and at that audio path, and generateVideo then runs the video command while it
 * emits progress strings. The small callback classes in this package carry the per-download work,
 * and all steps share the folder, the audio file and the two generators that the constructor
 * creates.
 */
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

import com.leff.midi.event.NoteOff;
import com.leff.midi.event.NoteOn;
import io.reactivex.rxkotlin.SubscribersKt;
import com.leff.midi.event.meta.Tempo;
import kotlin.jvm.functions.Function1;
import com.pelsaza.mubert.MubertApp;
import org.apache.commons.io.FileUtils;
import unnamed.RxExtensions;
import com.leff.midi.event.MidiEvent;
import okio.BufferedSink;
import org.apache.commons.io.FilenameUtils;
import com.leff.midi.MidiFile;
import com.arthenica.mobileffmpeg.LogMessage;
import com.leff.midi.MidiTrack;
import timber.log.Timber;
import okio.Okio;
import io.reactivex.Observable;
import retrofit2.Response;
import okhttp3.ResponseBody;
import com.arthenica.mobileffmpeg.Statistics;
import kotlin.text.StringsKt;
import com.arthenica.mobileffmpeg.FFmpeg;
import io.reactivex.Single;
import io.reactivex.ObservableSource;

public final class VideoSequencer {
    public final TrackGenerator trackGenerator;
    public final VideoGenerator videoGenerator;
    public final ShareDataResponse.ShareData shareData;
    public final SamplesApi samplesApi;
    /**
     * Null until parseMidi has run; it then holds the parsed MIDI of shareData.
     */
    public MidiFile midiFile;
    /**
     * The samples folder in the app files directory, emptied by the constructor; sample mp3s, a
     * downloaded video and final.m4a are all written here.
     */
    public File samplesFolder;
    /**
     * Output file of generateAudioTrack; prepareInputs passes its path to the VideoGenerator as
     * the audio input.
     */
    public final File resultAudioFile;
    public final String baseUrl = "https://api.samples.example/";
    /**
     * A WeakReference does not keep the Context alive, so each use fetches it again and checks it
     * for null.
     */
    public final WeakReference<Context> contextReference;

    /**
     * Returns null rather than a File while the generator's output path has no file, for example
     * before generateVideo has succeeded.
     */
    public final File getOutputVideoFile() {
        File outputFile = new File(this.videoGenerator.getOutputVideoPath());
        return !outputFile.exists() ? null : outputFile;
    }

    public VideoSequencer(ShareDataResponse.ShareData shareData, WeakReference<Context> contextReference, boolean isLoop, boolean unusedFlag) {
        this(shareData, contextReference, isLoop);
    }

    /**
     * Builds the Retrofit service, recreates an empty samples folder and creates fresh track and
     * video generators; isLoop goes only to the VideoGenerator.
     */
    public VideoSequencer(ShareDataResponse.ShareData shareData, WeakReference<Context> contextReference, boolean isLoop) {
        super();
        try {
            this.shareData = shareData;
            this.contextReference = contextReference;
            String baseUrl = "https://api.samples.example/";
            this.samplesApi = (SamplesApi) this.createApi(SamplesApi.class, baseUrl);
            Context context = contextReference.get();
            File samplesDir = new File((context != null ? context.getFilesDir() : null) + "/samples/");
            // mkdirs comes first because commons-io cleanDirectory throws on a missing directory;
            // the cleaning removes files from an earlier run so old samples cannot mix with new
            // ones.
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

    /**
     * Decodes shareData's base64 MIDI, saves a copy as track.mid in the cache directory, keeps the
     * parsed file in midiFile and feeds the Tempo, NoteOn and NoteOff events of every track, track
     * by track, to the TrackGenerator.
     */
    public final MidiFile parseMidi() {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(shareData.getMidi(), Base64.NO_CLOSE));
            MidiFile midiFile = new MidiFile(inputStream);
            Context context = this.contextReference.get();
            File file = new File(context != null ? context.getCacheDir() : null, "track.mid");
            if (file.exists() && file.delete()) {
                file.createNewFile();
            } else {
                file.createNewFile();
            }

            midiFile.writeToFile(file);
            this.midiFile = midiFile;
            Iterable tracks = midiFile.getTracks();
            if (tracks != null) {
                for (MidiTrack track : (Iterable<MidiTrack>) tracks) {
                    Iterable events = track.getEvents();
                    if (events != null) {
                        for (MidiEvent event : (Iterable<MidiEvent>) events) {
                            // A Tempo event passes microseconds per quarter note and the file's
                            // ticks per quarter note; events of any other type are skipped.
                            if (event instanceof Tempo) {
                                trackGenerator.updateTempo(((Tempo) event).getMpqn(), midiFile.getResolution());
                            } else if (event instanceof NoteOn) {
                                trackGenerator.parseNoteOn((NoteOn) event);
                            } else if (event instanceof NoteOff) {
                                trackGenerator.parseNoteOff((NoteOff) event);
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

    /**
     * Returns a Single that, when subscribed, sets the audio path, video type and parent folder on
     * the VideoGenerator, then either downloads an http source or uses a local path; it succeeds
     * with true once the video input is set.
     */
    public final Single<Boolean> prepareInputs(final String sourcePath, final String sourceVideoType) {
        Single<Boolean> observable = Single.create(emitter -> {
            videoGenerator.setInputAudioFilePath(resultAudioFile.getPath());
            videoGenerator.setInputVideoType(sourceVideoType);
            videoGenerator.setParentFolderPath(samplesFolder.getPath());
            // The prefix check is case-sensitive, and a source starting with https also matches,
            // while a path such as /sdcard/v.mp4 takes the local branch.
            if (StringsKt.startsWith(sourcePath, "http", false)) {
                // The downloaded file keeps the URL's last path segment, so a URL ending in
                // clip.mp4 is saved as clip.mp4 in the samples folder.
                String newName = FilenameUtils.getName(sourcePath);
                Observable download = this.samplesApi.downloadVideo(sourcePath);
                Function1 fileMapper = new NamedFileMapper(this, newName);
                // The chain runs download, save to disk, configure the generator, then fail the
                // Single on error; the Single's result comes from the doOnNext and doOnError
                // steps, not from the subscribe callbacks.
                Observable downloadedFile = download.flatMap(o -> (ObservableSource) fileMapper.invoke(o));
                Function1 downloadHandler = new VideoDownloadHandler(sourcePath, this, emitter);
                Observable handledFile = downloadedFile.doOnNext(o -> downloadHandler.invoke(o));
                Function1 errorForwarder = new InitErrorForwarder(emitter);
                Observable withErrorHandling = handledFile.doOnError(o -> errorForwarder.invoke(o));
                Observable scheduled = RxExtensions.applySchedulers(withErrorHandling);
                Function1 fileConsumer = NoOpFileConsumer.INSTANCE;
                Function1 failureLogger = InitFailureLogger.INSTANCE;
                scheduled.subscribe(o -> fileConsumer.invoke(o), o -> failureLogger.invoke(o));
            } else {
                // A local source is used as given, and the Single succeeds at once with true.
                videoGenerator.setInputVideoFile(new File(sourcePath));
                videoGenerator.setVideoLocal(true);
                emitter.onSuccess(Boolean.TRUE);
            }
        });
        return observable;
    }

    /**
     * Writes a Retrofit response body to samplesFolder/key, emits that File once and completes; a
     * missing body or any IOException while writing becomes onError.
     */
    public final Observable<File> createDownloadObservable(final Response<ResponseBody> response, final String key) {
        Observable<File> observable = Observable.create(emitter -> {
            try {
                ResponseBody body = response.body();
                if (body != null) {
                    File file = new File(samplesFolder, key);
                    // An existing file of that name is replaced by a new empty one before writing.
                    if (file.exists()) {
                        file.delete();
                    }

                    file.createNewFile();
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    // The finally block closes the sink, flushing its buffer, even when writeAll
                    // throws; that IOException then reaches the catch below.
                    try {
                        sink.writeAll(body.source());
                    } finally {
                        sink.close();
                    }
                    emitter.onNext(file);
                    emitter.onComplete();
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

    /**
     * Starts one download per entry of shareData's samples when the Single is subscribed. All
     * downloads share inputTracks and the emitter, so the Single succeeds when the last track is
     * stored and fails on the first download error.
     */
    public final Single<Boolean> loadSamples() {
        // Created when loadSamples is called, not on each subscription, so every subscription to
        // the returned Single shares this one list.
        SparseArray<TrackGenerator.Track> inputTracks = new SparseArray<>();
        Single<Boolean> observable = Single.create(emitter -> {
            // An empty samples map starts no downloads, so no callback runs and the Single never
            // emits.
            for (Map.Entry<String, ShareDataResponse.ShareData.Sample> entry : shareData.getSamples().entrySet()) {
                String key = entry.getKey();
                ShareDataResponse.ShareData.Sample sample = entry.getValue();
                Single download = samplesApi.downloadSamples(sample.getS());
                Function1 fileMapper = new SampleFileMapper(this, key);
                Observable sampleFiles = download.flatMapObservable(o -> (ObservableSource) fileMapper.invoke(o));
                // rxkotlin's subscribeBy takes onError, onComplete and onNext in that order; each
                // download stores its track on onNext and then checks completeness on onComplete.
                SubscribersKt.subscribeBy(RxExtensions.applySchedulers(sampleFiles), new SampleDownloadErrorLogger(emitter), new TracksReadyCallback(inputTracks, this, emitter), new TrackInsertCallback(inputTracks, sample));
            }
        });
        return observable;
    }

    /**
     * Deletes any old final.m4a, builds the command from the TrackGenerator and runs FFmpeg
     * synchronously inside the Single. Return code 0 succeeds with 0, and any other code fails
     * with FFmpeg's last command output as the message. No schedulers are applied here, so FFmpeg
     * blocks whichever thread subscribes.
     */
    public final Single<Integer> generateAudioTrack() {
        Single<Integer> observable = Single.create(emiter -> {
            if (resultAudioFile.exists()) {
                resultAudioFile.delete();
            }

            String audioCommand = trackGenerator.generateCommand(resultAudioFile.getPath());
            Timber.d(audioCommand);
            int returnCode = FFmpeg.execute(audioCommand);
            if (returnCode == 0) {
                emiter.onSuccess(returnCode);
            } else {
                emiter.tryOnError(new Throwable(FFmpeg.getLastCommandOutput()));
            }
        });
        return observable;
    }

    /**
     * Emits a progress string after each stage: the watermark copy when a Context is present,
     * input preparation, and the video command. It completes after Video is generated! and fails
     * with a message at the first stage that fails.
     */
    public final Observable<String> generateVideo() {
        Observable<String> observable = Observable.create(emitter -> {
            try {
                Context ctx = contextReference.get();
                // If the Context has already been cleared, the watermark stage is skipped without
                // error and the run moves on to input preparation.
                if (ctx != null) {
                    Boolean isCopied = videoGenerator.initWatermark(ctx);
                    if (!isCopied) {
                        emitter.onError(new Throwable("Watermark wasn't copied"));
                        // Returning here ends the lambda, so nothing is emitted after onError.
                        return;
                    }

                    emitter.onNext("Watermarks copied");
                }

                if (videoGenerator.prepareInputs()) {
                    emitter.onNext("Inputs are prepared");
                    emitter.onNext("Generating video");
                    // These callbacks are static mobile-ffmpeg settings, installed before execute
                    // so this run's frame statistics and log lines go to Timber.
                    Config.enableStatisticsCallback(VideoSequencer::logFrameInfo);
                    Config.enableLogCallback(VideoSequencer::logMessage);
                    if (FFmpeg.execute(videoGenerator.getCommand()) == 0) {
                        emitter.onNext("Video is generated!");
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable("sorry smth went wrong..."));
                    }
                } else {
                    emitter.onError(new Throwable("Smth went wrong while inputs was preparing"));
                }

            } catch (Exception e) {
                emitter.onError((Throwable) e);
            }
        });
        return RxExtensions.applySchedulers(observable);
    }

    // ShareViewModel's names for the steps above.
    public final Single<Boolean> downloadSamples() {
        return loadSamples();
    }

    public final Single<Integer> generateAudio() {
        return generateAudioTrack();
    }

    public final Single<Boolean> initializeInputs(String sourcePath, String sourceVideoType) {
        return prepareInputs(sourcePath, sourceVideoType);
    }

    public final File getVideoFile() {
        return getOutputVideoFile();
    }

    /**
     * Statistics callback that logs elapsed time, output size and current video frame number for
     * each update FFmpeg reports.
     */
    static void logFrameInfo(Statistics it) {
        Timber.d("Time: " + it.getTime() + " size: " + it.getSize() + " FrameNUmber: " + it.getVideoFrameNumber());
    }

    /**
     * Log callback that passes the text of each FFmpeg log line to Timber at debug level.
     */
    static void logMessage(LogMessage cb) {
        Timber.d(cb.getText());
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is and
        // no RuntimeException is ever returned; callers write throw sneakyThrow(...) only so the
        // statement ends in a throw.
        throw (T) thrown;
    }
}
