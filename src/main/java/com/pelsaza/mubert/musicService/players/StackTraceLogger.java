/*
 * Error handler for the metadata subscription: prints each error's stack trace and returns Unit,
 * shared through INSTANCE.
 */
package com.pelsaza.mubert.musicService.players;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class StackTraceLogger extends Lambda implements Function1 {

    public static final StackTraceLogger INSTANCE = new StackTraceLogger();

    public StackTraceLogger() {
        super(1);
    }

    public final void printError(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        it.printStackTrace();
    }

    @Override
    public Object invoke(Object error) {
        printError((Throwable) error);
        return Unit.INSTANCE;
    }
}
