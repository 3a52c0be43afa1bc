package com.pelsaza.mubert.sequencer;

import unnamed.aj3;
import unnamed.b03;
import unnamed.gv0;
import unnamed.kb3;
import unnamed.wc1;

final class InitErrorForwarder extends wc1 implements gv0 {
    final b03<Boolean> emitter;

    public final void handleInitError(Throwable it) {
        kb3.c(it);
        emitter.c((Throwable)it);
    }

    @Override
    public Object k(Object o) {
        handleInitError((Throwable) o);
        return aj3.a;
    }

    InitErrorForwarder(b03<Boolean> var1) {
        super(1);
        this.emitter = var1;
    }
}
