package com.pelsaza.mubert.models;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import unnamed.WorkSchedulers;
import unnamed.StatusUtils;
import unnamed.aj3;
import unnamed.d63;
import unnamed.gv0;
import unnamed.h91;
import unnamed.hq2;
import unnamed.kb3;
import unnamed.kq3;
import unnamed.n03;
import unnamed.n22;
import unnamed.p70;
import unnamed.qw;
import unnamed.qx1;
import unnamed.wc1;
import unnamed.xz2;
import unnamed.z22;

public final class ShareViewModel extends kq3 {
   public static final ShareViewModel.Companion Companion = new ShareViewModel.Companion((p70)null);
   public final qw disposable = new qw();
   public String filePath;
   public final qx1<Uri> imageUri;
   public final qx1<MobileProviderInfo> mobileProviderData;
   public String mimeType;
   public VideoSequencer sequencer;
   public final qx1<Status<String>> statusData;
   public final qx1<Uri> videoUri;

   public ShareViewModel() {
      this.statusData = new qx1();
      this.videoUri = new qx1();
      this.imageUri = new qx1();
      this.filePath = "";
      this.mimeType = "";
      this.mobileProviderData = new qx1();
   }

   public static final qw access$getDisposable$p(ShareViewModel viewModel) {
      return viewModel.disposable;
   }

   public static final VideoSequencer access$getSequencer$p(ShareViewModel viewModel) {
      return viewModel.sequencer;
   }

   public static final String access$getFilePath$p(ShareViewModel viewModel) {
      return viewModel.filePath;
   }

   public static final String access$getMimeType$p(ShareViewModel viewModel) {
      return viewModel.mimeType;
   }

   public static final void access$setSequencer$p(ShareViewModel viewModel, VideoSequencer sequencer) {
      viewModel.sequencer = sequencer;
   }

   public static void getShareInfoDefaults(ShareViewModel viewModel, WeakReference reference, boolean isBackgroundCustom, int mask, Object marker) {
      if ((mask & 2) != 0) {
         isBackgroundCustom = false;
      }

      viewModel.getShareInfo(reference, isBackgroundCustom);
   }

   public static final n03 mapShareResponse$lambda$0(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      return (n03)$tmp0.k(value);
   }

   public static final void onSamplesDownloaded$lambda$1(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      $tmp0.k(value);
   }

   public static final void onDownloadError$lambda$2(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      $tmp0.k(value);
   }

   public static final n03 mapGenerateAudio$lambda$3(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      return (n03)$tmp0.k(value);
   }

   public static final void onAudioGenerated$lambda$4(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      $tmp0.k(value);
   }

   public static final void onAudioError$lambda$5(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      $tmp0.k(value);
   }

   public static final n03 mapInitializeInputs$lambda$6(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      return (n03)$tmp0.k(value);
   }

   public static final void onInputsInitialized$lambda$7(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      $tmp0.k(value);
   }

   public static final void onInputsError$lambda$8(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      $tmp0.k(value);
   }

   public static final z22 mapGenerateVideo$lambda$9(gv0 $tmp0, Object value) {
      h91.g($tmp0, "$tmp0");
      return (z22)$tmp0.k(value);
   }

   public final void clearImageUri() {
      this.imageUri.n(null);
   }

   public final void clearVideoUri() {
      this.videoUri.n(null);
   }

   public final qx1<MobileProviderInfo> getMobileProviderData() {
      return this.mobileProviderData;
   }

   public final qx1<Status<String>> getStatusData() {
      return this.statusData;
   }

   // Fetches the share data, then runs the sequencer: samples, audio, inputs and finally the video.
   public final void getShareInfo(WeakReference<Context> contextRef, boolean isBackgroundCustom) {
      GetShareDataRequest request = new GetShareDataRequest(new ShareParams(null, 1, null), null, 2, null);
      this.statusData.k(Status.Companion.loading$default(Status.Companion, true, "Loading samples", 0, 4, (Object)null));
      Date startTime = new Date();
      xz2 shareResponse = (new ShareRepository()).getShareData(request);
      final class CreateSequencer extends wc1<n03<? extends Boolean>> implements gv0<ShareDataResponse, n03<? extends Boolean>> {
         final WeakReference<Context> $contextRef;
         final boolean $isBackgroundCustom;

         public CreateSequencer(WeakReference<Context> reference, boolean backgroundCustom) {
            super(1);
            this.$contextRef = reference;
            this.$isBackgroundCustom = backgroundCustom;
         }

         @Override
         public final n03<? extends Boolean> k(ShareDataResponse it) {
            h91.g(it, "it");
            kb3.b shareTag = kb3.e("Share");
            boolean hasState = false;
            shareTag.a("Response");
            ShareViewModel.this.getStatusData().k(Status.Companion.loading$default(Status.Companion, true, "Generating track...", 0, 4, (Object)null));
            ShareViewModel.access$setSequencer$p(ShareViewModel.this, null);
            ShareViewModel viewModel = ShareViewModel.this;
            ShareDataResponse.ShareData data = it.getData();
            WeakReference<Context> reference = this.$contextRef;
            AppStorage storage = AppStorage.INSTANCE;
            if (storage.getStateData().e() != null) {
               storage.getStateData().e();
               hasState = true;
            }
            boolean backgroundCustom = this.$isBackgroundCustom;
            ShareViewModel.access$setSequencer$p(viewModel, new VideoSequencer(data, reference, hasState, backgroundCustom));
            VideoSequencer current = ShareViewModel.access$getSequencer$p(ShareViewModel.this);
            h91.d(current);
            return current.downloadSamples();
         }
      }
      gv0 createSequencer = new CreateSequencer(contextRef, isBackgroundCustom);
      xz2 downloaded = shareResponse.g(value -> mapShareResponse$lambda$0(createSequencer, value));
      final class SamplesDownloadedHandler extends wc1 implements gv0 {
         public SamplesDownloadedHandler() {
            super(1);
         }

         public final void onDownloaded(Boolean result) {
            kb3.e("Share").a("downloadSamples");
            ShareViewModel.this.getStatusData().k(Status.Companion.loading$default(Status.Companion, true, "Generating track...", 0, 4, (Object)null));
         }

         @Override
         public Object k(Object value) {
            onDownloaded((Boolean)value);
            return aj3.a;
         }
      }
      gv0 samplesDownloadedHandler = new SamplesDownloadedHandler();
      xz2 downloadLogged = downloaded.f(value -> onSamplesDownloaded$lambda$1(samplesDownloadedHandler, value));
      final class DownloadErrorHandler extends wc1 implements gv0 {
         public DownloadErrorHandler() {
            super(1);
         }

         public final void onError(Throwable error) {
            kb3.c(error);
         }

         @Override
         public Object k(Object value) {
            onError((Throwable)value);
            return aj3.a;
         }
      }
      gv0 downloadErrorHandler = new DownloadErrorHandler();
      xz2 downloadChecked = downloadLogged.e(value -> onDownloadError$lambda$2(downloadErrorHandler, value));
      final class GenerateAudio extends wc1<n03<? extends Integer>> implements gv0<Boolean, n03<? extends Integer>> {
         public GenerateAudio() {
            super(1);
         }

         @Override
         public final n03<? extends Integer> k(Boolean it) {
            h91.g(it, "it");
            kb3.e("Share").a("generateAudio");
            VideoSequencer current = ShareViewModel.access$getSequencer$p(ShareViewModel.this);
            h91.d(current);
            return current.generateAudio();
         }
      }
      gv0 generateAudio = new GenerateAudio();
      xz2 audio = downloadChecked.g(value -> mapGenerateAudio$lambda$3(generateAudio, value));
      final class AudioGeneratedHandler extends wc1 implements gv0 {
         public AudioGeneratedHandler() {
            super(1);
         }

         public final void onGenerated(Integer result) {
            kb3.e("Share").a("generateAudio");
            ShareViewModel.this.getStatusData().k(Status.Companion.loading$default(Status.Companion, true, "Generating video...", 0, 4, (Object)null));
         }

         @Override
         public Object k(Object value) {
            onGenerated((Integer)value);
            return aj3.a;
         }
      }
      gv0 audioGeneratedHandler = new AudioGeneratedHandler();
      xz2 audioLogged = audio.f(value -> onAudioGenerated$lambda$4(audioGeneratedHandler, value));
      gv0 audioErrorLogger = ShareErrorLogger.INSTANCE;
      xz2 audioChecked = audioLogged.e(value -> onAudioError$lambda$5(audioErrorLogger, value));
      final class InitializeInputs extends wc1<n03<? extends Boolean>> implements gv0<Integer, n03<? extends Boolean>> {
         public InitializeInputs() {
            super(1);
         }

         @Override
         public final n03<? extends Boolean> k(Integer it) {
            h91.g(it, "it");
            VideoSequencer current = ShareViewModel.access$getSequencer$p(ShareViewModel.this);
            h91.d(current);
            return current.initializeInputs(ShareViewModel.access$getFilePath$p(ShareViewModel.this), ShareViewModel.access$getMimeType$p(ShareViewModel.this));
         }
      }
      gv0 initializeInputs = new InitializeInputs();
      xz2 inputs = audioChecked.g(value -> mapInitializeInputs$lambda$6(initializeInputs, value));
      final class InputsInitializedHandler extends wc1 implements gv0 {
         public InputsInitializedHandler() {
            super(1);
         }

         public final void onInitialized(Boolean result) {
            kb3.e("Share").a("initializeInputs");
            ShareViewModel.this.getStatusData().k(Status.Companion.loading$default(Status.Companion, true, "Video loaded", 0, 4, (Object)null));
         }

         @Override
         public Object k(Object value) {
            onInitialized((Boolean)value);
            return aj3.a;
         }
      }
      gv0 inputsInitializedHandler = new InputsInitializedHandler();
      xz2 inputsLogged = inputs.f(value -> onInputsInitialized$lambda$7(inputsInitializedHandler, value));
      gv0 inputsErrorLogger = ShareErrorLogger2.INSTANCE;
      xz2 inputsChecked = inputsLogged.e(value -> onInputsError$lambda$8(inputsErrorLogger, value));
      final class GenerateVideo extends wc1<z22<? extends String>> implements gv0<Boolean, z22<? extends String>> {
         public GenerateVideo() {
            super(1);
         }

         @Override
         public final z22<? extends String> k(Boolean it) {
            h91.g(it, "it");
            ShareViewModel.this.getStatusData().k(Status.Companion.loading$default(Status.Companion, true, "Generating video...", 0, 4, (Object)null));
            VideoSequencer current = ShareViewModel.access$getSequencer$p(ShareViewModel.this);
            h91.d(current);
            return current.generateVideo();
         }
      }
      gv0 generateVideo = new GenerateVideo();
      n22 videoProgress = inputsChecked.h(value -> mapGenerateVideo$lambda$9(generateVideo, value));
      h91.f(videoProgress, "private fun getShareInfo\u2026).addTo(disposable)\n    }");
      final class ShareErrorHandler extends wc1 implements gv0 {
         public ShareErrorHandler() {
            super(1);
         }

         public final void onError(Throwable it) {
            h91.g(it, "it");
            ShareViewModel.this.getStatusData().k(Status.Companion.error(it.getMessage()));
         }

         @Override
         public Object k(Object value) {
            onError((Throwable)value);
            return aj3.a;
         }
      }
      final class ProgressHandler extends wc1 implements gv0 {
         public ProgressHandler() {
            super(1);
         }

         public final void onProgress(String message) {
            ShareViewModel.this.getStatusData().k(Status.Companion.loading$default(Status.Companion, true, message, 0, 4, (Object)null));
         }

         @Override
         public Object k(Object value) {
            onProgress((String)value);
            return aj3.a;
         }
      }
      hq2.a(d63.d(videoProgress, new ShareErrorHandler(), new ShareTimeLogger(startTime, this), new ProgressHandler()), this.disposable);
   }

   public final qx1<Uri> getImageUri() {
      return this.imageUri;
   }

   public final qx1<Uri> getVideoUri() {
      return this.videoUri;
   }

   public final void fetchMobileProvider() {
      final class MobileProviderHandler extends wc1 implements gv0 {
         public MobileProviderHandler() {
            super(1);
         }

         public final void onResponse(CheckMobileProviderResponse it) {
            h91.g(it, "it");
            if (it.getError() == null && StatusUtils.isOk(it.getStatus()) && it.getData().getProviderId() == 1) {
               ShareViewModel.this.getMobileProviderData().k(it.getData());
            } else {
               kb3.c(new Throwable("GetMobileProvider - bad response - " + it));
            }
         }

         @Override
         public Object k(Object value) {
            onResponse((CheckMobileProviderResponse)value);
            return aj3.a;
         }
      }
      hq2.a(d63.e(MobileProviderInteractor.Companion.observeMobileProvider(), IgnoreErrorHandler.INSTANCE, new MobileProviderHandler()), this.disposable);
   }

   public final void handleFilePickResult(Context context, int requestCode, int resultCode, Intent data) {
      h91.g(context, "context");
      if (requestCode == 422 && resultCode == -1) {
         kb3.a(new StringBuilder().append("Rc: ").append(requestCode).append(", type: ")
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

               h91.f(type, "context.contentResolver?.getType(it) ?: return");
               this.mimeType = type;
               if (type.contains("image")) {
                  this.getImageUri().k(uri);
               }

               if (this.mimeType.contains("video")) {
                  this.getVideoUri().n(uri);
                  this.clearImageUri();
               }
            }
         }
      }

   }

   public final void restoreState(Bundle state) {
      Uri link;
      if (state != null) {
         link = (Uri)state.getParcelable("video_link");
      } else {
         link = null;
      }

      this.getVideoUri().n(link);
      this.filePath = link != null ? link.toString() : "";
   }

   public final void shareVideo(SimpleBaseFragment fragment) {
      h91.g(fragment, "fragment");
      Context context = fragment.getContext();
      if (context != null) {
         VideoSequencer current = this.sequencer;
         h91.d(current);
         File videoFile = current.getVideoFile();
         if (videoFile != null) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), videoFile);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.addFlags(1);
            intent.setType("video/*");
            intent.addFlags(268435456);
            Intent chooser = Intent.createChooser(intent, "Share");
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(chooser, 65536);
            h91.f(activities, "this.packageManager.quer\u2026LT_ONLY\n                )");

            for (ResolveInfo info : activities) {
               context.grantUriPermission(info.activityInfo.packageName, uri, 3);
            }

            ComponentActivity activity = fragment.getActivity();
            if (activity != null) {
               activity.startActivityForResult(chooser, 1122);
            }
         }
      }

   }

   public final void loadSamples(WeakReference<Context> contextRef) {
      h91.g(contextRef, "contextRef");
      this.statusData.k(Status.Companion.loading$default(Status.Companion, true, "Start loading samples", 0, 4, (Object)null));
      getShareInfoDefaults(this, contextRef, false, 2, (Object)null);
   }

   @Override
   public void s() {
      this.disposable.d();
      this.sequencer = null;
      System.gc();
      super.s();
   }

   // The share screen's names (ShareFragment, ShareVideoPlayFragment): start with the arguments' background,
   // the state as an Outcome, the finished video, the picked image, the picker's result.
   private boolean started;
   private long position;
   private MediatorLiveData<Outcome<String>> outcome;
   private MediatorLiveData<Uri> processedUri;

   public final void init(Bundle arguments) {
      if (!this.started) {
         this.started = true;
         this.restoreState(arguments);
         this.generate();
      }
   }

   private void generate() {
      this.disposable.d();
      WeakReference<Context> contextRef = new WeakReference<>(MubertApp.Companion.getContext());
      WorkSchedulers.background().scheduleDirect(() -> this.loadSamples(contextRef));
   }

   public final LiveData<Outcome<String>> outcome() {
      if (this.outcome == null) {
         this.outcome = new MediatorLiveData<>();
         this.outcome.addSource(this.statusData, status -> this.outcome.setValue(status.toOutcome()));
      }
      return this.outcome;
   }

   public final LiveData<Uri> processedUri() {
      if (this.processedUri == null) {
         this.processedUri = new MediatorLiveData<>();
         this.processedUri.addSource(this.statusData, status -> {
            File video = status instanceof Status.Done && this.sequencer != null ? this.sequencer.getVideoFile() : null;
            if (video != null) {
               this.processedUri.setValue(Uri.fromFile(video));
            }
         });
      }
      return this.processedUri;
   }

   public final LiveData<Uri> uri() {
      return this.imageUri;
   }

   public final void savePosition(long position) {
      this.position = position;
   }

   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      this.handleFilePickResult(MubertApp.Companion.getContext(), requestCode, resultCode, data);
      if (requestCode == 422 && resultCode == -1 && data != null && data.getData() != null) {
         this.generate();
      }
   }

   public final void handleArguments(Bundle arguments) {
      this.restoreState(arguments);
   }

   public final qx1<Uri> getShareUri() {
      return this.videoUri;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(p70 marker) {
         this();
      }
   }
}
