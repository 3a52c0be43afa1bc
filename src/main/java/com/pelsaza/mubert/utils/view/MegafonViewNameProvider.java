package com.pelsaza.mubert.utils.view;

import unnamed.ev0;
import unnamed.wc1;

public final class MegafonViewNameProvider extends wc1<String> implements ev0<String> {
    final MegafonView megafonView;

    public MegafonViewNameProvider(MegafonView megafonView) {
        super(0);
        this.megafonView = megafonView;
    }

    @Override
    public final String d() {
        return this.megafonView.getClass().getSimpleName();
    }
}
