/*
 * Zero-argument function returning an ImageView found by a fixed id inside the held RepeatView.
 */
package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RepeatIconFinder extends Lambda<ImageView> implements Function0<ImageView> {
    final RepeatView repeatView;

    public RepeatIconFinder(RepeatView repeatView) {
        super(0);
        this.repeatView = repeatView;
    }

    @Override
    public final ImageView invoke() {
        // findViewById yields null when no view matches, and the cast then passes null through.
        return (ImageView) this.repeatView.findViewById(2131427801);
    }
}
