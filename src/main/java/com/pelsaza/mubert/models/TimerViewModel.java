/*
 * Five-minute countdown view model: one Runnable posted on a Handler every second lowers
 * remainingMillis by 1000, formats the rest as mm:ss into a string resource rendered as HTML, and
 * publishes it in timerText. At zero it shows a finished text, tells the view the timer finished
 * and rewinds to the full duration for the next run. startTimer, stopTimer and resetTimer control
 * the chain, and detaching the view stops it.
 */
package com.pelsaza.mubert.models;

import android.content.res.Resources;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.TimerView;
import unnamed.cd1;
import unnamed.id1;
import androidx.lifecycle.MutableLiveData;

public final class TimerViewModel extends BaseViewModel<TimerView> {
    public static final TimerViewModel.Companion companion = new TimerViewModel.Companion();
    public final cd1 tag = id1.a(() -> getClass().getSimpleName());
    public final MutableLiveData<Spanned> timerText = new MutableLiveData<>();
    public final MutableLiveData<String> primaryText = new MutableLiveData<>("");
    public final MutableLiveData<String> secondaryText = new MutableLiveData<>("");
    public final MutableLiveData<String> tertiaryText = new MutableLiveData<>("");
    /**
     * Starts at 300000 ms, shown as 05:00; each tick lowers it by 1000.
     */
    public long remainingMillis;
    public final Handler handler;
    /**
     * Stored once so that removeCallbacks can find the same Runnable that was posted.
     */
    public final Runnable tickRunnable;

    public TimerViewModel() {
        this.remainingMillis = 300000L;
        this.handler = new Handler();
        this.tickRunnable = this::tick;
    }

    /**
     * Example: from 300000 the first tick leaves 299000 and shows 04:59; the 300th tick reaches 0
     * and takes the finished branch.
     */
    private void tick() {
        this.remainingMillis -= (long) 1000;
        // mm shows minutes within the hour, so the display is only correct while the remaining
        // time is under 3600000 ms.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // the remaining time is a duration, so it is formatted without a local time zone offset
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = format.format(new Date(this.remainingMillis));
        TimerView view = this.getView();
        Resources resources;
        String text;
        // Without a view or resources the timer text falls back to empty, while the countdown
        // itself continues.
        if (view == null || (resources = view.getResources()) == null || (text = resources.getString(2131951878, time)) == null) {
            text = "";
        }
        this.timerText.setValue(Html.fromHtml(text));
        if (this.remainingMillis > 0L) {
            TimerView currentView = this.getView();
            if (currentView != null) {
                currentView.setTimerFinished(false);
            }
            // Each tick queues the next one only while time remains, so the chain stops by itself
            // at zero.
            this.startTimer();
        } else {
            String finishedText = "";
            TimerView currentView = this.getView();
            if (currentView != null) {
                Resources currentResources = currentView.getResources();
                if (currentResources != null) {
                    String string = currentResources.getString(2131952129);
                    if (string != null) {
                        finishedText = string;
                    }
                }
            }
            this.timerText.setValue(Html.fromHtml(finishedText));
            TimerView finishedView = this.getView();
            if (finishedView != null) {
                finishedView.setTimerFinished(true);
            }
            // Rewinds so that the next start counts down from the full five minutes.
            this.remainingMillis = 300000L;
        }
    }

    @Override
    public void onViewDetached() {
        this.stopTimer();
    }

    @Override
    public void onViewAttached() {
    }

    public final MutableLiveData<String> getPrimaryText() {
        return this.primaryText;
    }

    public final MutableLiveData<String> getTertiaryText() {
        return this.tertiaryText;
    }

    public final MutableLiveData<String> getSecondaryText() {
        return this.secondaryText;
    }

    public final MutableLiveData<Spanned> getTimerText() {
        return this.timerText;
    }

    public final void clearPrimaryText() {
        this.primaryText.setValue("");
    }

    public final void clearSecondaryText() {
        this.secondaryText.setValue("");
    }

    public final void startTimer() {
        // Call only when no tick is pending: each call queues one more post of the same Runnable,
        // and every queued post keeps its own chain running.
        this.handler.postDelayed(this.tickRunnable, 1000L);
    }

    public final void stopTimer() {
        // removeCallbacks drops every pending post of tickRunnable, however many were queued.
        this.handler.removeCallbacks(this.tickRunnable);
    }

    public final void resetTimer() {
        this.remainingMillis = 300000L;
        this.stopTimer();
        // Posted without delay, so the first tick runs at once and the display goes straight to
        // 04:59.
        this.handler.post(this.tickRunnable);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
