/*
 * Completion callback for the share pipeline: it measures the time since the run began, logs it
 * and posts a Done status to the view model. Being a Function0, it is invoked once, when the video
 * observable completes.
 */
package com.pelsaza.mubert.models;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import unnamed.Status;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import timber.log.Timber;
import kotlin.jvm.internal.Lambda;

public final class ShareTimeLogger extends Lambda implements Function0 {
   /**
    * Captured in ShareViewModel.getShareInfo before the share-data request, so the total includes
    * network time.
    */
   final Date startTime;
   final ShareViewModel viewModel;

   public ShareTimeLogger(Date startTime, ShareViewModel viewModel) {
      super(0);
      this.startTime = startTime;
      this.viewModel = viewModel;
   }

   public final void logTotalTime() {
      // TimeUnit truncates, so for example 125,900 ms elapsed gives 125 seconds.
      long seconds = TimeUnit.MILLISECONDS.toSeconds((new Date()).getTime() - this.startTime.getTime());
      Timber.d("Total time: " + seconds + " sec");
      // postValue is used because completion can arrive on a background thread; the Done status is
      // what ShareViewModel.processedUri waits for before exposing the video file.
      this.viewModel.getStatusData().postValue(new Status.Done<>("Total time: " + seconds + "!"));
   }

   @Override
   public Object invoke() {
      this.logTotalTime();
      return Unit.INSTANCE;
   }
}
