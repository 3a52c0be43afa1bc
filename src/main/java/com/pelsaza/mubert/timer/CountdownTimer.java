/*
 * Counts down from a chosen number of milliseconds in one-second steps on the main thread and
 * publishes the remaining time and a running flag as LiveData. start() stores the duration and
 * remaining time, begin() notifies the listener and posts the first tick, and each tick subtracts
 * 1000 and reposts itself until the value reaches zero, when it calls onFinish and then stop().
 * While fadeOut is set, ticks also report the remaining share to the listener. One shared instance
 * lives in a static field and is created on first access through the companion.
 */
package com.pelsaza.mubert.timer;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import kotlin.Lazy;
import kotlin.LazyKt;
import timber.log.Timber;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.functions.Function0;

public final class CountdownTimer {

    public interface TimerListener {
        void onStart();
        void onProgress(int percent);
        void onFinish();
    }

    @Nullable
    public TimerListener listener;
    public final Lazy tag = LazyKt.lazy((Function0<String>) this::getTag);

    public boolean fadeOut;
    public int lastPercent;

    public final MutableLiveData<Long> remainingMillis = new MutableLiveData<>();
    public final LiveData<Long> remaining = remainingMillis;
    public final MutableLiveData<Boolean> running = new MutableLiveData<>(false);
    /**
     * Ticks run on the main thread, which LiveData.setValue requires.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reset to 1 rather than 0 so the divisor in notifyProgress is never zero.
     */
    public long durationMillis = 1;

    public final Runnable tick = () -> {

        // A null value means reset() has run or begin() came without start(); returning without
        // reposting ends the loop.
        if (remainingMillis.getValue() == null) return;

        remainingMillis.setValue(remainingMillis.getValue() - 1000L);

        // Example: start(3000) gives 2000, 1000, then 0, so onFinish fires on the third tick,
        // about three seconds after begin().
        if (remainingMillis.getValue() > 0) {
            scheduleTick(); // Schedule next tick
            if (fadeOut) notifyProgress();

        } else {
            // The listener is told before stop() clears the remaining value and the fadeOut flag.
            if (listener != null) listener.onFinish();
            stop();
        }
    };

    public final boolean isFadeOut() {
        return fadeOut;
    }

    public final LiveData<Long> getRemaining() {
        return remaining;
    }

    public final MutableLiveData<Boolean> getRunning() {
        return running;
    }

    // Reports the remaining share in percent, once per value, while it lies between 20 and 80
    public final void notifyProgress() {
        // Example: durationMillis 600000 and remaining 300000 give 50; with a ten-minute duration
        // one tick moves the share by about 0.17, so the same integer repeats over several ticks
        // and lastPercent lets only the first through.
        final int progress = (int) (remainingMillis.getValue().floatValue() * 100.0F / durationMillis);

        if (!(progress >= 81 && progress < 101) && progress >= 20 && progress < 81
                && lastPercent != progress) {

            if (listener != null) listener.onProgress(progress);
            lastPercent = progress;
        }
    }

    public final void scheduleTick() {
        handler.postDelayed(tick, 1000L);
    }

    public final void setFadeOut(boolean fadeOut) {
        this.fadeOut = fadeOut;
    }

    /**
     * Only stores the values; no tick is posted until begin(), so a time can be picked and shown
     * before the countdown starts.
     */
    public final void start(long millis) {
        reset();
        durationMillis = millis;
        remainingMillis.setValue(millis);
    }

    public final void begin() {
        if (listener != null) listener.onStart();
        running.setValue(true);
        scheduleTick();
    }

    public final void stop() {
        Timber.tag("TIMER").d("Timer stopped");
        fadeOut = false;
        reset();
    }

    public final void setListener(@NonNull TimerListener listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        listener = null;
    }

    public final void reset() {
        running.setValue(false);
        durationMillis = 1;

        handler.removeCallbacks(tick);
        remainingMillis.setValue(null);
    }

    private String getTag() {
        return this.getClass().getSimpleName();
    }

    @Nullable
    public static CountdownTimer instance;

    public static final Companion companion = new Companion();

    public static final class Companion {

        public final CountdownTimer getInstance() {
            // Creates the shared timer on first use; later calls return the same object until
            // setInstance replaces it.
            if (CountdownTimer.getInstance() == null) CountdownTimer.setInstance(new CountdownTimer());
            return CountdownTimer.getInstance();
        }
    }

    @Nullable
    public static CountdownTimer getInstance() {
        return instance;
    }

    public static void setInstance(@Nullable CountdownTimer timer) {
        instance = timer;
    }
}
