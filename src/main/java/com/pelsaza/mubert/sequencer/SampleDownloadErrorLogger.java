package com.pelsaza.mubert.sequencer;

import unnamed.aj3;
import unnamed.b03;
import unnamed.gv0;
import unnamed.kb3;
import unnamed.wc1;

final class SampleDownloadErrorLogger extends wc1 implements gv0 {
    final b03<Boolean> emitter;

    public final void logDownloadError(Throwable it) {
        kb3.b("failed download sample " + it.getMessage());
        emitter.c(it);
    }

    @Override
    public Object k(Object o) {
        logDownloadError((Throwable) o);
        return aj3.a;
    }

    SampleDownloadErrorLogger(b03<Boolean> emitter) {
        super(1);
        this.emitter = emitter;
    }
}
