package com.pelsaza.mubert.source.remote.mobileprovider;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelsaza.mubert.MubertApp;
import com.pelsaza.mubert.source.remote.data.CheckMobileProviderResponse;

import java.util.Collections;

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
            return api.checkMobileProvider((mask & 1) != 0 ? new ApiRequest("CheckMobileProvider", Collections.singletonMap("operator", networkOperator())) : request);
        }

        /** The network operator code (MCC+MNC) the device is on; the check names the provider from it. */
        private static String networkOperator() {
            TelephonyManager telephony = (TelephonyManager) MubertApp.context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony != null ? telephony.getNetworkOperator() : "";
        }
    }
}
