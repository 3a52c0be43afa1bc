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
import androidx.databinding.ViewDataBinding;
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
        this.timer = CountdownTimer.companion.getInstance();
    }

    private static void onRemainingChanged(TimerDialog this$0, Long it) {
        ((TimerPickerViewBinding) this$0.binding).seekBar.setProgress(TimeUtils.toProgress(it));
    }

    private final void onPlayClicked(TimerDialog this$0, View it) {
        this$0.timer.getRunning().getValue();

        if (Boolean.TRUE.equals(this$0.timer.getRunning().getValue())) {
            this$0.timer.stop();
            this$0.dismiss();
        } else {
            if (this$0.timer.getRemaining().getValue() != null && this$0.timer.getRemaining().getValue()
                    > 0) {
                this$0.onStart.invoke((int) this$0.timer.getRemaining().getValue().longValue() / 1000, this$0.timer.isFadeOut() ? MubertAnalytics.TimerMode.TIMER_FADEOUT : MubertAnalytics.TimerMode.TIMER_STANDARD);
                this$0.timer.begin();
                this$0.dismiss();
            }
        }
    }

    private final void onFadeOutChanged(TimerDialog this$0, CompoundButton $noName_0, boolean checked) {
        this$0.timer.setFadeOut(checked);
    }

    private final void onCloseClicked(TimerDialog this$0, View it) {
        this$0.dismiss();
    }

    private final String getClassName() {
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        final ViewDataBinding pickerBinding = DataBindingUtil.inflate(layoutInflater,
                R.layout.timer_picker_view, (ViewGroup) null, false);

        final TimerPickerViewBinding loginBinding = (TimerPickerViewBinding) pickerBinding;
        this.binding = loginBinding;
        return (View) ((TimerPickerViewBinding) this.binding).getRoot();
    }

    // Stretches the dialog window to full width
    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(-1, -2);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TimerPickerViewBinding) this.binding).setTimer(this.timer);
        ((ViewDataBinding) this.binding).setLifecycleOwner(this.getViewLifecycleOwner());
        ((TimerPickerViewBinding) this.binding).timeText.setText("00:00");

        if (this.timer.getRemaining().getValue() != null) {
            this.timer.getRemaining().observe(this.getViewLifecycleOwner(), it -> onRemainingChanged(this, it));
        }

        ((TimerPickerViewBinding) this.binding).seekBar.setOnSeekBarChangeListener((CircularSeekBar.OnSeekBarChangeListener) (new CircularSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(@Nullable CircularSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(@Nullable CircularSeekBar seekBar, float progress, boolean fromUser) {
                if (fromUser) {
                    TimerDialog.this.timer.start(TimeUtils.toMillis(TimeUtils.fromProgress(progress)));
                }
            }

            @Override
            public void onStopTrackingTouch(@Nullable CircularSeekBar seekBar) {
            }
        }));

        ((TimerPickerViewBinding) this.binding).startButton.setOnClickListener((it) -> {
            onPlayClicked(this, it);
        });

        // Animated GIF resource
        final RequestBuilder<GifDrawable> requestBuilder = Glide.with(((TimerPickerViewBinding) this.binding).gifView).asGif().load(2131886083);
        requestBuilder.into(((TimerPickerViewBinding) this.binding).gifView);

        ((TimerPickerViewBinding) this.binding).fadeOutSwitch.setChecked(this.timer.isFadeOut());
        ((TimerPickerViewBinding) this.binding).fadeOutSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
            onFadeOutChanged(this, compoundButton, b);
        });

        ((TimerPickerViewBinding) this.binding).closeButton.setOnClickListener((it) -> {
            onCloseClicked(this, it);
        });
    }
}
