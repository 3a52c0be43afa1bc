/*
 * Looks up an ImageView in the held ShareView by a fixed id whenever invoked, without storing the
 * result.
 */
package com.pelsaza.mubert.utils.view;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShareIconFinder extends Lambda<ImageView> implements Function0<ImageView> {
    final ShareView shareView;

    public ShareIconFinder(ShareView shareView) {
        super(0);
        this.shareView = shareView;
    }

    @Override
    public final ImageView invoke() {
        // Throws ClassCastException if the match isn't an ImageView.
        return (ImageView) this.shareView.findViewById(2131427805);
    }
}
