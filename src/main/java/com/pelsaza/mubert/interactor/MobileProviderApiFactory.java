/*
 * Initializer for MobileProviderInteractor's lazy API. The first getValue call runs invoke, which
 * builds the MobileProviderApi client through MubertApp's createApi with the check service's base
 * address.
 */
package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.MubertApp;
import com.pelsaza.mubert.source.remote.mobileprovider.MobileProviderApi;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MobileProviderApiFactory extends Lambda implements Function0 {
    public static final MobileProviderApiFactory INSTANCE = new MobileProviderApiFactory();

    public MobileProviderApiFactory() {
        super(0);
    }

    @Override
    public final MobileProviderApi invoke() {
        return MubertApp.Companion.createApi(MobileProviderApi.class, "http://check.service.example");
    }
}
