/*
 * Shared do-nothing onNext callback for the video download subscription; the doOnNext step has
 * already handled the file, so subscribe only needs a placeholder here.
 */
package com.pelsaza.mubert.sequencer;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpFileConsumer extends Lambda implements Function1 {
    public static final NoOpFileConsumer INSTANCE = new NoOpFileConsumer();

    public final void consumeFile(File it) {
    }

    @Override
    public Object invoke(Object file) {
        consumeFile((File) file);
        return Unit.INSTANCE;
    }

    NoOpFileConsumer() {
        super(1);
    }
}
