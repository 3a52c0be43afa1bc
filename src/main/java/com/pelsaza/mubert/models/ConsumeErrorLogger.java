/*
 * A single shared one-argument Kotlin function object that SubscriptionViewModel.consumePurchase
 * hands to the billing client; it prints the stack trace of any BillingException it receives,
 * skips null, and returns Unit.
 */
package com.pelsaza.mubert.models;

import com.pelsaza.mubert.models.billings.exceptions.BillingException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ConsumeErrorLogger extends Lambda implements Function1 {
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
        return Unit.INSTANCE;
    }
}
