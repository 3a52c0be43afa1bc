package com.pelsaza.mubert.sequencer;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.kb3;
import unnamed.wc1;

final class SampleDownloadErrorLogger extends wc1 implements gv0 {
    public static final SampleDownloadErrorLogger INSTANCE = new SampleDownloadErrorLogger();

    public final void logDownloadError(Throwable it) {
        kb3.b("failed download sample " + it.getMessage());
    }

    @Override
    public Object k(Object o) {
        logDownloadError((Throwable) o);
        return aj3.a;
    }

    SampleDownloadErrorLogger() {
        super(1);
    }
}
