package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import unnamed.ev0;
import unnamed.wc1;

public final class DislikeImageFinder extends wc1<ImageView> implements ev0<ImageView> {
    final DislikeView dislikeView;

    public DislikeImageFinder(DislikeView dislikeView) {
        super(0);
        this.dislikeView = dislikeView;
    }

    @Override
    public final ImageView d() {
        return (ImageView) this.dislikeView.findViewById(2131427779);
    }
}
