/*
 * Routes SendTokenHelper's sendToken to sendPushToken, so implementers write only sendPushToken.
 */
package unnamed;

import io.reactivex.disposables.CompositeDisposable;


public interface PushTokenSender extends SendTokenHelper {

    void sendPushToken(CompositeDisposable compositeRx);

    @Override
    default void sendToken(CompositeDisposable disposable) {
        sendPushToken(disposable);
    }
}
