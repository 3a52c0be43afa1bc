package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import unnamed.ev0;
import unnamed.wc1;

public final class ShuffleIconFinder extends wc1<ImageView> implements ev0<ImageView> {
    final ShuffleView shuffleView;

    public ShuffleIconFinder(ShuffleView shuffleView) {
        super(0);
        this.shuffleView = shuffleView;
    }

    @Override
    public final ImageView d() {
        return (ImageView) this.shuffleView.findViewById(2131427807);
    }
}
