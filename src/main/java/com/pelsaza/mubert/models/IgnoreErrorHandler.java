package com.pelsaza.mubert.models;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.h91;
import unnamed.wc1;

public final class IgnoreErrorHandler extends wc1 implements gv0 {
   public static final IgnoreErrorHandler INSTANCE = new IgnoreErrorHandler();

   public IgnoreErrorHandler() {
      super(1);
   }

   public final void ignoreError(Throwable it) {
      h91.g(it, "it");
   }

   @Override
   public Object k(Object p1) {
      this.ignoreError((Throwable)p1);
      return aj3.a;
   }
}
