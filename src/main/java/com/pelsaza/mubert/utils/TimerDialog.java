/*
 * Dialog fragment that lets the user pick a countdown length on a circular seek bar and start or
 * stop the shared CountdownTimer. Dragging the bar calls timer.start with the chosen time, which
 * resets the timer and stores the new remaining value; the play button then reports the seconds
 * and fade-out mode through the onStart callback and calls begin(), or stops the timer if it is
 * already running. The fade-out switch writes straight to the timer's flag, and while the
 * remaining value is observed the seek bar follows the countdown.
 */
package com.pelsaza.mubert.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.pelsaza.mubert.R;
import com.pelsaza.mubert.analitycs.MubertAnalytics;
import com.pelsaza.mubert.timer.CountdownTimer;
import com.pelsaza.mubert.utils.view.CircularSeekBar;

import androidx.databinding.DataBindingUtil;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import unnamed.TimeUtils;
import unnamed.TimerPickerViewBinding;
import kotlin.jvm.functions.Function2;

/**
 * Dialog for timer settings
 */

public final class TimerDialog extends DialogFragment {

    public final Function2<Integer, MubertAnalytics.TimerMode, Unit> onStart;
    public final CountdownTimer timer;
    public final Lazy tag = LazyKt.lazy((Function0<String>) this::getClassName);
    public TimerPickerViewBinding binding;

    /**
     * @param start callback for timer start
     */

    public TimerDialog(@NonNull Function2<? super Integer, ? super MubertAnalytics.TimerMode, Unit> start) {
        this.onStart = (Function2<Integer, MubertAnalytics.TimerMode, Unit>) start;
        // Taken from the shared instance, so this dialog and TimerAlert act on the same timer.
        this.timer = CountdownTimer.companion.getInstance();
    }

    private static void onRemainingChanged(TimerDialog dialog, Long it) {
        // Maps the remaining milliseconds back to a seek bar position so the bar moves as the
        // timer ticks.
        dialog.binding.seekBar.setProgress(TimeUtils.toProgress(it));
    }

    private final void onPlayClicked(TimerDialog dialog, View it) {
        // Boolean.TRUE.equals treats a null running value as not running.
        if (Boolean.TRUE.equals(dialog.timer.getRunning().getValue())) {
            dialog.timer.stop();
            dialog.dismiss();
        } else {
            // Nothing happens when no time has been picked, since remaining stays null until the
            // seek bar calls start().
            if (dialog.timer.getRemaining().getValue() != null && dialog.timer.getRemaining().getValue()
                    > 0) {
                // The cast to int applies before the division, turning milliseconds into whole
                // seconds, e.g. 90000 becomes 90.
                dialog.onStart.invoke((int) dialog.timer.getRemaining().getValue().longValue() / 1000, dialog.timer.isFadeOut() ? MubertAnalytics.TimerMode.TIMER_FADEOUT : MubertAnalytics.TimerMode.TIMER_STANDARD);
                dialog.timer.begin();
                dialog.dismiss();
            }
        }
    }

    private final void onFadeOutChanged(TimerDialog dialog, CompoundButton button, boolean checked) {
        dialog.timer.setFadeOut(checked);
    }

    private final void onCloseClicked(TimerDialog dialog, View it) {
        dialog.dismiss();
    }

    private final String getClassName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        // Inflated without a parent and without attaching; the returned root is placed in the
        // dialog by the fragment.
        this.binding = DataBindingUtil.inflate(layoutInflater,
                R.layout.timer_picker_view, (ViewGroup) null, false);
        return this.binding.getRoot();
    }

    // Stretches the dialog window to full width
    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Height wraps the content; this runs on each resume, once the dialog and its
                // window exist.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.binding.setTimer(this.timer);
        // The lifecycle owner lets the layout's bindings to the timer's LiveData refresh on their
        // own.
        this.binding.setLifecycleOwner(this.getViewLifecycleOwner());
        this.binding.timeText.setText("00:00");

        // When the timer is idle no observer is added, so for this view the bar follows only the
        // user's drags.
        if (this.timer.getRemaining().getValue() != null) {
            this.timer.getRemaining().observe(this.getViewLifecycleOwner(), it -> onRemainingChanged(this, it));
        }

        this.binding.seekBar.setOnSeekBarChangeListener((CircularSeekBar.OnSeekBarChangeListener) (new CircularSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(@Nullable CircularSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(@Nullable CircularSeekBar seekBar, float progress, boolean fromUser) {
                // Only calls marked fromUser reach start(), which resets the timer, removes any
                // queued tick and sets running to false before storing the new time.
                if (fromUser) {
                    TimerDialog.this.timer.start(TimeUtils.toMillis(TimeUtils.fromProgress(progress)));
                }
            }

            @Override
            public void onStopTrackingTouch(@Nullable CircularSeekBar seekBar) {
            }
        }));

        this.binding.startButton.setOnClickListener((it) -> {
            onPlayClicked(this, it);
        });

        // Animated GIF resource
        final RequestBuilder<GifDrawable> requestBuilder = Glide.with(this.binding.gifView).asGif().load(2131886083);
        requestBuilder.into(this.binding.gifView);

        // The switch is set before its listener is attached, so restoring the saved flag does not
        // call onFadeOutChanged.
        this.binding.fadeOutSwitch.setChecked(this.timer.isFadeOut());
        this.binding.fadeOutSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            onFadeOutChanged(this, compoundButton, b);
        });

        this.binding.closeButton.setOnClickListener((it) -> {
            onCloseClicked(this, it);
        });
    }
}
