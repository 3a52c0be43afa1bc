/*
 * Drives an image view that serves as a play control. It fades the view's alpha to full for
 * playing and to half for paused, runs a loading animation, and loads the view's artwork through
 * Coil from the unit the view model currently displays. The int state and the isAnimating flag let
 * a repeated show call for the same state return early instead of restarting a fade. A handled
 * click either resumes the displayed unit or runs a timed sequence on the shared Handler: a play
 * fade, then loading, then skipToNext. reset and every handled click cancel all work pending on
 * that Handler.
 */
package com.pelsaza.mubert.presentation.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import coil.ImageLoader;

import com.google.android.material.imageview.ShapeableImageView;
import com.pelsaza.mubert.R;
import com.pelsaza.mubert.models.PlayerViewModel;
import com.pelsaza.mubert.source.local.data.UnitVOState;
import com.pelsaza.mubert.source.local.data.UnitViewObject;

import java.util.Locale;

import unnamed.ImageUrls;
import unnamed.TextBitmapFactory;
import unnamed.ViewAnimations;
import kotlin.Unit;
import coil.transform.CircleCropTransformation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;
import timber.log.Timber;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;
import coil.request.ImageRequest;
import coil.Coil;

public final class PlayButton {

    public static final Companion Companion = new Companion(null);
    public final ShapeableImageView icon;
    public final Handler handler;
    public final PlayerViewModel viewModel;
    // -1 = none, 1 = playing, 2 = paused, 3 = loading
    public int state;
    /**
     * True while a play or pause fade runs. It is set just before the fade starts and cleared by
     * the fade's end callback, so a repeated show call in the same state leaves the alpha to the
     * running fade.
     */
    public boolean isAnimating;
    public final String logTag;

    /**
     * state starts at -1, so the first showPlaying or showPaused call never takes the early-return
     * path.
     */
    public PlayButton(ShapeableImageView ivButton, Handler handler, PlayerViewModel viewModel) {
        Intrinsics.checkNotNullParameter(ivButton, "ivButton");
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        this.icon = ivButton;
        this.handler = handler;
        this.viewModel = viewModel;
        this.state = -1;
        this.logTag = "DRAWER";
    }

    /**
     * When the mask has bit value 2 set, the given handler is ignored and a new Handler on the
     * main looper is used instead.
     */
    public /* synthetic */ PlayButton(ShapeableImageView icon, Handler handler, PlayerViewModel playerViewModel, int i, DefaultConstructorMarker p70Var) {
        this(icon, (i & 2) != 0 ? new Handler(Looper.getMainLooper()) : handler, playerViewModel);
    }

    /**
     * Each call asks the view model again, and showIconStream calls this many times, so each read
     * sees whichever unit is displayed at that moment.
     */
    public final UnitViewObject getCurrentUnit() {
        return viewModel.getDisplayedUnit();
    }

    /**
     * Removes every pending callback and message on the handler, including the delayed loading and
     * skip steps that a click posts.
     */
    public final void reset() {
        state = -1;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clears any running fade so the loading animation replaces it. Alpha is forced to 1 because a
     * pause fade may have left it at 0.5. State 3 matches neither early return, so a later play or
     * pause call is applied.
     */
    public final void showLoading() {
        Timber.tag("DRAWER").d("onLoading");
        icon.clearAnimation();
        state = 3;
        icon.setAlpha(1.0f);
        ViewAnimations.startLoadingAnimation(icon);
    }

    /**
     * When bit 1 of the mask is set, isAnimate becomes true whatever value was passed.
     */
    public static /* synthetic */ void showPaused$default(PlayButton playButton, boolean isAnimate, int mask, Object marker) {
        if ((mask & 1) != 0) {
            isAnimate = true;
        }
        playButton.showPaused(isAnimate);
    }
    public final void showPaused(boolean isAnimate) {

        // Already paused: alpha 0.5 is re-applied only when no fade is running, because a running
        // fade is already heading there.
        if (state == 2) {
            String str = "onPaused --- button state === BTN_ON_PAUSE isAnimating --- " + isAnimating + " ";
            if (!isAnimating) {
                icon.setAlpha(0.5f);
                str = str + "setting alpha 0.5f";
            }
            Timber.tag(logTag).d(str);

            return;
        }
        // Stops any running play fade so two fades never act on the alpha at once.
        icon.clearAnimation();
        if (isAnimate) {
            // state is updated only on this animated path. The non-animated branch changes alpha
            // and leaves state as it was.
            state = 2;
            isAnimating = true;
            // Passed to the fade helper. When invoked it clears isAnimating, and it keeps
            // isAnimate only for the log line.
            final class PauseAnimationCallback extends Lambda implements Function0 {

                final boolean isAnimate;

                public PauseAnimationCallback(boolean isAnimate) {
                    super(0);
                    this.isAnimate = isAnimate;
                }

                public final void onPauseAnimationEnd() {
                    isAnimating = false;
                    Timber.tag(PlayButton.getLogTag(PlayButton.this)).d("onPaused --- isAnimate = " + isAnimate + " --- animation is finished");
                }

                @Override // kotlin.Function0
                public Object invoke() {
                    onPauseAnimationEnd();
                    return Unit.INSTANCE;
                }
            }
            // Starts a 500 ms fade with the values 1.0f and 0.5f and the callback above.
            ViewAnimations.fadeAlpha$default(icon, 500L, 1.0f, 0.5f, false, new PauseAnimationCallback(isAnimate), 8, null);
        } else {
            Timber.tag(logTag).d("onPaused --- isAnimate = " + isAnimate + " --- setting alpha to 0.5f");
            icon.setAlpha(0.5f);
        }
    }

    public static /* synthetic */ void showPlaying$default(PlayButton playButton, boolean isAnimate, int mask, Object marker) {
        if ((mask & 1) != 0) {
            isAnimate = true;
        }
        playButton.showPlaying(isAnimate);
    }
    /**
     * Mirrors showPaused with full alpha and a 350 ms fade. Its end callback also sets alpha to
     * 1.0 so the view ends fully opaque.
     */
    public final void showPlaying(boolean isAnimate) {

        if (state == 1) {
            String str = "onPlaying --- button state === BTN_ON_PLAY isAnimating --- " + isAnimating + " ";
            if (!isAnimating) {
                icon.setAlpha(1.0f);
                str = str + "setting alpha 1.0f";
            }
            Timber.tag(logTag).d(str);

            return;
        }
        icon.clearAnimation();
        if (isAnimate) {
            state = 1;
            isAnimating = true;
            final class PlayAnimationCallback extends Lambda implements Function0 {
                public PlayAnimationCallback() {
                    super(0);
                }

                public final void onPlayAnimationEnd() {
                    isAnimating = false;
                    icon.setAlpha(1.0f);
                    Timber.tag(PlayButton.getLogTag(PlayButton.this)).d("onPlaying --- isAnimate = true --- animation is finished");
                }

                @Override // kotlin.Function0
                public Object invoke() {
                    onPlayAnimationEnd();
                    return Unit.INSTANCE;
                }
            }
            // The 350 ms length equals the delay the click handler waits before it shows loading.
            ViewAnimations.fadeAlpha$default(icon, 350L, 0.5f, 1.0f, false, new PlayAnimationCallback(), 8, null);
        } else {
            Timber.tag(logTag).d("onPlaying --- isAnimate = " + isAnimate + " --- setting alpha to 1.0f");
            icon.setAlpha(1.0f);
        }
    }

    /**
     * Sets the bitmap directly on the view without going through Coil.
     */
    public final void setIconBitmap(Bitmap preloadIconImg) {
        Intrinsics.checkNotNullParameter(preloadIconImg, "preloadIconImg");
        Timber.tag("DRAWER").d("setImageBitmap");
        icon.setImageBitmap(preloadIconImg);
    }

    public final void setOnClickCallback(final Function0<Unit> callOnClick) {
        Intrinsics.checkNotNullParameter(callOnClick, "callOnClick");
        icon.setOnClickListener(new View.OnClickListener() {
            // Starts at 0, so the first click passes the 2 s window unless the device booted less
            // than 2 s earlier.
            public long lastClickTime;

            // Second step of the click sequence: show loading, then request the next unit 1000 ms
            // later on the same handler.
            public static final void showLoadingThenSchedulePlay(PlayButton playButton) {
                Intrinsics.checkNotNullParameter(playButton, "this$0");
                playButton.showLoading();
                PlayButton.getHandler(playButton).postDelayed(() -> requestPlayback(playButton), 1000L);
            }

            public static final void requestPlayback(PlayButton playButton) {
                Intrinsics.checkNotNullParameter(playButton, "this$0");
                PlayButton.getViewModel(playButton).skipToNext();
            }
            @Override
            public void onClick(View view) {
                // Clicks within 2 s of the last handled one are ignored
                if (!(SystemClock.elapsedRealtime() - lastClickTime < 2000L) & !PlayButton.getViewModel(PlayButton.this).isPlaybackActive()) {
                    Timber.tag(PlayButton.getLogTag(PlayButton.this)).d("OnClick");
                    // The timestamp is stored only for handled clicks, so ignored clicks do not
                    // extend the window. For clicks at 0, 1500 and 2100 ms, the one at 1500 is
                    // ignored and the one at 2100 is handled, since 2100 - 0 ≥ 2000.
                    lastClickTime = SystemClock.elapsedRealtime();
                    callOnClick.invoke();
                    // Cancels a sequence still pending from an earlier click before starting a new
                    // one.
                    PlayButton.getHandler(PlayButton.this).removeCallbacksAndMessages(null);
                    if (PlayButton.getUnit(PlayButton.this).getState() == UnitVOState.PLAYING) {
                        PlayButton.getViewModel(PlayButton.this).resumeCurrentUnit();
                    } else {
                        // Mask 1 forces isAnimate to true, so the false argument is overridden and
                        // the play fade animates.
                        showPlaying$default(PlayButton.this, false, 1, null);
                        Handler handler = PlayButton.getHandler(PlayButton.this);
                        final PlayButton playButton = PlayButton.this;
                        // Timeline from the click: at 0 ms the play fade starts, at 350 ms loading
                        // is shown, and at 1350 ms skipToNext is called.
                        handler.postDelayed(() -> showLoadingThenSchedulePlay(playButton), 350);
                    }
                }
            }
        });
    }

    public final void showIconStream(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Units that are neither favorites nor musician streams show an image. The other branch
        // builds a text label.
        if (!getCurrentUnit().isFavorite() && !getCurrentUnit().isMusicianStream()) {
            String imageUrl = getCurrentUnit().getImageUrl();
            // isBlank also treats whitespace-only URLs as missing, which leads to the fixed
            // default image below.
            boolean z = imageUrl == null || StringsKt.isBlank(imageUrl);
            if (z) {
                icon.setShapeAppearanceModel(icon.getShapeAppearanceModel().toBuilder().setAllCornerSizes(0.0f).build());
                Coil.imageLoader(icon.getContext()).enqueue(new ImageRequest.Builder(icon.getContext()).data("https://static.streams.example/app/play/A-Relax@4x.png").target(icon).build());
            } else if (ImageUrls.isPhoto(getCurrentUnit().getImageUrl())) {
                icon.setImageTintList(null);
                String imageUrl2 = getCurrentUnit().getImageUrl();
                ImageLoader imageLoader = Coil.imageLoader(icon.getContext());
                ImageRequest.Builder request = new ImageRequest.Builder(icon.getContext()).data(imageUrl2).target(icon);
                request.transformations(new CircleCropTransformation());
                imageLoader.enqueue(request.build());
                // The corner radius is half the current width, so a width of 120 px gives 60 px
                // corners, a circle. A width of 0 before layout gives square corners.
                icon.setShapeAppearanceModel(icon.getShapeAppearanceModel().toBuilder().setAllCornerSizes(icon.getWidth() / 2.0f).build());
            } else {
                icon.setShapeAppearanceModel(icon.getShapeAppearanceModel().toBuilder().setAllCornerSizes(0.0f).build());
                // A color int of -1 is opaque white as ARGB, so the loaded image is tinted white.
                icon.setImageTintList(ColorStateList.valueOf(-1));
                String imageUrl3 = getCurrentUnit().getImageUrl();
                Coil.imageLoader(icon.getContext()).enqueue(new ImageRequest.Builder(icon.getContext()).data(imageUrl3).target(icon).build());
            }
            Timber.tag("DRAWER").d("showIconStream with coil " + getCurrentUnit().getImageUrl());
        } else {
            String str;
            // The label is the first two characters of the name, lower-cased in the default
            // locale: "Ambient" gives "am", "X" gives "x", and an empty name gives "fv".
            if (getCurrentUnit().getName().length() >= 2) {
                String substring = getCurrentUnit().getName().substring(0, 2);
                Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
                Locale locale = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale, "getDefault()");
                str = substring.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String).toLowerCase(locale)");
            } else if (getCurrentUnit().getName().length() == 1) {
                String substring2 = getCurrentUnit().getName().substring(0, 1);
                Intrinsics.checkNotNullExpressionValue(substring2, "this as java.lang.String…ing(startIndex, endIndex)");
                Locale locale2 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale2, "getDefault()");
                str = substring2.toLowerCase(locale2);
                Intrinsics.checkNotNullExpressionValue(str, "this as java.lang.String).toLowerCase(locale)");
            } else {
                str = "fv";
            }
            CharSequence imageUrl4 = getCurrentUnit().getImageUrl();
            // Here only null or empty counts as missing, unlike the isBlank check above, so a URL
            // of "  " goes on to the isPhoto check.
            boolean z2 = imageUrl4 == null || imageUrl4.length() == 0;
            if (z2) {
                icon.setImageTintList(ColorStateList.valueOf(-1));
                // Renders the label onto a bitmap using the bg_primary color and size 60f, then
                // loads that bitmap through Coil like a URL.
                Bitmap bitmap = TextBitmapFactory.create(context, ContextCompat.getColor(context, R.color.bg_primary), 60.0f, str);
                Coil.imageLoader(icon.getContext()).enqueue(new ImageRequest.Builder(icon.getContext()).data(bitmap).target(icon).build());
            } else if (ImageUrls.isPhoto(getCurrentUnit().getImageUrl())) {
                icon.setImageTintList(null);
                icon.setShapeAppearanceModel(icon.getShapeAppearanceModel().toBuilder().setAllCornerSizes(icon.getWidth() / 2.0f).build());
                String imageUrl5 = getCurrentUnit().getImageUrl();
                ImageLoader imageLoader2 = Coil.imageLoader(icon.getContext());
                ImageRequest.Builder request2 = new ImageRequest.Builder(icon.getContext()).data(imageUrl5).target(icon);
                request2.transformations(new CircleCropTransformation());
                imageLoader2.enqueue(request2.build());
            } else {
                icon.setShapeAppearanceModel(icon.getShapeAppearanceModel().toBuilder().setAllCornerSizes(0.0f).build());
                icon.setImageTintList(ColorStateList.valueOf(-1));
                String imageUrl6 = getCurrentUnit().getImageUrl();
                Coil.imageLoader(icon.getContext()).enqueue(new ImageRequest.Builder(icon.getContext()).data(imageUrl6).target(icon).build());
            }
            Timber.tag("DRAWER").d("showIconStream");
        }
    }

    @Override
    public String toString() {
        return "PlayButton(ivButton=" + icon + ", handler=" + handler + ", viewModel=" + viewModel + ")";
    }


    /**
     * Uses only the three constructor fields, not state or isAnimating: (hash(icon) * 31 +
     * hash(handler)) * 31 + hash(viewModel).
     */
    @Override
    public int hashCode() {
        int hashCode = icon != null ? icon.hashCode() : 0;
        Handler handler2 = handler;
        int hashCode2 = handler2 != null ? handler2.hashCode() : 0;
        PlayerViewModel playerViewModel = viewModel;
        return (((hashCode * 31) + hashCode2) * 31) + (playerViewModel != null ? playerViewModel.hashCode() : 0);
    }

    /**
     * Two buttons on the same view, handler and view model are equal whatever their state, which
     * keeps this consistent with hashCode.
     */
    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PlayButton) {
                PlayButton playButton = (PlayButton) obj;
                if (Intrinsics.areEqual(icon, playButton.icon)) {
                    if (!Intrinsics.areEqual(handler, playButton.handler)) {
                        return false;
                    }
                    return Intrinsics.areEqual(viewModel, playButton.viewModel);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Holds no members.
     */
    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker p70Var) {
            this();
        }
    }

    /**
     * These static accessors are how the click listener and the fade callbacks reach the button's
     * fields.
     */
    public static final Handler getHandler(PlayButton button) {
        return button.handler;
    }

    public static final PlayerViewModel getViewModel(PlayButton button) {
        return button.viewModel;
    }

    public static final void setAnimating(PlayButton button, boolean animating) {
        button.isAnimating = animating;
    }

    public static final String getLogTag(PlayButton button) {
        return button.logTag;
    }

    public static final ShapeableImageView getIcon(PlayButton button) {
        return button.icon;
    }

    public static final UnitViewObject getUnit(PlayButton button) {
        return button.getCurrentUnit();
    }

}
