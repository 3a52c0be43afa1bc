package com.pelsaza.mubert.source.remote.mobileprovider;

import com.pelsaza.mubert.source.remote.data.CheckMobileProviderResponse;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.POST;
import unnamed.ApiRequest;

/** The mobile-provider host's check: which operator the device's network belongs to. */
public interface MobileProviderApi {

    @POST("v2/CheckMobileProvider")
    Single<CheckMobileProviderResponse> checkMobileProvider(@Body ApiRequest request);

    final class DefaultImpls {
        public static Single<CheckMobileProviderResponse> checkMobileProvider(MobileProviderApi api, ApiRequest request, int mask, Object marker) {
            return api.checkMobileProvider((mask & 1) != 0 ? new ApiRequest("CheckMobileProvider", java.util.Collections.emptyMap()) : request);
        }
    }
}
