/*
 * Drives the share screen: it requests share data, builds a VideoSequencer from it, and chains
 * sample download, audio generation, input setup with the picked file and video generation into
 * one RxJava pipeline. That pipeline posts its progress, errors and completion to statusData.
 * outcome() and processedUri() turn statusData into screen-facing LiveData, the latter emitting
 * the finished video's Uri on a Done status. File picks set filePath, mimeType and the image or
 * video Uri, and a successful pick restarts generation. Both subscriptions live in one
 * CompositeDisposable, cleared before each run and in onCleared; the sequencer field is the state
 * shared by every stage and shareVideo.
 */
package com.pelsaza.mubert.models;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.pelsaza.mubert.MubertApp;
import com.pelsaza.mubert.interactor.MobileProviderInteractor;
import com.pelsaza.mubert.presentation.fragments.SimpleBaseFragment;
import com.pelsaza.mubert.sequencer.VideoSequencer;
import com.pelsaza.mubert.source.remote.data.CheckMobileProviderResponse;
import com.pelsaza.mubert.source.remote.data.GetShareDataRequest;
import com.pelsaza.mubert.source.remote.data.MobileProviderInfo;
import com.pelsaza.mubert.source.remote.data.ShareDataResponse;
import com.pelsaza.mubert.source.remote.data.ShareParams;
import com.pelsaza.mubert.source.remote.Outcome;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import unnamed.AppStorage;
import unnamed.FileUtils;
import unnamed.ShareRepository;
import unnamed.Status;
import io.reactivex.schedulers.Schedulers;
import unnamed.ResponseStatus;
import kotlin.Unit;
import io.reactivex.rxkotlin.SubscribersKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxkotlin.DisposableKt;
import timber.log.Timber;
import androidx.lifecycle.ViewModel;
import io.reactivex.SingleSource;
import io.reactivex.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.disposables.CompositeDisposable;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Single;
import io.reactivex.ObservableSource;

public final class ShareViewModel extends ViewModel {
   public static final ShareViewModel.Companion Companion = new ShareViewModel.Companion((DefaultConstructorMarker)null);
   /**
    * Holds the generation pipeline and the mobile-provider subscription. clear() disposes them but
    * keeps the container usable, so generate can add a new run afterwards.
    */
   public final CompositeDisposable disposable = new CompositeDisposable();
   /**
    * Empty until a pick or restoreState sets it. InitializeInputs reads it when that stage
    * executes, not when the chain is built, so a pick made before generate is seen by the new run.
    */
   public String filePath;
   public final MutableLiveData<Uri> imageUri;
   public final MutableLiveData<MobileProviderInfo> mobileProviderData;
   public String mimeType;
   /**
    * Replaced by each pipeline run, and read with a non-null check by the later stages and by
    * shareVideo. Those calls throw if no run has created it yet.
    */
   public VideoSequencer sequencer;
   /**
    * The single progress channel for the pipeline. Stages post to it from worker threads with
    * postValue, and outcome() and processedUri() both observe it.
    */
   public final MutableLiveData<Status<String>> statusData;
   public final MutableLiveData<Uri> videoUri;

   public ShareViewModel() {
      this.statusData = new MutableLiveData();
      this.videoUri = new MutableLiveData();
      this.imageUri = new MutableLiveData();
      this.filePath = "";
      this.mimeType = "";
      this.mobileProviderData = new MutableLiveData();
   }

   /**
    * Applies a default: when bit 2 of mask is set, isBackgroundCustom is replaced by false.
    * loadSamples passes mask 2, so its runs always use false whatever value it passes; marker is
    * unused here.
    */
   public static void getShareInfoDefaults(ShareViewModel viewModel, WeakReference reference, boolean isBackgroundCustom, int mask, Object marker) {
      if ((mask & 2) != 0) {
         isBackgroundCustom = false;
      }

      viewModel.getShareInfo(reference, isBackgroundCustom);
   }

   /**
    * This and the following static helpers adapt Kotlin function objects to RxJava callbacks. Each
    * checks that the function is non-null and forwards the value; the map variants cast the result
    * to the source type that flatMap expects.
    */
   public static final SingleSource mapShareResponse(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      return (SingleSource)function.invoke(value);
   }

   public static final void onSamplesDownloaded(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      function.invoke(value);
   }

   public static final void onDownloadError(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      function.invoke(value);
   }

   public static final SingleSource mapGenerateAudio(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      return (SingleSource)function.invoke(value);
   }

   public static final void onAudioGenerated(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      function.invoke(value);
   }

   public static final void onAudioError(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      function.invoke(value);
   }

   public static final SingleSource mapInitializeInputs(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      return (SingleSource)function.invoke(value);
   }

   public static final void onInputsInitialized(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      function.invoke(value);
   }

   public static final void onInputsError(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      function.invoke(value);
   }

   public static final ObservableSource mapGenerateVideo(Function1 function, Object value) {
      Intrinsics.checkNotNullParameter(function, "function");
      return (ObservableSource)function.invoke(value);
   }

   /**
    * setValue requires the main thread, unlike the postValue calls used by the pipeline.
    */
   public final void clearImageUri() {
      this.imageUri.setValue(null);
   }

   public final void clearVideoUri() {
      this.videoUri.setValue(null);
   }

   public final MutableLiveData<MobileProviderInfo> getMobileProviderData() {
      return this.mobileProviderData;
   }

   public final MutableLiveData<Status<String>> getStatusData() {
      return this.statusData;
   }

   // Fetches the share data, then runs the sequencer: samples, audio, inputs and finally the video.
   public final void getShareInfo(WeakReference<Context> contextRef, boolean isBackgroundCustom) {
      // Each call starts a fresh request and pipeline; nothing is reused from an earlier run apart
      // from the shared fields.
      GetShareDataRequest request = new GetShareDataRequest(new ShareParams(null, 1, null), null, 2, null);
      this.statusData.postValue(Status.Companion.loading$default(Status.Companion, true, "Loading samples", 0, 4, (Object)null));
      // Taken before the request is sent, so ShareTimeLogger reports the whole run.
      Date startTime = new Date();
      Single shareResponse = (new ShareRepository()).getShareData(request);
      // First flatMap stage: it turns the share-data response into a new sequencer and returns
      // that sequencer's sample download as the next Single.
      final class CreateSequencer extends Lambda<SingleSource<? extends Boolean>> implements Function1<ShareDataResponse, SingleSource<? extends Boolean>> {
         final WeakReference<Context> contextRef;
         final boolean isBackgroundCustom;

         public CreateSequencer(WeakReference<Context> contextRef, boolean isBackgroundCustom) {
            super(1);
            this.contextRef = contextRef;
            this.isBackgroundCustom = isBackgroundCustom;
         }

         @Override
         public final SingleSource<? extends Boolean> invoke(ShareDataResponse it) {
            Intrinsics.checkNotNullParameter(it, "it");
            Timber.tag("Share").d("Response");
            ShareViewModel.this.getStatusData().postValue(Status.Companion.loading$default(Status.Companion, true, "Generating track...", 0, 4, (Object)null));
            // The old sequencer is dropped before the new one is built. hasState records whether
            // AppStorage's state data currently holds a value and is passed into the new
            // sequencer.
            ShareViewModel.this.sequencer = null;
            boolean hasState = AppStorage.INSTANCE.getStateData().getValue() != null;
            ShareViewModel.this.sequencer = new VideoSequencer(it.getData(), this.contextRef, hasState, this.isBackgroundCustom);
            VideoSequencer current = ShareViewModel.this.sequencer;
            Intrinsics.checkNotNull(current);
            return current.downloadSamples();
         }
      }
      Function1 createSequencer = new CreateSequencer(contextRef, isBackgroundCustom);
      Single downloaded = shareResponse.flatMap(value -> mapShareResponse(createSequencer, value));
      final class SamplesDownloadedHandler extends Lambda implements Function1 {
         public SamplesDownloadedHandler() {
            super(1);
         }

         public final void onDownloaded(Boolean result) {
            Timber.tag("Share").d("downloadSamples");
            ShareViewModel.this.getStatusData().postValue(Status.Companion.loading$default(Status.Companion, true, "Generating track...", 0, 4, (Object)null));
         }

         @Override
         public Object invoke(Object value) {
            onDownloaded((Boolean)value);
            return Unit.INSTANCE;
         }
      }
      Function1 samplesDownloadedHandler = new SamplesDownloadedHandler();
      // doOnSuccess only posts a status. doOnError below only logs, so a download failure still
      // continues downstream to ShareErrorHandler and skips the later stages.
      Single downloadLogged = downloaded.doOnSuccess(value -> onSamplesDownloaded(samplesDownloadedHandler, value));
      final class DownloadErrorHandler extends Lambda implements Function1 {
         public DownloadErrorHandler() {
            super(1);
         }

         public final void onError(Throwable error) {
            Timber.e(error);
         }

         @Override
         public Object invoke(Object value) {
            onError((Throwable)value);
            return Unit.INSTANCE;
         }
      }
      Function1 downloadErrorHandler = new DownloadErrorHandler();
      Single downloadChecked = downloadLogged.doOnError(value -> onDownloadError(downloadErrorHandler, value));
      // Runs only after the samples downloaded, on the same sequencer instance that
      // CreateSequencer stored.
      final class GenerateAudio extends Lambda<SingleSource<? extends Integer>> implements Function1<Boolean, SingleSource<? extends Integer>> {
         public GenerateAudio() {
            super(1);
         }

         @Override
         public final SingleSource<? extends Integer> invoke(Boolean it) {
            Intrinsics.checkNotNullParameter(it, "it");
            Timber.tag("Share").d("generateAudio");
            VideoSequencer current = ShareViewModel.this.sequencer;
            Intrinsics.checkNotNull(current);
            return current.generateAudio();
         }
      }
      Function1 generateAudio = new GenerateAudio();
      Single audio = downloadChecked.flatMap(value -> mapGenerateAudio(generateAudio, value));
      final class AudioGeneratedHandler extends Lambda implements Function1 {
         public AudioGeneratedHandler() {
            super(1);
         }

         public final void onGenerated(Integer result) {
            Timber.tag("Share").d("generateAudio");
            ShareViewModel.this.getStatusData().postValue(Status.Companion.loading$default(Status.Companion, true, "Generating video...", 0, 4, (Object)null));
         }

         @Override
         public Object invoke(Object value) {
            onGenerated((Integer)value);
            return Unit.INSTANCE;
         }
      }
      Function1 audioGeneratedHandler = new AudioGeneratedHandler();
      Single audioLogged = audio.doOnSuccess(value -> onAudioGenerated(audioGeneratedHandler, value));
      // The shared logger logs audio errors without handling them; the error still ends the chain
      // in ShareErrorHandler.
      Function1 audioErrorLogger = ShareErrorLogger.INSTANCE;
      Single audioChecked = audioLogged.doOnError(value -> onAudioError(audioErrorLogger, value));
      final class InitializeInputs extends Lambda<SingleSource<? extends Boolean>> implements Function1<Integer, SingleSource<? extends Boolean>> {
         public InitializeInputs() {
            super(1);
         }

         @Override
         public final SingleSource<? extends Boolean> invoke(Integer it) {
            Intrinsics.checkNotNullParameter(it, "it");
            VideoSequencer current = ShareViewModel.this.sequencer;
            Intrinsics.checkNotNull(current);
            // filePath and mimeType are read now, at execution time, so they reflect the latest
            // pick made before this stage runs.
            return current.initializeInputs(ShareViewModel.this.filePath, ShareViewModel.this.mimeType);
         }
      }
      Function1 initializeInputs = new InitializeInputs();
      Single inputs = audioChecked.flatMap(value -> mapInitializeInputs(initializeInputs, value));
      final class InputsInitializedHandler extends Lambda implements Function1 {
         public InputsInitializedHandler() {
            super(1);
         }

         public final void onInitialized(Boolean result) {
            Timber.tag("Share").d("initializeInputs");
            ShareViewModel.this.getStatusData().postValue(Status.Companion.loading$default(Status.Companion, true, "Video loaded", 0, 4, (Object)null));
         }

         @Override
         public Object invoke(Object value) {
            onInitialized((Boolean)value);
            return Unit.INSTANCE;
         }
      }
      Function1 inputsInitializedHandler = new InputsInitializedHandler();
      Single inputsLogged = inputs.doOnSuccess(value -> onInputsInitialized(inputsInitializedHandler, value));
      Function1 inputsErrorLogger = ShareErrorLogger.INSTANCE;
      Single inputsChecked = inputsLogged.doOnError(value -> onInputsError(inputsErrorLogger, value));
      final class GenerateVideo extends Lambda<ObservableSource<? extends String>> implements Function1<Boolean, ObservableSource<? extends String>> {
         public GenerateVideo() {
            super(1);
         }

         @Override
         public final ObservableSource<? extends String> invoke(Boolean it) {
            Intrinsics.checkNotNullParameter(it, "it");
            // Posts the same message as AudioGeneratedHandler just before the video work starts.
            ShareViewModel.this.getStatusData().postValue(Status.Companion.loading$default(Status.Companion, true, "Generating video...", 0, 4, (Object)null));
            VideoSequencer current = ShareViewModel.this.sequencer;
            Intrinsics.checkNotNull(current);
            return current.generateVideo();
         }
      }
      Function1 generateVideo = new GenerateVideo();
      // The video stage emits a stream of String progress messages instead of a single value, so
      // the chain switches from Single to Observable here.
      Observable videoProgress = inputsChecked.flatMapObservable(value -> mapGenerateVideo(generateVideo, value));
      Intrinsics.checkNotNullExpressionValue(videoProgress, "private fun getShareInfo\u2026).addTo(disposable)\n    }");
      // Any failure in any stage ends here and becomes an error status carrying the Throwable's
      // message, which may be null.
      final class ShareErrorHandler extends Lambda implements Function1 {
         public ShareErrorHandler() {
            super(1);
         }

         public final void onError(Throwable it) {
            Intrinsics.checkNotNullParameter(it, "it");
            ShareViewModel.this.getStatusData().postValue(Status.Companion.error(it.getMessage()));
         }

         @Override
         public Object invoke(Object value) {
            onError((Throwable)value);
            return Unit.INSTANCE;
         }
      }
      // Each progress String from the video observable is shown as a loading status with that
      // text.
      final class ProgressHandler extends Lambda implements Function1 {
         public ProgressHandler() {
            super(1);
         }

         public final void onProgress(String message) {
            ShareViewModel.this.getStatusData().postValue(Status.Companion.loading$default(Status.Companion, true, message, 0, 4, (Object)null));
         }

         @Override
         public Object invoke(Object value) {
            onProgress((String)value);
            return Unit.INSTANCE;
         }
      }
      // RxKotlin's Observable subscribeBy takes onError, onComplete and onNext in that order, so
      // ShareTimeLogger runs on completion. The subscription goes into disposable so generate and
      // onCleared can cancel it.
      DisposableKt.addTo(SubscribersKt.subscribeBy(videoProgress, new ShareErrorHandler(), new ShareTimeLogger(startTime, this), new ProgressHandler()), this.disposable);
   }

   public final MutableLiveData<Uri> getImageUri() {
      return this.imageUri;
   }

   public final MutableLiveData<Uri> getVideoUri() {
      return this.videoUri;
   }

   /**
    * Only responses with no error, a successful status and a provider id of 1 are published; any
    * other response is logged with its full text. Stream errors are discarded by
    * IgnoreErrorHandler.
    */
   public final void fetchMobileProvider() {
      final class MobileProviderHandler extends Lambda implements Function1 {
         public MobileProviderHandler() {
            super(1);
         }

         public final void onResponse(CheckMobileProviderResponse it) {
            Intrinsics.checkNotNullParameter(it, "it");
            if (it.getError() == null && ResponseStatus.isSuccessful(it.getStatus()) && it.getData().getProviderId() == 1) {
               ShareViewModel.this.getMobileProviderData().postValue(it.getData());
            } else {
               Timber.e(new Throwable("GetMobileProvider - bad response - " + it));
            }
         }

         @Override
         public Object invoke(Object value) {
            onResponse((CheckMobileProviderResponse)value);
            return Unit.INSTANCE;
         }
      }
      DisposableKt.addTo(SubscribersKt.subscribeBy(MobileProviderInteractor.Companion.observeMobileProvider(), IgnoreErrorHandler.INSTANCE, new MobileProviderHandler()), this.disposable);
   }

   /**
    * Acts only on request code 422 with RESULT_OK and a non-null data Uri. A null resolved path
    * becomes an empty filePath.
    */
   public final void handleFilePickResult(Context context, int requestCode, int resultCode, Intent data) {
      Intrinsics.checkNotNullParameter(context, "context");
      if (requestCode == 422 && resultCode == Activity.RESULT_OK) {
         Timber.d(new StringBuilder().append("Rc: ").append(requestCode).append(", type: ")
               .append(data != null ? data.getType() : null).append(", ")
               .append(data != null ? data.getData() : null).toString());
         if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
               String path = FileUtils.getPath(context, uri);
               String resolvedPath;
               if (path != null) {
                  resolvedPath = path;
               } else {
                  resolvedPath = "";
               }

               // filePath is stored before the MIME type lookup, so when the type is null the
               // method returns with the new path and the previous mimeType.
               this.filePath = resolvedPath;
               ContentResolver resolver = context.getContentResolver();
               String type;
               if (resolver != null) {
                  type = resolver.getType(uri);
               } else {
                  type = null;
               }

               if (type == null) {
                  return;
               }

               Intrinsics.checkNotNullExpressionValue(type, "context.contentResolver?.getType(it) ?: return");
               this.mimeType = type;
               // Two separate checks: an image type posts imageUri, while a video type sets
               // videoUri on the calling thread and clears imageUri, so only one preview Uri
               // remains. A type containing neither word changes no Uri.
               if (type.contains("image")) {
                  this.getImageUri().postValue(uri);
               }

               if (this.mimeType.contains("video")) {
                  this.getVideoUri().setValue(uri);
                  this.clearImageUri();
               }
            }
         }
      }

   }

   /**
    * A null bundle, or one without a video_link entry, clears videoUri and resets filePath to an
    * empty string. Otherwise filePath holds the link's Uri string.
    */
   public final void restoreState(Bundle state) {
      Uri link;
      if (state != null) {
         link = (Uri)state.getParcelable("video_link");
      } else {
         link = null;
      }

      this.getVideoUri().setValue(link);
      this.filePath = link != null ? link.toString() : "";
   }

   /**
    * Requires a sequencer from an earlier run, because the non-null check throws otherwise. It
    * does nothing when the fragment has no context or the sequencer has no video file.
    */
   public final void shareVideo(SimpleBaseFragment fragment) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Context context = fragment.getContext();
      if (context != null) {
         VideoSequencer current = this.sequencer;
         Intrinsics.checkNotNull(current);
         File videoFile = current.getVideoFile();
         if (videoFile != null) {
            // The FileProvider authority is the app's package name, so the manifest provider has
            // to be registered under that authority.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), videoFile);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("video/*");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(intent, "Share");
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
            Intrinsics.checkNotNullExpressionValue(activities, "this.packageManager.quer\u2026LT_ONLY\n                )");

            // Every activity that can handle the chooser gets permission on the content Uri, in
            // addition to the read flag set on the intent.
            for (ResolveInfo info : activities) {
               context.grantUriPermission(info.activityInfo.packageName, uri, 3);
            }

            ComponentActivity activity = fragment.getActivity();
            if (activity != null) {
               // The chooser only starts while the fragment is attached to an activity; the result
               // comes back under request code 1122.
               activity.startActivityForResult(chooser, 1122);
            }
         }
      }

   }

   /**
    * Posts a first loading status, then runs getShareInfo with isBackgroundCustom forced to false
    * through the mask of 2.
    */
   public final void loadSamples(WeakReference<Context> contextRef) {
      Intrinsics.checkNotNullParameter(contextRef, "contextRef");
      this.statusData.postValue(Status.Companion.loading$default(Status.Companion, true, "Start loading samples", 0, 4, (Object)null));
      getShareInfoDefaults(this, contextRef, false, 2, (Object)null);
   }

   @Override
   public void onCleared() {
      // The pipeline is disposed before the sequencer is dropped, so no running stage reads the
      // field after it becomes null.
      this.disposable.clear();
      this.sequencer = null;
      System.gc();
      super.onCleared();
   }

   // The share screen's names (ShareFragment, ShareVideoPlayFragment): start with the arguments' background,
   // the state as an Outcome, the finished video, the picked image, the picker's result.
   private boolean started;
   private long position;
   /**
    * Created lazily on first request and then reused, so every caller observes the same mediator.
    */
   private MediatorLiveData<Outcome<String>> outcome;
   private MediatorLiveData<Uri> processedUri;

   /**
    * Runs only once per instance: later calls, with any arguments, are ignored once started is
    * set.
    */
   public final void init(Bundle arguments) {
      if (!this.started) {
         this.started = true;
         this.restoreState(arguments);
         this.generate();
      }
   }

   /**
    * Cancels any running pipeline first, so an old run cannot keep posting to statusData. The
    * sample load then runs on the IO scheduler, which is why the pipeline posts with postValue.
    */
   private void generate() {
      this.disposable.clear();
      WeakReference<Context> contextRef = new WeakReference<>(MubertApp.Companion.getContext());
      Schedulers.io().scheduleDirect(() -> this.loadSamples(contextRef));
   }

   public final LiveData<Outcome<String>> outcome() {
      if (this.outcome == null) {
         this.outcome = new MediatorLiveData<>();
         // Every status, including loading, error and Done, is forwarded through toOutcome; like
         // any MediatorLiveData, it follows statusData only while it has an active observer.
         this.outcome.addSource(this.statusData, status -> this.outcome.setValue(status.toOutcome()));
      }
      return this.outcome;
   }

   public final LiveData<Uri> processedUri() {
      if (this.processedUri == null) {
         this.processedUri = new MediatorLiveData<>();
         // Emits only when a Done status arrives and the current sequencer has a video file; other
         // statuses leave the last value unchanged.
         this.processedUri.addSource(this.statusData, status -> {
            File video = status instanceof Status.Done && this.sequencer != null ? this.sequencer.getVideoFile() : null;
            if (video != null) {
               this.processedUri.setValue(Uri.fromFile(video));
            }
         });
      }
      return this.processedUri;
   }

   /**
    * Exposes the picked image Uri read-only.
    */
   public final LiveData<Uri> uri() {
      return this.imageUri;
   }

   public final void savePosition(long position) {
      this.position = position;
   }

   /**
    * handleFilePickResult runs first so that filePath and mimeType are updated before generate
    * starts a run that reads them.
    */
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      this.handleFilePickResult(MubertApp.Companion.getContext(), requestCode, resultCode, data);
      if (requestCode == 422 && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
         this.generate();
      }
   }

   /**
    * Unlike init, this applies the arguments on every call and does not start generation.
    */
   public final void handleArguments(Bundle arguments) {
      this.restoreState(arguments);
   }

   /**
    * Returns the same LiveData as getVideoUri.
    */
   public final MutableLiveData<Uri> getShareUri() {
      return this.videoUri;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
