/*
 * Returns element 1 of the given list on each call; getConfiguredStream passes it to the deep
 * links manager to resolve the unit id.
 */
package com.pelsaza.mubert.interactor;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UnitGetter extends Lambda<String> implements Function0<String> {
    final ArrayList<String> streamData;


    public UnitGetter(ArrayList<String> streamData) {
        super(0);
        this.streamData = streamData;
    }

    @Override
    public final String invoke() {
        return (String)this.streamData.get(1);
    }
}
