package com.pelsaza.mubert.models;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;
import kotlin.jvm.internal.Lambda;

public final class ShareErrorLogger2 extends Lambda implements Function1 {
   public static final ShareErrorLogger2 INSTANCE = new ShareErrorLogger2();

   public ShareErrorLogger2() {
      super(1);
   }

   public final void logError(Throwable e) {
      Timber.e(e);
   }

   @Override
   public Object invoke(Object e) {
      this.logError((Throwable)e);
      return Unit.INSTANCE;
   }
}
