/*
 * Connects the player screens to a background media session and to the app's units, stream and
 * account data, and exposes the results as LiveData. UI calls such as playUnit, queueUnit or
 * handleIntent update the current unit in UnitsVOsManager. They then send a command with a Bundle
 * of stream or unit ids through MediaSessionConnection. Session events come back through
 * MediaCallback into onPlaybackStateChanged, onSessionReady and loadBackground, which keep the
 * repository and the observable fields in step. Deep links from intents or streams are resolved by
 * DeepLinkManager, and the result is either played directly or posted for the UI. Rx work is added
 * to compositeDisposable, and the session is stopped when onCleared runs.
 */
package com.pelsaza.mubert.models;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.lifecycle.LiveData;

import com.pelsaza.mubert.interactor.ConfiguredStreamInteractor;
import com.pelsaza.mubert.interactor.DataLoadingContract;
import com.pelsaza.mubert.interactor.DataLoadingInteractor;
import com.pelsaza.mubert.interactor.PushTokenInteractor;
import com.pelsaza.mubert.interactor.StreamLinkInteractor;
import com.pelsaza.mubert.presentation.PremiumActivity;
import com.pelsaza.mubert.presentation.fragments.PlayLayout;
import com.pelsaza.mubert.source.AuthException;
import com.pelsaza.mubert.source.local.PlaylistSource.DeepLinkListener;
import com.pelsaza.mubert.source.local.PlaylistSource.DeepLinkStream;
import com.pelsaza.mubert.source.local.UnitsVOsManager;
import com.pelsaza.mubert.source.local.UserManager;
import com.pelsaza.mubert.source.local.data.LocalWeight;
import com.pelsaza.mubert.source.local.data.UnitViewObject;
import com.pelsaza.mubert.source.remote.data.Backgrounds;
import com.pelsaza.mubert.source.remote.data.MobileProviderInfo;
import com.pelsaza.mubert.source.remote.data.MubertUnit;
import com.pelsaza.mubert.source.remote.data.Profile;
import com.pelsaza.mubert.source.remote.data.Stream;
import com.pelsaza.mubert.source.remote.data.Url;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppStartChecker;
import com.pelsaza.mubert.models.BaseViewModel;
import kotlin.collections.CollectionsKt;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.ConfigInteractor;
import io.reactivex.functions.Consumer;
import unnamed.DeepLinkManager;
import io.reactivex.disposables.Disposable;
import unnamed.Event;
import kotlin.jvm.functions.Function1;
import unnamed.IntentLinks;
import com.google.gson.Gson;
import unnamed.LiveEvent;
import unnamed.LoadFailure;
import unnamed.LoadResult;
import timber.log.Timber;
import unnamed.MediaSessionConnection;
import unnamed.MusicianStream;
import unnamed.MusicianStreamFeature;
import androidx.lifecycle.MutableLiveData;
import unnamed.NetworkStateEvent;
import unnamed.PlayCommandEvent;
import unnamed.PlaybackInfoCache;
import unnamed.PrefsManager;
import unnamed.ProgressEvent;
import unnamed.PushAnalytics;
import unnamed.PushAnalyticsImpl;
import kotlin.random.Random;
import unnamed.RxExtensions;
import unnamed.SendTokenHelper;
import unnamed.ServiceLocator;
import io.reactivex.Single;
import unnamed.StreamsCache;
import kotlin.text.StringsKt;
import unnamed.UiEvent;
import kotlin.Unit;
import io.reactivex.rxkotlin.DisposableKt;

/**
 * Holds one MediaSessionConnection, created lazily by bindService. Each playback command reads it
 * through a null check, so commands sent before binding are dropped without error.
 */
public final class PlayerViewModel extends BaseViewModel {
   public static final PlayerViewModel.Companion Companion = new PlayerViewModel.Companion();
   public final PushAnalytics pushAnalytics;
   public final ConfigInteractor streamConfig;
   public final MusicianStreamFeature musicianStreamFeature;
   public final UnitsVOsManager unitsRepository;
   public final DeepLinkManager deepLinkManager;
   public final PrefsManager prefsManager;
   public final PlaybackInfoCache playbackInfoCache;
   public final String tag;
   public final DataLoadingInteractor streamInteractor;
   public final MutableLiveData<Event<String>> messages;
   public final LiveData<Boolean> premiumState;
   public final LiveData<Boolean> connectivityState;
   public final MutableLiveData<UnitViewObject> currentUnit;
   public final MutableLiveData<Boolean> isLoading;
   public final MutableLiveData<Boolean> loggedOut;
   public final MutableLiveData<String> errorMessage;
   /**
    * One callback instance is reused for every connector and unregistered by reference in
    * disconnectFromSession, so it must stay the same object for the life of the model.
    */
   public final PlayerViewModel.MediaCallback mediaCallback;
   /**
    * Null until bindService runs; the only place that assigns it.
    */
   public MediaSessionConnection mediaConnector;
   public final MutableLiveData<MobileProviderInfo> providerInfo;
   /**
    * Shared consumer for streams loaded by hash or URI from deep links; it routes each result to
    * onStreamCallback, which may resolve a further deep link.
    */
   public final Consumer<MusicianStream> streamListener;
   public Disposable subscription;
   public final LiveEvent<Boolean> isRefreshing;
   public final MutableLiveData<Integer> progressValue;
   public final MutableLiveData<PlaybackStateCompat> playbackState;
   public final MutableLiveData<Event<DeepLinkStream>> streamResult;
   public final LiveEvent<Event<UiEvent>> dialogEvents;
   public final CompositeDisposable compositeDisposable;
   /**
    * Created on the constructing thread; onCleared clears its queued callbacks and messages.
    */
   public Handler handler;
   /**
    * Read by onSessionReady, so setIntent has to store an intent before the session reports ready.
    */
   public Intent intent;

   /**
    * Starts a stream load only when StreamsCache is not yet loaded, so recreating the model does
    * not reload streams that are already cached. The push token request is tied to
    * compositeDisposable and ends when onCleared disposes it.
    */
   public PlayerViewModel(PushAnalytics pushAnalitics, ConfigInteractor configedStream, MusicianStreamFeature musicianStreamFeature, UnitsVOsManager unitsVOManager, DeepLinkManager deepLinkManager, SendTokenHelper sendTokenHelper, PrefsManager prefsManager, PlaybackInfoCache _playbackInfoCache) {
      super();
      this.pushAnalytics = pushAnalitics;
      this.streamConfig = configedStream;
      this.musicianStreamFeature = musicianStreamFeature;
      this.unitsRepository = unitsVOManager;
      this.deepLinkManager = deepLinkManager;
      this.prefsManager = prefsManager;
      this.playbackInfoCache = _playbackInfoCache;
      this.tag = PlayerViewModel.class.getSimpleName();
      this.streamInteractor = new DataLoadingInteractor(this, null, null, null, 14, null);
      this.messages = new MutableLiveData<>();
      this.premiumState = ServiceLocator.INSTANCE.getPremiumState();
      this.connectivityState = this.streamInteractor.getHasFavesData();
      this.currentUnit = new MutableLiveData<>();
      this.isLoading = new MutableLiveData<>(Boolean.FALSE);
      this.loggedOut = new MutableLiveData<>();
      this.errorMessage = new MutableLiveData<>();
      this.mediaCallback = new PlayerViewModel.MediaCallback();
      this.providerInfo = new MutableLiveData<>();
      // A lambda field rather than a method reference, so the same Consumer instance is passed to
      // every loadStreamByHash and loadStreamByUri call.
      this.streamListener = stream -> onStreamCallback(this, stream);
      this.isRefreshing = new LiveEvent<>();
      this.progressValue = new MutableLiveData<>();
      this.playbackState = new MutableLiveData<>(null);
      this.streamResult = new MutableLiveData<>();
      this.dialogEvents = new LiveEvent<>();
      this.compositeDisposable = new CompositeDisposable();
      this.handler = new Handler();
      if (!StreamsCache.INSTANCE.isLoaded()) {
         // Mask 3 sets both default bits, so this calls loadStreams(false, false).
         refreshStreams$default(this, false, false, 3, null);
      }

      sendTokenHelper.sendToken(this.compositeDisposable);
   }

   // Each set bit in mask replaces the matching argument with its default.
   public PlayerViewModel(PushAnalytics pushAnalytics, ConfigInteractor configuredStream, MusicianStreamFeature musicianStreamFeature, UnitsVOsManager unitsManager, DeepLinkManager deepLinkManager, SendTokenHelper sendTokenHelper, PrefsManager prefsManager, PlaybackInfoCache playbackInfoCache, int mask) {
      // Bit order follows parameter order: 1 is pushAnalytics and 128 is playbackInfoCache. For
      // example, mask 6 (2 + 4) builds new config and stream-link interactors and keeps the six
      // other arguments as passed.
      this((mask & 1) != 0 ? new PushAnalyticsImpl(null, 1, null) : pushAnalytics,
              (mask & 2) != 0 ? new ConfiguredStreamInteractor(null, null, null, null, 15, null) : configuredStream,
              (mask & 4) != 0 ? new StreamLinkInteractor(null, null, 3, null) : musicianStreamFeature,
              (mask & 8) != 0 ? ServiceLocator.INSTANCE.getUnitsManager() : unitsManager,
              (mask & 16) != 0 ? new DeepLinkManager(null, 1, null) : deepLinkManager,
              (mask & 32) != 0 ? new PushTokenInteractor(null, null, 3, null) : sendTokenHelper,
              (mask & 64) != 0 ? ServiceLocator.INSTANCE.getPrefsManager() : prefsManager,
              (mask & 128) != 0 ? PlaybackInfoCache.INSTANCE : playbackInfoCache);
   }

   /**
    * A stream that carries a deep link is resolved through handleDeepLink instead of being played
    * by hash. Otherwise its hash, title and sid go to the session, if one is bound.
    */
   public static final void onStreamCallback(PlayerViewModel viewModel, MusicianStream ms) {
      if (ms.getDeepLink() != null) {
         Uri uri = Uri.parse(ms.getDeepLink());
         viewModel.handleDeepLink(uri);
      } else {
         MediaSessionConnection connector = viewModel.mediaConnector;
         if (connector != null) {
            Bundle bundle = new Bundle();
            bundle.putString("stream_hash", ms.getHash());
            bundle.putString("stream_title", ms.getTitle());
            bundle.putString("sid", ms.getSid());
            connector.playMusicianStream(bundle);
         }
      }

      // Posted in both branches. Mask 1 forces a null unit, and autoPlay keeps the false passed
      // here because bit 2 is clear.
      postPlayCommand$default(viewModel, null, false, 1, null);
   }

   /**
    * Fills defaults for the bits set in mask: bit 1 clears unit to null and bit 2 forces autoPlay
    * to true. For example, mask 2 with unit U gives postPlayCommand(U, true).
    */
   public static void postPlayCommand$default(PlayerViewModel viewModel, UnitViewObject unit, boolean autoPlay, int mask, Object marker) {
      if ((mask & 1) != 0) {
         unit = null;
      }

      if ((mask & 2) != 0) {
         autoPlay = true;
      }

      viewModel.postPlayCommand(unit, autoPlay);
   }

   public final void postError(String message) {
      this.errorMessage.postValue(message);
   }

   /**
    * Goes out on dialogEvents, the same channel as progress and network events, so canShowDialog
    * only sees whichever event was posted last.
    */
   public final void postPlayCommand(UnitViewObject unit, boolean autoPlay) {
      this.dialogEvents.postValue(new Event<>(new PlayCommandEvent(unit, autoPlay), null, 2, null));
   }

   /**
    * Bit 1 forces force to false and bit 2 forces addRandom to false. Every call in this class
    * passes mask 3, so both flags end up false.
    */
   public static void refreshStreams$default(PlayerViewModel viewModel, boolean force, boolean addRandom, int mask, Object marker) {
      if ((mask & 1) != 0) {
         force = false;
      }

      if ((mask & 2) != 0) {
         addRandom = false;
      }

      viewModel.loadStreams(force, addRandom);
   }

   /**
    * Plays the stream loaded for a musician unit. Unlike onStreamCallback, it ignores any deep
    * link and posts no play command.
    */
   public static final void onStreamLoaded(PlayerViewModel viewModel, MusicianStream it) {
      MediaSessionConnection connector = viewModel.mediaConnector;
      if (connector != null) {
         Bundle bundle = new Bundle();
         bundle.putString("stream_hash", it.getHash());
         bundle.putString("stream_title", it.getTitle());
         bundle.putString("sid", it.getSid());
         connector.playMusicianStream(bundle);
      }

   }

   /**
    * Mirrors the session's state into the unit repository before publishing it. An error also
    * clears the current unit and stops the session through clearCurrentUnit. Any state not
    * matched, such as buffering, only reaches playbackState.
    */
   public final void onPlaybackStateChanged(PlaybackStateCompat state) {
      switch(state.getState()) {
      case PlaybackStateCompat.STATE_STOPPED:
         this.unitsRepository.stopCurrentUnit();
         break;
      case PlaybackStateCompat.STATE_PAUSED:
         this.unitsRepository.pauseCurrentUnit();
         break;
      case PlaybackStateCompat.STATE_PLAYING:
         this.unitsRepository.playCurrentUnit();
         break;
      case PlaybackStateCompat.STATE_ERROR:
         Timber.d("onPlaybackStateChanged: ERROR: " + state.getErrorCode() + " -- " + state.getErrorMessage());
         this.clearCurrentUnit();
         break;
      // Both skip directions fall through to the same stop, so the repository never shows the old
      // unit as playing while the session moves on.
      case PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS:
      case PlaybackStateCompat.STATE_SKIPPING_TO_NEXT:
         this.unitsRepository.stopCurrentUnit();
      }

      // Posted for every state, so observers see each transition even when the repository was not
      // changed.
      this.playbackState.postValue(state);
   }

   /**
    * Runs when the session connects. A pending deep link in the stored intent takes priority over
    * restoring playback.
    */
   public final void onSessionReady() {
      Timber.tag(this.tag).d("onSessionReady:  playback state --- " + this.playbackInfoCache.getPlaybackState() + "    isCurrentUnitPlaying.not()  ---   " + !this.isCurrentUnitPlaying());
      Intent intent = this.intent;
      // handleIntentDeepLink clears the intent's data once used, so a later session-ready callback
      // with the same intent does not replay the link.
      if (!this.handleIntentDeepLink(intent)) {
         // The last played unit is restarted only when the cache reports STATE_NONE and the
         // repository says nothing is playing. This way, reconnecting to a session that is already
         // active does not restart it.
         if (this.playbackInfoCache.getPlaybackState() == PlaybackStateCompat.STATE_NONE && !this.isCurrentUnitPlaying()) {
            Timber.tag(this.tag).d("onSessionReady:  inside IF");
            UnitViewObject lastPlayed = this.unitsRepository.getLastPlayedUnit();
            if (lastPlayed != null) {
               Timber.tag(this.tag).d("onSessionReady:  lastPlayedUnit is not null");
               this.playUnit(lastPlayed);
            }
         }

      }
   }

   /**
    * Unregisters the shared callback from the activity's controller first, so no state updates
    * arrive during or after the disconnect.
    */
   public final void disconnectFromSession(Activity activity) {
      MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
      if (controller != null) {
         controller.unregisterCallback(this.mediaCallback);
      }

      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.disconnect();
      }

   }

   /**
    * The repository's playCurrentUnit returns the unit it marked as playing, and that unit is
    * posted before the session is asked to resume.
    */
   public final void resumeCurrentUnit() {
      UnitViewObject unit = this.unitsRepository.playCurrentUnit();
      this.currentUnit.postValue(unit);
      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.resume();
      }

   }

   /**
    * Posts the unit, makes it the repository's current unit, then sends a play command. The bundle
    * carries name, parent tab, unid and pid for the session to locate the unit.
    */
   public final void playUnit(UnitViewObject unitModel) {
      this.currentUnit.postValue(unitModel);
      this.unitsRepository.switchToUnit(unitModel);
      Timber.tag(this.tag).d("play: pid -- " + unitModel.getPid() + "  unid -- " + unitModel.getUnid());
      Bundle bundle = new Bundle();
      bundle.putString("category", unitModel.getName());
      bundle.putString("parent_tab", unitModel.getCategoryParent());
      bundle.putLong("unid", unitModel.getUnid());
      bundle.putLong("pid", unitModel.getPid());
      // RANDOM units ignore the bundle and start through playRandom; every other type goes through
      // playUnit(bundle).
      if (unitModel.getType() == MubertUnit.UnitType.RANDOM) {
         MediaSessionConnection connector = this.mediaConnector;
         if (connector != null) {
            connector.playRandom();
         }

         Timber.d("MusicService random");
      } else {
         MediaSessionConnection connector = this.mediaConnector;
         if (connector != null) {
            connector.playUnit(bundle);
         }
      }

   }

   /**
    * Unlike playUnit, this does not switch the repository's current unit. It adds the deep-linked
    * stream id under deep_link_stream and uses the session's playDeepLink.
    */
   public final void playDeepLinkUnit(UnitViewObject unit, String deepLink) {
      this.currentUnit.postValue(unit);
      Bundle bundle = new Bundle();
      bundle.putString("category", unit.getName());
      bundle.putString("parent_tab", unit.getCategoryParent());
      bundle.putString("deep_link_stream", deepLink);
      bundle.putLong("unid", unit.getUnid());
      bundle.putLong("pid", unit.getPid());
      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.playDeepLink(bundle);
      }

   }

   /**
    * Runs AppStartChecker once, with schedulers from RxExtensions. Both the success and the error
    * handler receive showAlert, so either outcome can raise an alert.
    */
   public final void observeAlerts(Function1<? super String, Unit> showAlert) {
      Single single = RxExtensions.applySchedulers(new AppStartChecker().check());
      Function1 successHandler = new AppStartSuccessHandler(showAlert);
      Consumer successConsumer = o -> successHandler.invoke(o);
      Function1 errorHandler = new AppStartErrorHandler(showAlert);
      Disposable disposable = single.subscribe(successConsumer, o -> errorHandler.invoke(o));
      // Added to compositeDisposable so the check is cancelled when the model is cleared.
      DisposableKt.addTo(disposable, this.compositeDisposable);
   }

   public final void pausePlayback() {
      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.pause();
      }

   }

   public final void setStreamsLoading(boolean isLoading) {
      this.streamInteractor.reloadAllStreamData(isLoading);
   }

   public final LiveData<Boolean> getPremiumState() {
      return this.premiumState;
   }

   /**
    * Musician streams must be fetched through MusicianStreamFeature before playing, and their
    * result goes to onStreamLoaded. Other units just resume the session's current queue with
    * play().
    */
   public final void startUnitStream(UnitViewObject unitModel) {
      if (unitModel.isMusicianStream()) {
         MusicianStreamFeature.DefaultImpls.loadStream$default(this.musicianStreamFeature, this.compositeDisposable, (Consumer<MusicianStream>) stream -> onStreamLoaded(this, stream), null, 4, null);
      } else {
         MediaSessionConnection connector = this.mediaConnector;
         if (connector != null) {
            connector.play();
         }

      }
   }

   // Reloads the streams after a failed load; true when a load result is already present.
   public final boolean checkStreamsLoaded() {
      // For example, a LoadFailure event starts a reload and returns false. Any other event
      // returns true. No event yet returns false and starts no reload.
      Event<LoadResult> event = this.observeStreamState().getValue();
      boolean failed = (event != null ? event.peekContent() : null) instanceof LoadFailure;
      boolean loaded = false;
      if (failed) {
         refreshStreams$default(this, false, false, 3, null);
      } else if (this.observeStreamState().getValue() != null) {
         loaded = true;
      }

      return loaded;
   }

   /**
    * DeepLinkManager reports the link through one of three callbacks. Hash and URI links load a
    * musician stream into streamListener, while stream links open a unit page or fall back to
    * playing a unit.
    */
   public final void handleDeepLink(Uri uri) {
      this.deepLinkManager.resolve(new DeepLinkListener() {
         @Override
         public void onHash(String hash) {
            MusicianStreamFeature.DefaultImpls.loadStreamByHash$default(musicianStreamFeature, hash, compositeDisposable, streamListener, null, 8, null);
         }

         @Override
         public void onPlayUri(Uri dataUri) {
            MusicianStreamFeature.DefaultImpls.loadStreamByUri$default(musicianStreamFeature, dataUri, compositeDisposable, streamListener, null, 8, null);
         }

         @Override
         public void onDeepLink(DeepLinkStream stream) {
            // When the repository can open the linked stream, unit and page, the stream is posted
            // for the UI to handle. If it cannot, the unit found for the configured stream is
            // played right away.
            if (unitsRepository.openDeepLink(stream.getStreamId(), stream.getUnitId(), stream.getPageId())) {
               streamResult.postValue(new Event<>(stream, null, 2, null));
            } else {
               UnitViewObject unit = unitsRepository.findUnitForStream(streamConfig);
               if (unit != null) {
                  PlayerViewModel.this.playUnit(unit);
               }
            }

         }
      }, uri);
   }

   /**
    * Posts the removal result, then waits 500 ms before clearing the stored user and posting
    * loggedOut. Observers of the result therefore see it before the logout event.
    */
   public static final void onPremiumCheckResult(MutableLiveData result, PlayerViewModel viewModel, Boolean res) {
      result.postValue(res);
      (new Handler()).postDelayed(() -> onPremiumCheckFinished(viewModel), 500L);
   }

   public static final void onPremiumCheckFinished(PlayerViewModel viewModel) {
      ServiceLocator.INSTANCE.clearUser();
      viewModel.loggedOut.postValue(Boolean.TRUE);
   }

   /**
    * Starts account removal through UserManager and returns a fresh LiveData on each call, so each
    * caller must observe the instance it receives.
    */
   public final LiveData<Boolean> observePremiumCheck() {
      MutableLiveData result = new MutableLiveData<>();
      UserManager.INSTANCE.removeUser(res -> onPremiumCheckResult(result, this, res), this.compositeDisposable);
      return result;
   }

   /**
    * Returns true only when a deep link was handed to handleDeepLink. Intent data wins over a link
    * extracted by IntentLinks, and an empty extracted link counts as none.
    */
   public final boolean handleIntentDeepLink(Intent intent) {
      Timber.tag("DeepLink").d("flag : " + intent.getFlags() + " data : " + intent.getData());
      // Intents replayed from the recent-apps list are ignored, so an old deep link is not opened
      // again.
      if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
         Timber.tag("DeepLink").w("Launched from history returned false");
         return false;
      } else if (intent.getData() != null) {
         Uri data = intent.getData();
         this.handleDeepLink(data);
         // Clearing the data marks the link as consumed for later reads of the same intent.
         intent.setData(null);
         return true;
      } else if (IntentLinks.getLink(intent) != null) {
         String link = IntentLinks.getLink(intent);
         if (link.length() > 0) {
            Uri uri = Uri.parse(link);
            this.handleDeepLink(uri);
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   public final void handleIntent(Intent intent) {
      this.handleIntentDeepLink(intent);
      this.extractPushId(intent);
   }

   /**
    * Returns the push_id extra even when it is empty, but tracks a push-opened event only for a
    * non-empty id. No extras or no push_id gives null.
    */
   public final String extractPushId(Intent intent) {
      BaseBundle extras = intent.getExtras();
      if (extras != null) {
         String pushId = extras.getString("push_id");
         if (pushId != null) {
            if (pushId.length() > 0) {
               PushAnalytics.DefaultImpls.trackPushOpened$default(this.pushAnalytics, pushId, this.compositeDisposable, null, 4, null);
            }

            return pushId;
         }
      }

      return null;
   }

   /**
    * Posts the unit returned by playCurrentUnit, then asks the session to skip ahead.
    */
   public final void skipToNext() {
      UnitViewObject unit = this.unitsRepository.playCurrentUnit();
      this.currentUnit.postValue(unit);
      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.skipToNext();
      }

   }

   /**
    * False while the latest dialog event is a NetworkStateEvent, so a network dialog is not
    * covered by another one. Otherwise it follows the interactor's connectivity flag.
    */
   public final boolean canShowDialog() {
      Event<UiEvent> event = this.dialogEvents.getValue();
      boolean canShow;
      if ((event != null ? event.peekContent() : null) instanceof NetworkStateEvent) {
         canShow = false;
      } else {
         canShow = this.streamInteractor.isConnected();
      }

      return canShow;
   }

   /**
    * Switches the repository to the unit and then uses skipToNext, so the session moves to the
    * next queued item. No unit bundle is sent.
    */
   public final void queueUnit(UnitViewObject unitModel) {
      this.currentUnit.postValue(unitModel);
      this.unitsRepository.switchToUnit(unitModel);
      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.skipToNext();
      }

   }

   public final void postNetworkState(boolean connected) {
      this.dialogEvents.postValue(new Event<>(new NetworkStateEvent(connected), null, 2, null));
   }

   public final void setIntent(Intent intent) {
      this.intent = intent;
   }

   public final LiveData<Event<UiEvent>> getDialogEvents() {
      return this.dialogEvents;
   }

   public final boolean isPlaybackActive() {
      return this.playbackInfoCache.isActive();
   }

   public final boolean hasUserProfile() {
      return this.prefsManager.getProfile() != null;
   }

   public final MutableLiveData<String> getErrorMessage() {
      return this.errorMessage;
   }

   public final LiveData<PlaybackStateCompat> getPlaybackState() {
      return this.playbackState;
   }

   /**
    * Loads all stream data through the interactor with the configured streams. The third flag is
    * fixed to false, and mask 4 leaves the interactor's own default for it.
    */
   public final void loadStreams(boolean force, boolean addRandom) {
      DataLoadingContract.DefaultImpls.loadAllStreamData$default(this.streamInteractor, this.streamConfig, force, false, addRandom, 4, null);
   }

   public final MutableLiveData<UnitViewObject> getRecentCurrentUnit() {
      return this.currentUnit;
   }

   public final void saveWeight(LocalWeight value) {
      this.unitsRepository.setWeight(value);
   }

   /**
    * Only the first call creates the connector. Later calls keep it, along with the first
    * activity, which is held by a WeakReference so the model does not keep that activity alive.
    */
   public final void bindService(Activity activity) {
      if (this.mediaConnector == null) {
         this.mediaConnector = new MediaSessionConnection(new WeakReference<>(activity), this.mediaCallback);
      }

   }

   public final LiveData<Boolean> observeSubscription() {
      return ServiceLocator.INSTANCE.getSubscriptionState();
   }

   public final UnitViewObject getCurrentUnit() {
      return this.unitsRepository.getCurrentUnit();
   }

   public final LiveData<Boolean> observeLoggedOut() {
      return this.loggedOut;
   }

   public final boolean isCurrentUnitPlaying() {
      return this.unitsRepository.isCurrentUnitPlaying();
   }

   /**
    * Non-numeric ids become 0, so pageId "x" looks up pid 0. Nothing happens when no unit matches
    * that pid and unid.
    */
   public final void playStreamById(String sid, String unid, String pageId, boolean playNow) {
      UnitsVOsManager units = this.unitsRepository;
      Long page = StringsKt.toLongOrNull(pageId);
      long pid = page != null ? page.longValue() : 0L;
      Long unit = StringsKt.toLongOrNull(unid);
      UnitViewObject found = units.findUnitByPidAndUnid(pid, unit != null ? unit.longValue() : 0L);
      if (found != null) {
         // The weight level comes from the unit's light mode: 0 selects LOW and any other value
         // selects HIGH. The weight type is always FREE.
         this.unitsRepository.setWeight(new LocalWeight(found.getLightMode(), (found.getLightMode() == 0 ? PlayLayout.WeightLevel.LOW : PlayLayout.WeightLevel.HIGH).getValue(), Stream.WeightType.FREE));
         this.playDeepLinkUnit(found, sid);
         // Mask 1 posts a null unit with autoPlay false.
         postPlayCommand$default(this, null, false, 1, null);
      }

   }

   /**
    * Chooses a background, saves it in preferences, then posts the stored value as a message. With
    * no known backgrounds it returns without posting anything.
    */
   public final void loadBackground(boolean keepBackground) {
      ServiceLocator locator = ServiceLocator.INSTANCE;
      List<Url> backgrounds = locator.getBackgrounds();
      if (backgrounds.isEmpty()) {
         return;
      }

      // keepBackground true skips the choice and just reposts the stored background.
      if (!keepBackground) {
         MediaMetadataCompat metadata = locator.getCurrentMetadata();
         ArrayList<Url> data;
         if (metadata != null) {
            // Any exception while reading stream_backgrounds, including a missing or unparsable
            // entry, leaves data null and falls back to a random stored background.
            try {
               data = new Gson().fromJson(metadata.getString("stream_backgrounds"), Backgrounds.class).getData();
            } catch (Exception e) {
               data = null;
            }
         } else {
            data = null;
         }

         // Prefer the backgrounds sent with the current stream, else a random stored one.
         if (data != null && !data.isEmpty()) {
            Url url = CollectionsKt.first(data);
            this.prefsManager.setBackground(new Gson().toJson(url));
         } else {
            // nextInt(size) picks an index from 0 to size - 1; with three backgrounds that is 0, 1
            // or 2.
            Url url = backgrounds.get(Random.Default.nextInt(backgrounds.size()));
            this.prefsManager.setBackground(new Gson().toJson(url));
         }
      }

      this.messages.postValue(new Event<>(this.prefsManager.getBackground(), null, 2, null));
   }

   public final UnitsVOsManager getUnitsRepositoryInstance() {
      return ServiceLocator.INSTANCE.getUnitsManager();
   }

   public final LiveData<List<String>> observeStreamIds() {
      return this.streamInteractor.getPagesData();
   }

   public final MutableLiveData<Event<String>> getAlerts() {
      return this.messages;
   }

   public final LiveData<Boolean> observeRefresh() {
      return this.isRefreshing;
   }

   public final MutableLiveData<Boolean> getLoadingFlag() {
      return this.isLoading;
   }

   public final LiveData<Boolean> observeConnected() {
      return this.connectivityState;
   }

   public final LiveData<Event<LoadResult>> observeStreamState() {
      return (LiveData) this.streamInteractor.getLoadResultData();
   }

   public final LiveData<Event<DeepLinkStream>> observeStreamResults() {
      return this.streamResult;
   }

   /**
    * Never returns null: it falls back from the current unit to the last played unit, then to a
    * freshly built placeholder.
    */
   public final UnitViewObject getDisplayedUnit() {
      UnitViewObject res = this.unitsRepository.getCurrentUnit();
      if (res == null) {
         UnitViewObject last = this.unitsRepository.getLastPlayedUnit();
         res = last != null ? last : new UnitViewObject(null, null, null, 0L, false, false, 0L, false, null, null, 0L, false, 0, null, 2047, null);
      }

      return res;
   }

   public final List<UnitViewObject> getUnitsByCategory(String name) {
      return this.unitsRepository.getUnitsFor(name);
   }

   public final LiveData<List<UnitViewObject>> getUnitsLiveData() {
      return ServiceLocator.INSTANCE.getUnits();
   }

   public final void showProgress() {
      this.dialogEvents.postValue(new Event<>(new ProgressEvent(true), null, 2, null));
   }

   public final void hideProgress() {
      this.dialogEvents.postValue(new Event<>(new ProgressEvent(false), null, 2, null));
   }

   public final MutableLiveData<MobileProviderInfo> getProviderInfo() {
      return this.providerInfo;
   }

   public final LiveData<Integer> getProgressValue() {
      return this.progressValue;
   }

   public final String getUserEmail() {
      Profile profile = this.prefsManager.getProfile();
      return profile != null ? profile.getEmail() : null;
   }

   /**
    * The callback returns null because the Kotlin lambda type expects Unit. Only a response whose
    * data code is 1 clears the stored user and posts loggedOut.
    */
   public final void logOut() {
      UserManager.INSTANCE.logOut(true, (res, error) -> {
         if (error == null && res != null) {
            if (res.getError() == null) {
               // A response with code other than 1 is reported through errorMessage using the
               // server's text.
               if (res.getData().getCode() == 1) {
                  ServiceLocator.INSTANCE.clearUser();
                  loggedOut.postValue(Boolean.TRUE);
               } else {
                  postError(res.getData().getText());
               }
            } else {
               postError(res.getError().getText());
            }
         } else {
            // An AuthException posts loggedOut and also posts its message as an error. A failure
            // with no message posts an empty string.
            if (error instanceof AuthException) {
               loggedOut.postValue(Boolean.TRUE);
            }

            String message;
            if (error == null || (message = error.getMessage()) == null) {
               message = "";
            }

            postError(message);
         }

         return null;
      });
   }

   /**
    * Uses setValue, so unlike the postValue calls elsewhere it must run on the main thread.
    */
   public final void setProgressValue(int progress) {
      this.progressValue.setValue(progress);
   }

   /**
    * Provider id 1 opens the premium screen in MEGAPHONE mode with the provider's phone number.
    * Any other provider, or none, opens the regular PREMIUM mode.
    */
   public final void openPremium(Context context, String from) {
      MobileProviderInfo value = this.providerInfo.getValue();
      if (value != null && value.getProviderId() == 1) {
         PremiumActivity.Companion companion = PremiumActivity.Companion;
         PremiumActivity.Mode mode = PremiumActivity.Mode.MEGAPHONE;
         Object info = this.providerInfo.getValue();
         companion.startWithPhone(context, mode, ((MobileProviderInfo) info).getPhoneNumber(), from);
      } else {
         PremiumActivity.Companion.start(context, PremiumActivity.Mode.PREMIUM, from);
      }

   }

   /**
    * force true runs the full reload through refreshStreams with both flags false; false only
    * passes false to reloadAllStreamData.
    */
   public final void reloadStreams(boolean force) {
      if (force) {
         refreshStreams$default(this, false, false, 3, null);
      } else {
         this.setStreamsLoading(false);
      }

   }

   public final void stopMediaService() {
      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.stop();
      }

   }

   /**
    * Posts null first so observers drop the unit, then stops and clears the session, then stops
    * the unit in the repository.
    */
   public final void clearCurrentUnit() {
      this.currentUnit.postValue(null);
      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.stopAndClear();
      }

      this.unitsRepository.stopCurrentUnit();
   }

   /**
    * Disposes pending Rx work, stops the session, drops queued handler messages and detaches the
    * callback, so nothing reaches this model after it is cleared. The log records whether the
    * weakly held activity has already been collected.
    */
   @Override
   public void onCleared() {
      if (!this.compositeDisposable.isDisposed()) {
         this.compositeDisposable.dispose();
      }

      Disposable disposable = this.subscription;
      if (disposable != null && !disposable.isDisposed()) {
         Disposable current = this.subscription;
         if (current != null) {
            current.dispose();
         }
      }

      this.stopMediaService();
      // A null token removes every callback and message queued on this handler.
      this.handler.removeCallbacksAndMessages(null);
      MediaSessionConnection connector = this.mediaConnector;
      if (connector != null) {
         connector.setCallback(null);
      }

      StringBuilder builder = (new StringBuilder()).append("OnCleared -- activity ref is null? -- ");
      Activity activity = null;
      MediaSessionConnection currentConnector = this.mediaConnector;
      if (currentConnector != null) {
         Reference reference = currentConnector.getActivityReference();
         if (reference != null) {
            activity = (Activity) reference.get();
         }
      }

      Timber.d(builder.append(activity == null).toString());
      super.onCleared();
   }

   /**
    * Mask 255 sets all eight bits, so every dependency comes from its default.
    */
   public PlayerViewModel() {
      this(null, null, null, null, null, null, null, null, 255);
   }

   /**
    * Stream id kept between selectUnit and play; an empty string means no deep-link stream is
    * pending.
    */
   private String selectedSid = "";

   public final LiveData<UnitViewObject> getVideoState() {
      return this.currentUnit;
   }

   public final LiveData<List<String>> viewState() {
      return this.observeStreamIds();
   }

   public final LiveData<Boolean> favoriteState() {
      return this.connectivityState;
   }

   /**
    * True when the playback cache reports an active session or the repository still holds a
    * current unit.
    */
   public final boolean isPlayerActive() {
      return this.isPlaybackActive() || this.unitsRepository.getCurrentUnit() != null;
   }

   // Selects the unit with the stream the deep link names; play() then starts it.
   public final void selectUnit(UnitViewObject unit, String sid, String wid) {
      this.selectedSid = sid;
      this.currentUnit.postValue(unit);
      this.unitsRepository.emitUnit(unit);
   }

   public final void play(boolean shouldPlay) {
      UnitViewObject unit = this.unitsRepository.getCurrentUnit();
      // Does nothing when playback is not wanted or no unit has been selected.
      if (!shouldPlay || unit == null) {
         return;
      }
      // A pending sid plays as a deep-link stream once and is then cleared, so the next play of
      // the same unit goes through playUnit.
      if (this.selectedSid.length() > 0) {
         this.playDeepLinkUnit(unit, this.selectedSid);
         this.selectedSid = "";
         // Mask 2 keeps the unit and forces autoPlay to true.
         postPlayCommand$default(this, unit, false, 2, null);
      } else {
         this.playUnit(unit);
      }
   }

   // The remove-account screen's call (RemoveUserViewModel): removes the account, then logs out.
   public final LiveData<Boolean> removeUserResult() {
      return this.observePremiumCheck();
   }

   /**
    * Has no members; it only serves as the holder for the static Companion field.
    */
   public static final class Companion {
      public Companion() {
      }
   }

   /**
    * Forwards media controller events to the enclosing model and drops null metadata or state.
    */
   public final class MediaCallback extends MediaControllerCompat.Callback {
      // Called when the session is destroyed.
      @Override
      public void onSessionDestroyed() {
         Timber.tag(PlayerViewModel.this.tag).d("onSessionDestroyed");
         super.onSessionDestroyed();
      }

      // Called when the session is ready.
      @Override
      public void onSessionReady() {
         PlayerViewModel.this.onSessionReady();
      }

      @Override
      public void onMetadataChanged(MediaMetadataCompat metadata) {
         Timber.tag(PlayerViewModel.this.tag).d("onMetadataChanged");
         // Each new non-null metadata picks a new background, preferring the ones attached to the
         // new stream.
         if (metadata != null) {
            PlayerViewModel.this.loadBackground(false);
         }

      }

      @Override
      public void onPlaybackStateChanged(PlaybackStateCompat state) {
         Timber.tag(PlayerViewModel.this.tag).d("New state ----   " + (state != null ? state.toString() : null));
         if (state != null) {
            PlayerViewModel.this.onPlaybackStateChanged(state);
         }

      }
   }
}
