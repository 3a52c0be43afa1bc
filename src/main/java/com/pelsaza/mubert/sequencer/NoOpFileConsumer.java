package com.pelsaza.mubert.sequencer;

import java.io.File;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.wc1;

final class NoOpFileConsumer extends wc1 implements gv0 {
    public static final NoOpFileConsumer INSTANCE = new NoOpFileConsumer();

    public final void consumeFile(File it) {
    }

    @Override
    public Object k(Object o) {
        consumeFile((File) o);
        return aj3.a;
    }

    NoOpFileConsumer() {
        super(1);
    }
}
