/*
 * onError callback for each per-sample download subscription in loadSamples: it logs the message
 * and fails the shared Single, so one failed sample fails the whole load.
 */
package com.pelsaza.mubert.sequencer;

import kotlin.Unit;
import io.reactivex.SingleEmitter;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;
import kotlin.jvm.internal.Lambda;

final class SampleDownloadErrorLogger extends Lambda implements Function1 {
    final SingleEmitter<Boolean> emitter;

    public final void logDownloadError(Throwable it) {
        Timber.e("failed download sample " + it.getMessage());
        // tryOnError stops a second failing sample from raising an undeliverable error once the
        // Single is done.
        emitter.tryOnError(it);
    }

    @Override
    public Object invoke(Object error) {
        logDownloadError((Throwable) error);
        return Unit.INSTANCE;
    }

    SampleDownloadErrorLogger(SingleEmitter<Boolean> emitter) {
        super(1);
        this.emitter = emitter;
    }
}
