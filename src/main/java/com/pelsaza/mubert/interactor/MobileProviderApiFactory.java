package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.MubertApp;
import com.pelsaza.mubert.source.remote.mobileprovider.MobileProviderApi;

import unnamed.LambdaBase;
import unnamed.ZeroArgFunction;

public final class MobileProviderApiFactory extends LambdaBase implements ZeroArgFunction {
    public static final MobileProviderApiFactory INSTANCE = new MobileProviderApiFactory();

    public MobileProviderApiFactory() {
        super(0);
    }

    @Override
    public final MobileProviderApi invoke() {
        return MubertApp.Companion.createApi(MobileProviderApi.class, "http://check.service.example");
    }
}
