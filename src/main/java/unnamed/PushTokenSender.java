package unnamed;


public interface PushTokenSender extends SendTokenHelper {

    void sendPushToken(DisposableBag compositeRx);

    @Override
    default void sendToken(CompositeDisposable disposable) {
        sendPushToken(disposable);
    }
}
