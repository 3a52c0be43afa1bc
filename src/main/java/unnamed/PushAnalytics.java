/*
 * Declares the push-opened report, plus a static helper that supplies a default error handler.
 */
package unnamed;



import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

/** Tells the API that a push notification was opened. */
public interface PushAnalytics {

    void trackPushOpened(String pushId, CompositeDisposable disposable, Consumer<Throwable> onError);

    final class DefaultImpls {
        /**
         * Mask bit 4 (value 4) or a null onError makes errors go to printStackTrace instead.
         */
        public static void trackPushOpened$default(PushAnalytics analytics, String pushId, CompositeDisposable disposable, Consumer<Throwable> onError, int mask, Object marker) {
            analytics.trackPushOpened(pushId, disposable, (mask & 4) != 0 || onError == null ? Throwable::printStackTrace : onError);
        }
    }
}
