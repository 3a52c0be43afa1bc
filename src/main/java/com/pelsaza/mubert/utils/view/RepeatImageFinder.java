package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import unnamed.ev0;
import unnamed.wc1;

public final class RepeatImageFinder extends wc1<ImageView> implements ev0<ImageView> {
    final RepeatView repeatView;

    public RepeatImageFinder(RepeatView repeatView) {
        super(0);
        this.repeatView = repeatView;
    }

    @Override
    public final ImageView d() {
        return (ImageView) this.repeatView.findViewById(2131427800);
    }
}
