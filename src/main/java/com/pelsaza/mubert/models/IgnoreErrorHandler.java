/*
 * A Kotlin one-argument function object that accepts a non-null Throwable and discards it, so a
 * subscription can swallow errors. It always returns Unit.
 */
package com.pelsaza.mubert.models;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The shared INSTANCE is passed where an error callback is needed, as in
 * ShareViewModel.fetchMobileProvider.
 */
public final class IgnoreErrorHandler extends Lambda implements Function1 {
   public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

   public IgnoreErrorHandler() {
      super(1);
   }

   public final void ignoreError(Throwable it) {
      Intrinsics.checkNotNullParameter(it, "it");
   }

   @Override
   public Object invoke(Object error) {
      this.ignoreError((Throwable)error);
      return Unit.INSTANCE;
   }
}
