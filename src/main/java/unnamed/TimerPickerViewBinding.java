/*
 * Binds the sleep timer dialog's views and keeps the time text in step with a timer's remaining
 * time. setTimer registers the timer's remaining-time LiveData as local field 0; each change
 * reaches onFieldChange, which marks the binding dirty, and the next executeBindings writes the
 * formatted time. The dirty flag is what hasPendingBindings reports.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelsaza.mubert.R;
import com.pelsaza.mubert.timer.CountdownTimer;
import com.pelsaza.mubert.utils.view.CircularSeekBar;

/** Binding of layout/timer_picker_view (the sleep timer's dialog); variable {@code timer}: its remaining time is shown. */
public class TimerPickerViewBinding extends ViewDataBinding {

    @NonNull
    public final CircularSeekBar seekBar;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final View startButton;

    @NonNull
    public final View closeButton;

    @NonNull
    public final ImageView gifView;

    @NonNull
    public final CompoundButton fadeOutSwitch;

    /**
     * Null until setTimer is called; while it is null, executeBindings leaves the time text as it
     * is.
     */
    @Nullable
    private CountdownTimer mTimer;

    private boolean dirty;

    public TimerPickerViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields; the remaining-time LiveData takes id 0.
        super(bindingComponent, root, 1);
        this.seekBar = root.findViewById(R.id.seek_bar);
        this.timeText = root.findViewById(R.id.time_text);
        this.startButton = root.findViewById(R.id.start_button);
        this.closeButton = root.findViewById(R.id.close_button);
        this.gifView = root.findViewById(R.id.gif_view);
        this.fadeOutSwitch = root.findViewById(R.id.fade_out_switch);
        // The root's tag is cleared before setRootTag stores this binding on the root view, so the
        // view can be mapped back to its binding.
        root.setTag(null);
        setRootTag(root);
    }

    public void setTimer(@Nullable CountdownTimer timer) {
        mTimer = timer;
        updateLiveDataRegistration(0, timer == null ? null : timer.getRemaining());
        dirty = true;
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // TimeUtils.format turns a null value into "00:00"; for example, 90500 ms becomes 90 s,
        // shown as "01:30".
        if (mTimer != null) timeText.setText(TimeUtils.format(mTimer.getRemaining().getValue()));
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Returning true makes the base class schedule a rebind, so each change of the remaining time
     * is redrawn.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }
}
