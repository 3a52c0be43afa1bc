package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import unnamed.ev0;
import unnamed.wc1;

public final class ShareImageFinder extends wc1<ImageView> implements ev0<ImageView> {
    final ShareView shareView;

    public ShareImageFinder(ShareView shareView) {
        super(0);
        this.shareView = shareView;
    }

    @Override
    public final ImageView d() {
        return (ImageView) this.shareView.findViewById(2131427804);
    }
}
