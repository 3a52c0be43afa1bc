package com.pelsaza.mubert.models;

import unnamed.aj3;
import unnamed.gv0;
import unnamed.kb3;
import unnamed.wc1;

public final class ShareErrorLogger2 extends wc1 implements gv0 {
   public static final ShareErrorLogger2 INSTANCE = new ShareErrorLogger2();

   public ShareErrorLogger2() {
      super(1);
   }

   public final void logError(Throwable e) {
      kb3.c(e);
   }

   @Override
   public Object k(Object e) {
      this.logError((Throwable)e);
      return aj3.a;
   }
}
