package unnamed;

import io.reactivex.disposables.CompositeDisposable;


/** Sends the push token once; {@link PushTokenSender} is the same role under its interactor's name. */
public interface SendTokenHelper {
    /**
     * Callers pass the disposable that owns the send's subscription.
     */
    void sendToken(CompositeDisposable disposable);
}
