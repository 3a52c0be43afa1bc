package com.pelsaza.mubert.models;

import com.pelsaza.mubert.models.billings.exceptions.BillingException;

import unnamed.Func1;
import unnamed.LambdaBase;
import unnamed.UnitValue;

public final class ConsumeErrorLogger extends LambdaBase implements Func1 {
    public static final ConsumeErrorLogger INSTANCE = new ConsumeErrorLogger();

    public ConsumeErrorLogger() {
        super(1);
    }

    public final void accept(BillingException billingException) {
        if (billingException != null) {
            billingException.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object error) {
        accept((BillingException) error);
        return UnitValue.INSTANCE;
    }
}
