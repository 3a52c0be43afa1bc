/*
 * Dialog fragment with two buttons: cancel only dismisses it, while reload runs the callback
 * passed to the constructor, stops the shared CountdownTimer and then dismisses.
 */
package com.pelsaza.mubert.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelsaza.mubert.R;
import com.pelsaza.mubert.timer.CountdownTimer;

import androidx.databinding.DataBindingUtil;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import unnamed.TimerAlertBinding;

/**
 * Alert dialog that stops the timer and reloads
 */

public final class TimerAlert extends DialogFragment {

    public final Function0<Unit> onReload;
    public final Lazy tag = LazyKt.lazy((Function0<String>) this::getClassName);

    public TimerAlertBinding binding;

    /**
     * @param reload callback invoked on reload
     */

    public TimerAlert(@NonNull Function0<Unit> reload) {
        this.onReload = reload;
    }

    private final String getClassName() {
        return this.getClass().getSimpleName();
    }

    private static final void onCancelClicked(TimerAlert alert, View it) {
        alert.dismiss();
    }

    private static final void onReloadClicked(TimerAlert alert, View it) {
        // The callback runs before stop(), so it still sees the timer's running flag and remaining
        // time as they were.
        alert.onReload.invoke();
        // getInstance creates a timer if none exists yet, so this call always has an instance to
        // stop.
        CountdownTimer.companion.getInstance().stop();

        alert.dismiss();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored in a field because onViewCreated reads the buttons from this binding afterwards.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.timer_alert, container, true);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here, after onCreateView has filled the binding.
        this.binding.cancelButton.setOnClickListener((it) -> {
            onCancelClicked(this, it);
        });
        this.binding.reloadButton.setOnClickListener((it) -> {
            onReloadClicked(this, it);
        });
    }
}
