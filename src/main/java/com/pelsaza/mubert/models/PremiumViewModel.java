/*
 * Holds a premium flag that starts false; the premiumCheck callback sets it to true exactly when
 * the status it receives equals PremiumActivity's premium key, and to false for any other value.
 */
package com.pelsaza.mubert.models;

import com.pelsaza.mubert.presentation.PremiumActivity;

import unnamed.b32;
import unnamed.cd1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.id1;
import androidx.lifecycle.MutableLiveData;

public final class PremiumViewModel extends BaseViewModel<Object> {
    public final cd1 tag = id1.a(() -> getClass().getSimpleName());
    public final MutableLiveData<Boolean> isPremium = new MutableLiveData<>(Boolean.FALSE);
    /**
     * areEqual does not throw on null, and it treats two nulls as equal.
     */
    public final b32<String> premiumCheck = status -> isPremium.setValue(Intrinsics.areEqual(status, PremiumActivity.Companion.getPremiumKey()));

    public PremiumViewModel() {
    }

    @Override
    public void onViewDetached() {
    }

    @Override
    public void onViewAttached() {
    }

    public final MutableLiveData<Boolean> getIsPremium() {
        return this.isPremium;
    }

    public final b32<String> getPremiumCheck() {
        return this.premiumCheck;
    }
}
