package com.pelsaza.mubert.sequencer;

import kotlin.Unit;
import unnamed.b03;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;
import kotlin.jvm.internal.Lambda;

final class InitErrorForwarder extends Lambda implements Function1 {
    final b03<Boolean> emitter;

    public final void handleInitError(Throwable it) {
        Timber.e(it);
        emitter.c((Throwable)it);
    }

    @Override
    public Object invoke(Object o) {
        handleInitError((Throwable) o);
        return Unit.INSTANCE;
    }

    InitErrorForwarder(b03<Boolean> var1) {
        super(1);
        this.emitter = var1;
    }
}
