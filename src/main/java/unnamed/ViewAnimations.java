package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import kotlin.jvm.functions.Function0;

/** The player button's animations: a pulsing "loading" alpha, and a fade between two alphas. */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    /** Pulses the view's alpha until its animation is cleared. */
    public static void startLoadingAnimation(View view) {
        AlphaAnimation pulse = new AlphaAnimation(1.0f, 0.3f);
        pulse.setDuration(600L);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        view.startAnimation(pulse);
    }

    /** Fades the view's alpha from one value to another over durationMs (on a hardware layer if withLayer), then calls onEnd. */
    public static void fadeAlpha(View view, long durationMs, float from, float to, boolean withLayer, Function0<?> onEnd) {
        view.setAlpha(from);
        android.view.ViewPropertyAnimator animator = view.animate().alpha(to).setDuration(durationMs).withEndAction(onEnd::invoke);
        if (withLayer) animator.withLayer();
        animator.start();
    }

    // Bit 8 of the mask leaves withLayer at its default (false).
    public static void fadeAlpha$default(View view, long durationMs, float from, float to, boolean withLayer, Function0<?> onEnd, int mask, Object marker) {
        fadeAlpha(view, durationMs, from, to, (mask & 8) == 0 && withLayer, onEnd);
    }
}
