/*
 * Zero-argument function that finds an ImageView within the held DislikeView by a fixed view id,
 * repeating the search on every call rather than caching it.
 */
package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DislikeImageFinder extends Lambda<ImageView> implements Function0<ImageView> {
    final DislikeView dislikeView;

    public DislikeImageFinder(DislikeView dislikeView) {
        super(0);
        this.dislikeView = dislikeView;
    }

    @Override
    public final ImageView invoke() {
        return (ImageView) this.dislikeView.findViewById(2131427779);
    }
}
