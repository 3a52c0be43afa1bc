/*
 * Sends a TrackPushOpened request carrying push_id to the API on the io scheduler, ignoring the
 * response.
 */
package unnamed;

import com.pelsaza.mubert.source.remote.MubertApi;
import com.pelsaza.mubert.source.remote.MubertApiSourceProvider;

import java.util.Collections;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;

public final class PushAnalyticsImpl implements PushAnalytics {

    private final MubertApi api;

    public PushAnalyticsImpl(MubertApi api) {
        this.api = api;
    }

    /**
     * With mask bit 1 set, api is replaced by the provider's shared interface.
     */
    public PushAnalyticsImpl(MubertApi api, int mask, Object marker) {
        this((mask & 1) != 0 ? MubertApiSourceProvider.INSTANCE.getApiInterface() : api);
    }

    @Override
    public void trackPushOpened(String pushId, CompositeDisposable disposable, Consumer<Throwable> onError) {
        // Adding to the caller's disposable lets it cancel the request; failures go only to
        // onError.
        disposable.add(api.trackPushOpened(new ApiRequest("TrackPushOpened", Collections.singletonMap("push_id", pushId)))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, onError));
    }
}
