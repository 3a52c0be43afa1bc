package com.pelsaza.mubert.interactor;

import androidx.lifecycle.LiveData;

import unnamed.Checks;
import unnamed.Func1;
import unnamed.TrainGate;
import unnamed.UserTrainProgress;
import unnamed.VoidResult;

/**
 * Calls back at once when enabled, otherwise on each value of the live data.
 */
public final class UserTrainGate implements TrainGate {

    public final boolean enabled;
    public final String actionName;
    public final LiveData<Boolean> liveData;
    public final UserTrainProgress userTrainProgress;


    @Override
    public void whenTrainAllowed(Func1<? super Boolean, VoidResult> function) {
        Checks.checkParameter(function, "function");
        if (this.isEnabled()) {
            function.invoke(true);
        } else {
            LiveData<Boolean> data = this.getLiveData();
            if (data != null) {
                BooleanCallbackAdapter adapter = new BooleanCallbackAdapter(function);
                data.h(new FunctionObserver(adapter));
            }

        }
    }

    public UserTrainGate(boolean enabled, String actionName,
                         LiveData<Boolean> liveData,
                         UserTrainProgress userTrainProgress) {
        Checks.checkParameter(actionName, "actionName");
        Checks.checkParameter(userTrainProgress, "userTrainProgress");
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
