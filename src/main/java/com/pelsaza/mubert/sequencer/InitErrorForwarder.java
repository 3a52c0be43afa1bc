/*
 * Kotlin one-argument callback that serves as the doOnError step of the video download in
 * VideoSequencer.prepareInputs: it logs the throwable and fails the waiting Single.
 */
package com.pelsaza.mubert.sequencer;

import kotlin.Unit;
import io.reactivex.SingleEmitter;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;
import kotlin.jvm.internal.Lambda;

final class InitErrorForwarder extends Lambda implements Function1 {
    final SingleEmitter<Boolean> emitter;

    public final void handleInitError(Throwable it) {
        Timber.e(it);
        // tryOnError leaves a disposed or already finished emitter alone instead of raising the
        // error globally.
        emitter.tryOnError((Throwable)it);
    }

    @Override
    public Object invoke(Object error) {
        handleInitError((Throwable) error);
        return Unit.INSTANCE;
    }

    InitErrorForwarder(SingleEmitter<Boolean> emitter) {
        super(1);
        this.emitter = emitter;
    }
}
