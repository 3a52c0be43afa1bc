package com.pelsaza.mubert.sequencer;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.kb3;
import unnamed.wc1;

final class InitFailureLogger extends wc1 implements gv0 {
    public static final InitFailureLogger INSTANCE = new InitFailureLogger();

    public final void logInitError(Throwable e) {
        kb3.b(" Failed init inputs " + (e != null ? e.getMessage() : null));
    }

    @Override
    public Object k(Object o) {
        logInitError((Throwable) o);
        return aj3.a;
    }

    InitFailureLogger() {
        super(1);
    }
}
