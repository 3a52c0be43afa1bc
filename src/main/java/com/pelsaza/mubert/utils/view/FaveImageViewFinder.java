/*
 * Returns the ImageView found in the held FaveView under a fixed id, searching again on each
 * invoke.
 */
package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FaveImageViewFinder extends Lambda<ImageView> implements Function0<ImageView> {
    final FaveView faveView;

    public FaveImageViewFinder(FaveView faveView) {
        // Arity 0 matches the Function0 contract.
        super(0);
        this.faveView = faveView;
    }

    @Override
    public final ImageView invoke() {
        return (ImageView) this.faveView.findViewById(2131427783);
    }
}
