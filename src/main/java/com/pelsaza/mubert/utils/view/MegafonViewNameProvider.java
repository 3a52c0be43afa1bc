/*
 * Supplies, on each call, the simple class name of the held MegafonView, taken from its runtime
 * class, so a subclass yields its own name.
 */
package com.pelsaza.mubert.utils.view;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MegafonViewNameProvider extends Lambda<String> implements Function0<String> {
    final MegafonView megafonView;

    public MegafonViewNameProvider(MegafonView megafonView) {
        super(0);
        this.megafonView = megafonView;
    }

    @Override
    public final String invoke() {
        return this.megafonView.getClass().getSimpleName();
    }
}
