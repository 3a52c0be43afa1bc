/*
 * When the enabled flag is off, the callback is wrapped in BooleanCallbackAdapter, which casts
 * each value to Boolean, then in FunctionObserver, and the pair is handed to the live data's h
 * method. With the flag off and no live data, the callback is never called; actionName and
 * userTrainProgress are only stored.
 */
package com.pelsaza.mubert.interactor;

import androidx.lifecycle.LiveData;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import unnamed.TrainGate;
import unnamed.UserTrainProgress;
import kotlin.Unit;

/**
 * Calls back at once when enabled, otherwise on each value of the live data.
 */
public final class UserTrainGate implements TrainGate {

    public final boolean enabled;
    public final String actionName;
    public final LiveData<Boolean> liveData;
    public final UserTrainProgress userTrainProgress;


    @Override
    public void whenTrainAllowed(Function1<? super Boolean, Unit> function) {
        Intrinsics.checkNotNullParameter(function, "function");
        // The flag is the value given to the constructor and is never changed afterwards.
        if (this.isEnabled()) {
            function.invoke(true);
        } else {
            LiveData<Boolean> data = this.getLiveData();
            // liveData may be null, since the constructor checks only actionName and
            // userTrainProgress.
            if (data != null) {
                BooleanCallbackAdapter adapter = new BooleanCallbackAdapter(function);
                // Each call creates a fresh adapter and observer around the given function.
                data.h(new FunctionObserver(adapter));
            }

        }
    }

    public UserTrainGate(boolean enabled, String actionName,
                         LiveData<Boolean> liveData,
                         UserTrainProgress userTrainProgress) {
        Intrinsics.checkNotNullParameter(actionName, "actionName");
        Intrinsics.checkNotNullParameter(userTrainProgress, "userTrainProgress");
        this.enabled = enabled;
        this.actionName = actionName;
        this.liveData = liveData;
        this.userTrainProgress = userTrainProgress;
    }

    public LiveData<Boolean> getLiveData() {
        return this.liveData;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
