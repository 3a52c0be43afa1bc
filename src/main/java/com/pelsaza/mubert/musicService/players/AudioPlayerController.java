/*
 * Drives a set of playback delegates behind the Player interface with a small state machine of
 * inner PlayerState classes held in currentState. Public calls such as play, pause, prepare and
 * stop are passed to currentState, whose overrides either log and ignore them or build the next
 * state and hand it to changeState. Each state's constructor does its side effects, such as
 * driving the leading delegate or telling listeners, before changeState installs it. Delegates
 * report back through the attached PlayerCallbackInternal, DelegateCallback and DelegateChecker,
 * which feed events into currentState or swap the leading delegate, matched by class. While
 * playing, metadata emitted on metadataSubject updates currentMetadata and the state listeners;
 * release tears down delegates, listeners and subscriptions.
 */
package com.pelsaza.mubert.musicService.players;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.pelsaza.mubert.musicService.delegates.PlaybackDelegate;
import com.pelsaza.mubert.musicService.delegates.SoftMixDelegate;
import com.pelsaza.mubert.musicService.interactors.CustomActionHandler;
import com.pelsaza.mubert.musicService.interactors.SoftMixStreamInteractor;

import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.rxkotlin.DisposableKt;
import kotlin.jvm.internal.Lambda;
import timber.log.Timber;
import unnamed.MetadataFormatter;
import unnamed.MetadataSelector;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Player;
import unnamed.PlayerStateListener;
import unnamed.PrefsManager;
import unnamed.RxExtensions;
import io.reactivex.rxkotlin.SubscribersKt;
import unnamed.ServiceLocator;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class AudioPlayerController implements Player {

    /**
     * Copy of the constructor list; receives preparing, paused, playing, metadata, released and
     * notification-visibility events.
     */
    public final List<PlayerStateListener> stateListeners;
    public final List<PlaybackDelegate> playingDelegates;
    /**
     * Outer callbacks, filled by callers through getPlayerCallbacks and told of state via
     * notifyListeners and of buffering by PlayerCallbackInternal; being a set, a callback added
     * twice is notified once.
     */
    public final HashSet<Player.Callback> playerCallbacks;
    public final PrefsManager prefsManager;

    public final String tag;
    /**
     * Set only through switchLeadingDelegate; the preparing, paused and playing states drive this
     * delegate directly.
     */
    public PlaybackDelegate leadingDelegate;
    public MediaMetadataCompat currentMetadata;

    /**
     * Starts as EmptyState and is replaced only in changeState.
     */
    public PlayerState currentState;
    public final SoftMixStreamInteractor playbackInteractor;

    /**
     * A single runnable instance, so removeCallbacks in cancelPlayAnimation, clearPendingWork and
     * onPlaying can find a pending post.
     */
    public final Runnable playAnimationRunnable = () -> runPlayAnimation(this);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final MetadataSelector metadataSelector;
    public final CustomActionHandler customActionInteractor;
    /**
     * Holds at most one metadata subscription, since observeMetadata clears it before adding;
     * clearPendingWork clears it for reuse, and only release disposes it.
     */
    public final CompositeDisposable compositeDisposable;
    /**
     * Shared with playbackInteractor as its output and subscribed to by observeMetadata.
     */
    public io.reactivex.subjects.PublishSubject<MediaMetadataCompat> metadataSubject;

    public AudioPlayerController(List<? extends PlayerStateListener> stateListeners, List<? extends PlaybackDelegate> playingDelegates, io.reactivex.subjects.PublishSubject<Boolean> observableLoopState, PrefsManager prefsManager) {
        Intrinsics.checkNotNullParameter(stateListeners, "stateListeners");
        Intrinsics.checkNotNullParameter(playingDelegates, "playingDelegates");
        Intrinsics.checkNotNullParameter(observableLoopState, "observableLoopState");
        Intrinsics.checkNotNullParameter(prefsManager, "prefsManager");
        this.prefsManager = prefsManager;
        this.tag = AudioPlayerController.class.getSimpleName();
        this.compositeDisposable = new CompositeDisposable();
        this.metadataSelector = new MetadataSelector(null, null, null, null, 15, null);
        this.customActionInteractor = new CustomActionHandler(metadataSelector);
        this.stateListeners = new ArrayList<>();
        this.playingDelegates = new ArrayList<>();
        this.playerCallbacks = new HashSet<>();
        // Runs after tag is assigned because the EmptyState constructor logs under tag.
        this.currentState = new EmptyState();
        this.metadataSubject = io.reactivex.subjects.PublishSubject.create();
        this.playbackInteractor = new SoftMixStreamInteractor(metadataSubject, metadataSelector, observableLoopState, null, null, 24, null);
        Timber.tag(tag).i("CLASS INIT");
        DelegateCallback delegateCallback = new DelegateCallback();
        PlayerCallbackInternal playbackCallback = new PlayerCallbackInternal();
        DelegateChecker delegateChecker = new DelegateChecker();
        this.stateListeners.addAll(stateListeners);
        this.playingDelegates.addAll(playingDelegates);
        // Each delegate gets the three callbacks before a leader is chosen, so a delegate can
        // report through them as soon as it becomes leading.
        for (PlaybackDelegate playingDelegate : playingDelegates) {
            playingDelegate.attach(delegateCallback, playbackCallback, delegateChecker);
        }
        // Passes null params because nothing has been prepared yet.
        activatePlayingDelegates(null);
    }

    // Bit 8 of the mask means the prefs manager was omitted and the shared one is used.
    public AudioPlayerController(List stateListeners, List playingDelegates, io.reactivex.subjects.PublishSubject observableLoopState, PrefsManager prefsManager, int defaultsMask, DefaultConstructorMarker marker) {
        this(stateListeners, playingDelegates, observableLoopState, (defaultsMask & 8) != 0 ? ServiceLocator.INSTANCE.getPrefsManager() : prefsManager);
    }

    // Posted on the main looper once the leading delegate reports that it is playing.
    public static final void runPlayAnimation(AudioPlayerController controller) {
        Intrinsics.checkNotNullParameter(controller, "this$0");
        // Paused case: outer callbacks first hear onPaused, and only when the leader is exactly
        // SoftMixDelegate does onPlay move on to PlayingState.
        if (controller.currentState instanceof PausedState) {
            controller.currentState.notifyListeners();
            PlaybackDelegate playbackDelegate = controller.leadingDelegate;
            if (playbackDelegate == null) {
                Intrinsics.throwUninitializedPropertyAccessException("leadingDelegate");
                playbackDelegate = null;
            }
            // Compares exact classes, so a subclass of SoftMixDelegate does not match.
            if (playbackDelegate.getClass() == SoftMixDelegate.class) {
                Timber.tag(controller.tag).d("runnableOnPlayAnimation -> ");
                controller.currentState.onPlay();
            }
        } else if (controller.currentState instanceof PreparingState) {
            controller.currentState.onPrepared();
        }
        // Drops any second post queued meanwhile, so one onPlaying burst causes one transition.
        controller.cancelPlayAnimation();
    }

    /**
     * Stops and destroys delegates before listeners hear onReleased, then empties both lists so
     * later events reach nobody.
     */
    public final void release() {
        Timber.tag("AudioPlayerController").e("Release player");
        for (PlaybackDelegate playbackDelegate : playingDelegates) {
            playbackDelegate.stop();
            playbackDelegate.destroy();
        }
        playingDelegates.clear();
        for (PlayerStateListener stateListener : stateListeners) {
            stateListener.onReleased();
        }
        stateListeners.clear();
        if (!compositeDisposable.isDisposed()) {
            // After dispose, any subscription later added by observeMetadata is disposed at once,
            // so metadata stops for good.
            compositeDisposable.dispose();
        }
    }

    public final void cancelPlayAnimation() {
        mainHandler.removeCallbacks(playAnimationRunnable);
    }

    public final void clearPendingWork() {
        // Clears rather than disposes, so observeMetadata can add a new subscription afterwards.
        compositeDisposable.clear();
        mainHandler.removeCallbacks(playAnimationRunnable);
    }

    /**
     * Every preferred delegate is switched to in list order, so with two preferred the later one
     * ends as leader; with none, leadingDelegate is unchanged.
     */
    public final void activatePlayingDelegates(PlaybackDelegate.PlaybackParams currentPlaybackParams) {
        for (PlaybackDelegate delegate : playingDelegates) {
            if (delegate.isPreferred()) {
                switchLeadingDelegate(delegate, currentPlaybackParams);
            }
        }
    }

    public final void changeState(PlayerState newState) {
        Timber.tag(tag).d("Changing current state -> " +
                        "old --- " + currentState.getClass().getSimpleName() + ", " +
                "new --- " + newState.getClass().getSimpleName()
        );
        // PlayingState is exempt because its constructor has already started the timer and the
        // metadata subscription, which clearPendingWork would cancel; paused pauses the
        // interactor, every other state stops it.
        if (newState instanceof PausedState) {
            playbackInteractor.pause();
            clearPendingWork();
        } else if (!(newState instanceof PlayingState)) {
            playbackInteractor.stop();
            clearPendingWork();
        }
        // Assigned before notifying so callbacks that query isPlaying see the new state.
        currentState = newState;
        newState.notifyListeners();
    }

    public final void switchLeadingDelegate(PlaybackDelegate delegate, PlaybackDelegate.PlaybackParams currentPlaybackParams) {
        // Set before the loop so shouldNotificationsBeShown reports the new leader.
        leadingDelegate = delegate;
        for (PlayerStateListener stateListener : stateListeners) {
            stateListener.onNotificationsVisibilityChanged(shouldNotificationsBeShown());
        }
        for (PlaybackDelegate playbackDelegate : playingDelegates) {
            // Leadership is by class equality, so two delegates of the same class would both be
            // told they lead; every delegate gets the same params.
            playbackDelegate.setLeading(Intrinsics.areEqual(playbackDelegate.getClass(), delegate.getClass()), currentPlaybackParams);
        }
    }

    /**
     * The selector picks the stream after currentMetadata and hands it to the callback, which
     * prepares it like any other prepare call.
     */
    public void skipToNextStream(MediaMetadataCompat currentMetadata) {
        Intrinsics.checkNotNullParameter(currentMetadata, "currentMetadata");
        final class NextStreamCallback extends Lambda implements Function1 {
            NextStreamCallback() {
                super(1);
            }

            public final void onSelected(MediaMetadataCompat metadata) {
                Intrinsics.checkNotNullParameter(metadata, "$this$selectNextStreamMetadata");
                Timber.tag(tag).d(kotlin.text.StringsKt.trimMargin("Before skip: " + MetadataFormatter.toShortString(currentMetadata)
                        + "\n                        |After skip: " + MetadataFormatter.toShortString(metadata), "|"));
                AudioPlayerController.this.prepare(metadata);
            }

            @Override
            public Object invoke(Object o) {
                onSelected((MediaMetadataCompat) o);
                return Unit.INSTANCE;
            }
        }
        metadataSelector.selectNextStreamMetadata(currentMetadata, new NextStreamCallback());
    }

    /**
     * Every metadata write goes through here so the ServiceLocator copy stays in step with this
     * field.
     */
    public final void setCurrentMetadata(MediaMetadataCompat mediaMetadataCompat) {
        currentMetadata = mediaMetadataCompat;
        ServiceLocator.INSTANCE.updateCurrentMetadata(mediaMetadataCompat);
    }

    @Override
    public void stop() {
        // From any state this goes to EmptyState, and changeState then stops the interactor and
        // clears pending work.
        currentState.release();
    }

    @Override
    public void pause() {
        currentState.onPause();
    }

    public final HashSet<Player.Callback> getPlayerCallbacks() {
        return playerCallbacks;
    }

    @Override
    public void play() {
        // currentMetadata is null until the first prepare, so this logs null then.
        Timber.tag(tag).d("play -> " + (currentMetadata == null ? (String) null : MetadataFormatter.toShortString(currentMetadata)));
        currentState.onPlay();
    }

    /**
     * Reads leadingDelegate directly; switchLeadingDelegate calls this right after assigning it.
     */
    @Override
    public boolean shouldNotificationsBeShown() {
        Timber.tag(tag).d("shouldNotificationsBeShown -> " +
                        "leadingDelegate --- " + leadingDelegate.getClass() + ", " +
                        leadingDelegate.shouldNotificationsBeShown() + " "
        );
        return leadingDelegate.shouldNotificationsBeShown();
    }

    @Override
    public void prepare(MediaMetadataCompat metadata) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        Timber.tag(tag).d("prepare -> " + MetadataFormatter.toShortString(metadata));
        // Stored before the state change so PreparingState, onPreparing and onLeadingRequested
        // read this metadata.
        setCurrentMetadata(metadata);
        currentState.prepare2(metadata);
    }

    /**
     * The handler shares metadataSelector, and any metadata it resolves for the action is prepared
     * through the callback.
     */
    public void handleCustomAction(String action, Bundle extras) {
        Intrinsics.checkNotNullParameter(action, "action");
        CustomActionHandler customActionHandler = customActionInteractor;
        if (customActionHandler != null) {
            final class CustomActionCallback extends Lambda implements Function1 {
                CustomActionCallback() {
                    super(1);
                }

                public final void onSelected(MediaMetadataCompat metadata) {
                    Intrinsics.checkNotNullParameter(metadata, "$this$handleCustomAction");
                    AudioPlayerController.this.prepare(metadata);
                }

                @Override
                public Object invoke(Object o) {
                    onSelected((MediaMetadataCompat) o);
                    return Unit.INSTANCE;
                }
            }
            customActionHandler.onCustomAction(action, extras, new CustomActionCallback());
        }
    }

    /**
     * Only PlayingState overrides isActive, so this is true in that state alone.
     */
    public boolean isPlaying() {
        return currentState.isActive();
    }

    public final void observeMetadata() {
        // Cleared first because each new PlayingState calls this, keeping one subscription.
        compositeDisposable.clear();
        final class MetadataCallback extends Lambda implements Function1 {
            MetadataCallback() {
                super(1);
            }

            public final void onNewMetadata(MediaMetadataCompat it) {
                Timber.tag(tag).d("CompositeDisposable size -- " + compositeDisposable.size() + " " + ("onNewMetadata " + it));
                setCurrentMetadata(it);
                for (PlayerStateListener listener : stateListeners) {
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    listener.onMetadataChanged(it);
                }
            }

            @Override
            public Object invoke(Object o) {
                onNewMetadata((MediaMetadataCompat) o);
                return Unit.INSTANCE;
            }
        }
        // Errors only print their stack trace through StackTraceLogger, and completion does
        // nothing.
        DisposableKt.plusAssign(compositeDisposable, SubscribersKt.subscribeBy(RxExtensions.applySchedulers(metadataSubject), StackTraceLogger.INSTANCE, () -> Unit.INSTANCE, new MetadataCallback()));
    }

    /**
     * The base versions log an error for events that make no sense in the state; prepare2 and
     * release are shared by all states.
     */
    public abstract class PlayerState {
        public boolean active;
        public final boolean valid;

        public PlayerState() {
            valid = true;
        }

        public boolean isActive() {
            return active;
        }

        public void notifyListeners() {
            Timber.e("illegal state for notifyListeners: " + this);
        }

        public void onPause() {
            Timber.e("illegal state for pause");
        }

        public void onPlay() {
            Timber.e("illegal state for play");
        }

        public void prepare2(MediaMetadataCompat mediaContent) {
            Intrinsics.checkNotNullParameter(mediaContent, "mediaContent");
            // Checks the controller's current state, not this one: a preparing state calling this
            // directly starts nothing, which is why its override releases first.
            if (!(currentState instanceof PreparingState)) {
                Timber.tag(tag).d("abstract class State -> prepare -> " + MetadataFormatter.toShortString(mediaContent));
                changeState(new PreparingState(mediaContent));
            }
        }

        public void onPrepared() {
            Timber.e("illegal state for prepared");
        }

        public final void release() {
            Timber.tag(tag).d("abstract class State -> release");
            changeState(new EmptyState());
        }
    }

    public final class EmptyState extends PlayerState {
        public EmptyState() {
            super();
            Timber.tag(tag).d("class Empty-> init");
        }
    }

    public final class PreparingState extends PlayerState {
        /**
         * Defaults to true, so preparation runs on into playing unless a pause arrives before
         * onPrepared.
         */
        public boolean playRequested = true;

        /**
         * Runs before changeState installs the state, so the delegate starts preparing and
         * listeners hear onPreparing while the old state is still current.
         */
        public PreparingState(MediaMetadataCompat mediaContent) {
            super();
            Intrinsics.checkNotNullParameter(mediaContent, "mediaContent");
            Timber.tag(tag).d("class Preparing -> init prepare uri: " + MetadataFormatter.toShortString(mediaContent));
            leadingDelegate.prepare(mediaContent);
            for (PlayerStateListener stateListener : stateListeners) {
                stateListener.onPreparing(mediaContent);
            }
        }

        @Override
        public void notifyListeners() {
            for (Player.Callback playerCallback : getPlayerCallbacks()) {
                playerCallback.onPreparing();
            }
        }

        @Override
        public void onPause() {
            Timber.tag(tag).d("class Preparing -> pause()");
            playRequested = false;
        }

        @Override
        public void onPlay() {
            Timber.tag(tag).d("class Preparing -> play()");
            playRequested = true;
        }

        @Override
        public void prepare2(MediaMetadataCompat mediaContent) {
            Intrinsics.checkNotNullParameter(mediaContent, "mediaContent");
            Timber.tag(tag).d("class Preparing -> prepare() -> metadata --- " + MetadataFormatter.toShortString(mediaContent));
            // Trace: release moves to EmptyState, so super.prepare2 sees Empty and builds a new
            // PreparingState; without release it would see Preparing and do nothing.
            release();
            super.prepare2(mediaContent);
        }

        @Override
        public void onPrepared() {
            Timber.tag(tag).d("class Preparing -> prepared()");
            changeState(new PreparedState());
            // currentState is now the PreparedState, whose onPlay moves to PlayingState.
            if (playRequested) currentState.onPlay();
        }
    }

    public final class PreparedState extends PlayerState {
        public final boolean playWhenReady = true;

        public PreparedState() {
            super();
            Timber.tag(tag).d("class Prepared -> init");
            // Outer callbacks hear onPrepared here and again when changeState calls
            // notifyListeners.
            for (Player.Callback playerCallback : getPlayerCallbacks()) {
                playerCallback.onPrepared();
            }
        }

        @Override
        public void notifyListeners() {
            for (Player.Callback playerCallback : getPlayerCallbacks()) {
                playerCallback.onPrepared();
            }
        }

        @Override
        public void onPause() {
            Timber.tag(tag).d("class Prepared -> pause()");
            changeState(new PausedState());
        }

        @Override
        public void onPlay() {
            Timber.tag(tag).d("class Prepared -> play()");
            changeState(new PlayingState());
        }

        @Override
        public void prepare2(MediaMetadataCompat mediaContent) {
            Intrinsics.checkNotNullParameter(mediaContent, "mediaContent");
            Timber.tag(tag).d("class Prepared -> prepare() -> " + MetadataFormatter.toShortString(mediaContent));
            // No release first: changeState to the new PreparingState already stops the interactor
            // and clears pending work.
            super.prepare2(mediaContent);
        }
    }

    public final class PausedState extends PlayerState {
        public final boolean playWhenReady = true;

        public PausedState() {
            super();
            Timber.tag(tag).d("class Paused -> init");
            // The delegate is paused before changeState pauses the interactor and clears pending
            // work.
            leadingDelegate.pause();
            for (PlayerStateListener stateListener : stateListeners) {
                stateListener.onPaused();
            }
        }

        @Override
        public void notifyListeners() {
            for (Player.Callback playerCallback : getPlayerCallbacks()) {
                playerCallback.onPaused();
            }
        }

        /**
         * No onPause override, so a pause while paused only logs an error.
         */
        @Override
        public void onPlay() {
            Timber.tag(tag).d("class Paused -> play()");
            changeState(new PlayingState());
        }

        @Override
        public void prepare2(MediaMetadataCompat mediaContent) {
            Intrinsics.checkNotNullParameter(mediaContent, "mediaContent");
            Timber.tag(tag).d("class Paused -> prepare() -> " + MetadataFormatter.toShortString(mediaContent));
            release();
            super.prepare2(mediaContent);
        }
    }

    public final class PlayingState extends PlayerState {
        public final boolean playWhenReady = true;

        public boolean playing = true;

        public PlayingState() {
            super();
            Timber.tag(tag).d("class Playing -> init");
            // The delegate plays, the timer starts on currentMetadata and metadata observation
            // begins, all before changeState, which leaves them running for this state.
            leadingDelegate.play();
            for (PlayerStateListener stateListener : stateListeners) {
                stateListener.onPlaying();
            }
            playbackInteractor.startTimer(currentMetadata);
            observeMetadata();
        }

        @Override
        public boolean isActive() {
            return playing;
        }

        @Override
        public void notifyListeners() {
            for (Player.Callback playerCallback : getPlayerCallbacks()) {
                playerCallback.onPlaying();
            }
        }

        @Override
        public void onPause() {
            Timber.tag(tag).d("class Playing -> pause()");
            changeState(new PausedState());
        }

        @Override
        public void prepare2(MediaMetadataCompat mediaContent) {
            Intrinsics.checkNotNullParameter(mediaContent, "mediaContent");
            Timber.tag(tag).d("class Playing -> prepare() -> " + MetadataFormatter.toShortString(mediaContent));
            release();
            super.prepare2(mediaContent);
        }
    }

    /**
     * Handed to each delegate at attach; turns delegate events into transitions of currentState
     * and passes buffering events on to the outer callbacks.
     */
    public final class PlayerCallbackInternal implements Player.Callback {
        public PlayerCallbackInternal() {
        }

        @Override
        public void onPrepared() {
            Timber.tag(tag).d("PlayerCallbackInternal: onPrepared -> currentState --- " + currentState.getClass().getSimpleName());
            currentState.onPrepared();
        }

        @Override
        public void onReleased() {
            Timber.tag(tag).d("PlayerCallbackInternal: onReleased -> currentState --- " + currentState.getClass().getSimpleName());
        }

        @Override
        public void onPlaybackRestarted() {
            // Stopped before restarting so the timer starts over on the current metadata.
            playbackInteractor.stop();
            playbackInteractor.startTimer(currentMetadata);
        }

        @Override
        public void onPaused() {
            Timber.tag(tag).d("PlayerCallbackInternal: onPaused -> currentState --- " + currentState.getClass().getSimpleName());
            // From PlayingState this moves to PausedState, which pauses the delegate again; the
            // clear then drops any pending play post.
            currentState.onPause();
            clearPendingWork();
        }

        @Override
        public void onBufferingStarted() {
            for (Player.Callback playerCallback : getPlayerCallbacks()) {
                playerCallback.onBufferingStarted();
            }
        }

        @Override
        public void onPlaying() {
            Timber.tag(tag).d("PlayerCallbackInternal: onPlaying -> currentState --- " + currentState.getClass().getSimpleName());
            mainHandler.removeCallbacks(playAnimationRunnable);
            // Removing first keeps at most one pending post however often the delegate reports
            // playing.
            mainHandler.post(playAnimationRunnable);
        }

        @Override
        public void onBufferingEnded() {
            for (Player.Callback playerCallback : getPlayerCallbacks()) {
                playerCallback.onBufferingEnded();
            }
        }

        @Override
        public void onPreparing() {
            Timber.tag(tag).d("PlayerCallbackInternal: onPreparing -> currentState --- " + currentState.getClass().getSimpleName());
            // Pending work is cleared, then the current metadata is prepared again; before the
            // first prepare there is nothing to prepare and this returns.
            clearPendingWork();
            MediaMetadataCompat mediaMetadataCompat = currentMetadata;
            if (mediaMetadataCompat == null) {
                return;
            }
            currentState.prepare2(mediaMetadataCompat);
        }
    }

    public final class DelegateCallback implements PlaybackDelegate.Callback {
        public DelegateCallback() {
        }

        @Override
        public void onLeadingReleased(PlaybackDelegate playbackDelegate, PlaybackDelegate.PlaybackParams leadingPlaybackParams) {
            Intrinsics.checkNotNullParameter(playbackDelegate, "delegate");
            Intrinsics.checkNotNullParameter(leadingPlaybackParams, "leadingParams");
            // A new leader is chosen from the preferred delegates using the released leader's
            // params, then the current state is asked to pause.
            activatePlayingDelegates(leadingPlaybackParams);
            currentState.onPause();
        }

        @Override
        public void onLeadingRequested(PlaybackDelegate playbackDelegate) {
            Intrinsics.checkNotNullParameter(playbackDelegate, "delegate");
            PlaybackDelegate.PlaybackParams currentPlaybackParams = null;
            // The snapshot is taken from the old leader before switching, so volume and playing
            // flag carry over; outside EmptyState a null currentMetadata makes checkNotNull throw.
            if (!(currentState instanceof EmptyState)) {
                MediaMetadataCompat mediaMetadataCompat = currentMetadata;
                Intrinsics.checkNotNull(mediaMetadataCompat);
                currentPlaybackParams = new PlaybackDelegate.PlaybackParams(mediaMetadataCompat, isPlaying(), leadingDelegate.getVolume());
            }
            Object object = null;
            Iterator<PlaybackDelegate> iterator = playingDelegates.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                PlaybackDelegate next = iterator.next();
                // Matches by class, so the attached instance becomes leader even if a different
                // object of that class made the request.
                if (Intrinsics.areEqual(next.getClass(), playbackDelegate.getClass())) {
                    object = next;
                    break;
                }
            }
            PlaybackDelegate playbackDelegate2 = (PlaybackDelegate) object;
            if (playbackDelegate2 != null) {
                switchLeadingDelegate(playbackDelegate2, currentPlaybackParams);
            } else {
                // A request from a class never passed to the constructor fails here.
                throw new IllegalArgumentException("Delegate " + ((Object) playbackDelegate.getClass()) + " wasn't attached");
            }
        }
    }

    public final class DelegateChecker implements PlaybackDelegate.Checker {
        public DelegateChecker() {
        }

        @Override
        public boolean isLeading(PlaybackDelegate playingDelegate) {
            Intrinsics.checkNotNullParameter(playingDelegate, "playingDelegate");
            // Leading means having the same class as the current leader.
            return Intrinsics.areEqual(playingDelegate.getClass(), leadingDelegate.getClass());
        }
    }
}
