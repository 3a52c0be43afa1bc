/*
 * On each invoke, finds a view in the held ShuffleView by a fixed id distinct from
 * ShuffleIconFinder's and casts it to ImageView.
 */
package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShuffleImageFinder extends Lambda<ImageView> implements Function0<ImageView> {
    final ShuffleView shuffleView;

    public ShuffleImageFinder(ShuffleView shuffleView) {
        super(0);
        this.shuffleView = shuffleView;
    }

    @Override
    public final ImageView invoke() {
        return (ImageView) this.shuffleView.findViewById(2131427806);
    }
}
