/*
 * Loads all stream data for the player and publishes the outcome through three LiveData holders:
 * the page list, a load-state event and a has-favourites flag. Each loadAllStreamData call first
 * clears its CompositeDisposable, then subscribes to a mobile-provider check and to a repository
 * load, and tracks both in that composite. A successful load is handed to LoadResultHandler, which
 * writes straight into this object's pages, loadResult, hasFaves, repository and viewModel fields.
 * A failure posts a LoadError event. DataLoadResult is the value the repository's Single emits to
 * that handler.
 */
package com.pelsaza.mubert.interactor;

import androidx.lifecycle.LiveData;

import com.pelsaza.mubert.models.PlayerViewModel;
import com.pelsaza.mubert.source.DataRepository;
import com.pelsaza.mubert.source.local.data.UnitViewObject;
import com.pelsaza.mubert.source.remote.data.CheckMobileProviderResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import kotlin.jvm.internal.Lambda;
import unnamed.LoadError;
import unnamed.LoadState;
import timber.log.Timber;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.functions.Function1;
import unnamed.ResponseStatus;
import unnamed.Event;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxkotlin.DisposableKt;
import io.reactivex.Single;
import io.reactivex.rxkotlin.SubscribersKt;
import unnamed.StreamConfig;
import kotlin.Unit;
import io.reactivex.functions.Consumer;

public final class DataLoadingInteractor implements DataLoadingContract {

    public static final Companion Companion = new Companion(null);
    /**
     * Holds the provider-check and data-load subscriptions of the latest loadAllStreamData call.
     * It is emptied at the start of each call.
     */
    public final CompositeDisposable compositeDisposable;
    public final PlayerViewModel viewModel;
    /**
     * These three stores are written by LoadResultHandler and the error handler below, and the
     * get...Data methods expose them read-only.
     */
    public final MutableLiveData<List<String>> pages;
    public final MutableLiveData<Event<LoadState>> loadResult;
    public final MutableLiveData<Boolean> hasFaves;
    public final DataRepository repository;
    public Disposable loadAllDataDispose;

    public DataLoadingInteractor(PlayerViewModel viewModel, DataRepository repository,
                                 Disposable loadAllDataDispose, CompositeDisposable compositeDisposable) {
        Intrinsics.checkNotNullParameter(viewModel, "viewModel");
        Intrinsics.checkNotNullParameter(repository, "repository");
        Intrinsics.checkNotNullParameter(loadAllDataDispose, "loadAllDataDispose");
        Intrinsics.checkNotNullParameter(compositeDisposable, "_compositeDisposable");
        this.viewModel = viewModel;
        this.repository = repository;
        this.loadAllDataDispose = loadAllDataDispose;
        this.compositeDisposable = compositeDisposable;

        this.pages = new MutableLiveData<>();
        this.loadResult = new MutableLiveData<>();
        this.hasFaves = new MutableLiveData<>();
    }

    // each set bit of i means the matching argument takes its default value
    public DataLoadingInteractor(PlayerViewModel viewModel, DataRepository repository,
                                 Disposable loadAllDataDispose, CompositeDisposable compositeDisposable, int i, DefaultConstructorMarker marker) {
        // Bit 1 is never read because viewModel has no default. Bits 2, 4 and 8 replace
        // repository, loadAllDataDispose and compositeDisposable. With i = 12 the given repository
        // is kept, but a fresh empty disposable and a new CompositeDisposable are used.
        this(viewModel,
                (i & 2) != 0 ? new DataRepository(null, null, null, null,
                        null, null, 63, null) : repository,
                (i & 4) != 0 ? Disposables.empty() : loadAllDataDispose,
                (i & 8) != 0 ? new CompositeDisposable() : compositeDisposable);
    }

    @Override
    public void loadAllStreamData(StreamConfig configForStartStream, boolean fromCache, boolean checkStreamOnLogout,
                                  boolean changedPurchasedPackStream) {
        Intrinsics.checkNotNullParameter(configForStartStream, "configForStartStream");
        // This disposes the previous call's subscriptions, so an older load or provider check
        // still in flight cannot post into pages, loadResult or the view model after a newer load
        // starts. The container stays usable for the additions below.
        compositeDisposable.clear();

        // Publishes provider info to the view model only when the response has no error, a
        // successful status and provider id 1. Any other response leaves providerInfo as it was.
        final class ProviderInfoHandler extends Lambda implements Function1 {
            public ProviderInfoHandler() {
                super(1);
            }

            public final void handleResponse(CheckMobileProviderResponse it1) {
                Intrinsics.checkNotNullParameter(it1, "it");

                if (it1.getError() == null && ResponseStatus.isSuccessful(it1.getStatus()) && it1.getData().getProviderId() == 1) {
                    // setValue updates synchronously, and LiveData requires it to be called on the
                    // main thread.
                    viewModel.getProviderInfo().setValue(it1.getData());
                } else {
                    String s = "GetMobileProvider - bad response - " + it1;
                }
            }

            @Override
            public Object invoke(Object it) {
                handleResponse((CheckMobileProviderResponse) it);
                return Unit.INSTANCE;
            }
        }

        /* request mobile provider info */
        DisposableKt.addTo(SubscribersKt.subscribeBy(MobileProviderInteractor.INSTANCE.observeMobileProvider(),
                ErrorIgnoreHandler.INSTANCE,
                new ProviderInfoHandler()), compositeDisposable);

        // The config and the first two flags go to the repository. changedPurchasedPackStream only
        // reaches the result handler, as its isPurchased flag, and checkStreamOnLogout reaches
        // both.
        Single dataObservable = repository.loadAllData(configForStartStream, fromCache, checkStreamOnLogout);
        Function1<DataLoadResult, Unit> loadResultHandler = new LoadResultHandler(configForStartStream, this,
                changedPurchasedPackStream, checkStreamOnLogout);
        // RxJava needs a Consumer, so the Function1 handler is wrapped through the static
        // delegateLoadResult adapter.
        Consumer onLoad = value -> delegateLoadResult(loadResultHandler, value);

        // Maps every load failure, whatever the throwable, to the same LoadError event after
        // logging its message. Because it uses postValue, it can run on any thread.
        final class LoadErrorHandler extends Lambda implements Function1 {
            public LoadErrorHandler() {
                super(1);
            }

            public final void handleError(Throwable it) {

                it.printStackTrace();
                String s = "DataLoadingInteractor.loadAllStreamData() \n" +
                        "errorMessage = " + it.getMessage();
                Timber.e("Rx error:: " + it.getMessage());
                loadResult.postValue(new Event(new LoadError("Bad internet connection"), null, 2, null));
            }

            @Override
            public Object invoke(Object value) {
                this.handleError((Throwable) value);
                return Unit.INSTANCE;
            }
        }

        Function1 errorHandler = new LoadErrorHandler();
        Disposable disposable = dataObservable.subscribe(onLoad, value -> delegateError(errorHandler, value));
        Intrinsics.checkNotNullExpressionValue(disposable, "override fun loadAllStre\u2026ompositeDisposable)\n    }");
        // Adding the subscription to the composite lets the next call's clear() cancel this load.
        DisposableKt.addTo(disposable, compositeDisposable);
    }

    public LiveData<Boolean> getHasFavesData() {
        return this.hasFaves;
    }

    public LiveData<List<String>> getPagesData() {
        return this.pages;
    }

    public LiveData<Event<LoadState>> getLoadResultData() {
        return this.loadResult;
    }

    /**
     * Returns false only when the latest load-state event holds a LoadError. Before any load, when
     * loadResult has no value, it returns true.
     */
    public boolean isConnected() {
        Event<LoadState> current = loadResult.getValue();
        if (current != null) {
            LoadState it = current.peekContent();
        }
        Event<LoadState> latest = loadResult.getValue();
        return !((latest != null ? (LoadState) latest.peekContent() : null) instanceof LoadError);
    }

    /**
     * Mask 9 sets bits 1 and 8, so the config becomes a new DefaultStreamConfig and
     * changedPurchasedPackStream becomes false. fromCache is fixed at true, and consumeResult
     * becomes checkStreamOnLogout, which makes LoadResultHandler play the returned unit.
     */
    public void reloadAllStreamData(boolean consumeResult) {
        DataLoadingContract.DefaultImpls.loadAllStreamData(this, null, true, consumeResult, false, 9, null);
    }

    /**
     * Static adapters that let Function1 handlers act as RxJava callbacks. The null check fails
     * fast when a handler is missing.
     */
    public static final void delegateLoadResult(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    public static final void delegateError(Function1 handler, Object value) {
        Intrinsics.checkNotNullParameter(handler, "$tmp0");
        handler.invoke(value);
    }

    /**
     * Result of one repository load. If errorText is set, LoadResultHandler uses nothing else.
     * Otherwise the remaining fields carry the pages, cached config, favourites flag, playback
     * state and unit to play.
     */
    public static final class DataLoadResult {
        public final ArrayList<String> pagesList;
        public final HashMap<String, String> configCash;
        public final String errorText;
        public final boolean hasFaves;
        public final boolean isPlaybackRunning;
        public final UnitViewObject unitForPlay;

        /**
         * @param errorText - null means no error
         */
        public DataLoadResult(HashMap<String, String> configCash, ArrayList<String> pagesList,
                              String errorText, boolean isPlaybackRunning, boolean hasFaves, UnitViewObject unitForPlay) {
            // Only pagesList is checked for null. A null configCash makes LoadResultHandler skip
            // stream configuration.
            Intrinsics.checkNotNullParameter(pagesList, "pagesList");

            this.configCash = configCash;
            this.pagesList = pagesList;
            this.errorText = errorText;
            this.isPlaybackRunning = isPlaybackRunning;
            this.hasFaves = hasFaves;
            this.unitForPlay = unitForPlay;
        }

        /**
         * Bits 8, 16 and 32 set the fourth to sixth arguments to false, false and null, and the
         * first three always pass through. With i = 48 only isPlaybackRunning keeps its given
         * value.
         */
        public DataLoadResult(HashMap hashMap, ArrayList arrayList, String str, boolean z, boolean z2, UnitViewObject unitViewObject, int i, DefaultConstructorMarker marker) {
            this(hashMap, arrayList, str, (i & 8) != 0 ? false : z, (i & 16) != 0 ? false : z2,
                    (i & 32) != 0 ? null : unitViewObject);
        }

        public final HashMap<String, String> getConfigCache() {
            return this.configCash;
        }

        public final String getErrorText() {
            return this.errorText;
        }

        public final boolean getHasFaves() {
            return this.hasFaves;
        }

        public final ArrayList<String> getPagesList() {
            return this.pagesList;
        }

        public final UnitViewObject getUnitForPlay() {
            return this.unitForPlay;
        }

        /**
         * Compares all six fields, the same ones hashCode folds in, so equal results hash alike.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof DataLoadResult)) {
                return false;
            }
            DataLoadResult it = (DataLoadResult) other;

            if (!Intrinsics.areEqual(this.configCash, it.configCash))
                return false;

            if (!Intrinsics.areEqual(this.pagesList, it.pagesList)) {
                return false;
            }

            if (!Intrinsics.areEqual(this.errorText, it.errorText)) {
                return false;
            }

            if (this.isPlaybackRunning != it.isPlaybackRunning) {
                return false;
            }
            if (this.hasFaves != it.hasFaves) {
                return false;
            }
            if (!Intrinsics.areEqual(this.unitForPlay, it.unitForPlay)) {
                return false;
            }
            return true;
        }

        public final boolean isPlaybackRunning() {
            return this.isPlaybackRunning;
        }

        @Override
        public int hashCode() {
            HashMap<String, String> hashMap = this.configCash;
            int hashCode = (((hashMap != null ? hashMap.hashCode() : 0) * 31) + this.pagesList.hashCode()) * 31;
            String str = this.errorText;
            int hashCode2 = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
            boolean z = this.isPlaybackRunning;
            int i = z ? 1 : 0;
            int i3 = (hashCode2 + i) * 31;
            boolean z2 = this.hasFaves;
            int i4 = z2 ? 1 : 0;
            int i6 = (i3 + i4) * 31;
            UnitViewObject unitViewObject = this.unitForPlay;
            return i6 + (unitViewObject != null ? unitViewObject.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "DataLoadResult(configCash=" + this.configCash + ", pagesList=" + this.pagesList + ", errorText=" + this.errorText + ", isPlaybackRunning=" + this.isPlaybackRunning + ", hasFaves=" + this.hasFaves + ", unitForPlay=" + this.unitForPlay + ")";
        }
    }

    /**
     * Has no members, and the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
