package com.pelsaza.mubert.musicService.players;

import unnamed.LambdaBase;
import unnamed.NullChecks;
import unnamed.SingleArgFunction;
import unnamed.UnitValue;

public final class StackTraceLogger extends LambdaBase implements SingleArgFunction {

    public static final StackTraceLogger INSTANCE = new StackTraceLogger();

    public StackTraceLogger() {
        super(1);
    }

    public final void printError(Throwable it) {
        NullChecks.checkParameterNotNull(it, "it");
        it.printStackTrace();
    }

    @Override
    public Object invoke(Object obj) {
        printError((Throwable) obj);
        return UnitValue.INSTANCE;
    }
}
