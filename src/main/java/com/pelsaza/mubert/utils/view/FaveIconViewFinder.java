package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import unnamed.ev0;
import unnamed.wc1;

public final class FaveIconViewFinder extends wc1<ImageView> implements ev0<ImageView> {
    final FaveView faveView;

    public FaveIconViewFinder(FaveView faveView) {
        super(0);
        this.faveView = faveView;
    }

    @Override
    public final ImageView d() {
        return (ImageView) this.faveView.findViewById(2131427782);
    }
}
