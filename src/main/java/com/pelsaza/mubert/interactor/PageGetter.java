package com.pelsaza.mubert.interactor;

import java.util.ArrayList;

import unnamed.Func0;
import unnamed.LambdaBase;

public final class PageGetter extends LambdaBase<String> implements Func0<String> {
    final ArrayList<String> streamData;


    public PageGetter(ArrayList<String> streamData) {
        super(0);
        this.streamData = streamData;
    }

    @Override
    public final String invoke() {
        return (String)this.streamData.get(0);
    }
}
