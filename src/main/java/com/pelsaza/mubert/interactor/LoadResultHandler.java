/*
 * Applies one repository emission to a DataLoadingInteractor. An error result becomes a LoadError
 * event. Otherwise the handler may configure the stream, then publishes pages, a LoadSuccess event
 * and the favourites flag, and finally may refresh purchases and start playback. Its four
 * constructor values are captured fresh on each loadAllStreamData call.
 */
package com.pelsaza.mubert.interactor;

import com.pelsaza.mubert.models.PlayerViewModel;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ConfiguredStream;
import unnamed.DefaultStreamConfig;
import kotlin.jvm.internal.Lambda;
import unnamed.LoadError;
import unnamed.LoadSuccess;
import timber.log.Timber;
import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.functions.Function1;
import unnamed.Event;
import unnamed.ServiceLocator;
import unnamed.StreamConfig;
import kotlin.Unit;

public final class LoadResultHandler extends Lambda implements Function1 {
    final StreamConfig configForStartStream;
    final DataLoadingInteractor interactor;
    final boolean isPurchased;
    final boolean checkStreamOnLogout;

    public LoadResultHandler(StreamConfig configForStartStream, DataLoadingInteractor interactor,
                             boolean isPurchased, boolean checkStreamOnLogout) {
        super(1);

        this.configForStartStream = configForStartStream;
        this.interactor = interactor;
        this.isPurchased = isPurchased;
        this.checkStreamOnLogout = checkStreamOnLogout;
    }

    public final void handleLoadResult(DataLoadingInteractor.DataLoadResult dataLoadResult) {
        String errorText = dataLoadResult.getErrorText();
        // An error result ends here, so pages, hasFaves, purchases and playback stay untouched.
        if (errorText != null) {
            DataLoadingInteractor dataLoadingInteractor = interactor;
            Timber.tag("DataLoadingInteractor").e("Rx error:: " + errorText);
            dataLoadingInteractor.loadResult.postValue(new Event<>(new LoadError(errorText), null, 2, null));
            return;
        }
        // The stream is configured only for a non-default config, when playback is not already
        // running and a config cache came back. reloadAllStreamData always passes a
        // DefaultStreamConfig, so it never gets here.
        if (!(configForStartStream instanceof DefaultStreamConfig) && !dataLoadResult.isPlaybackRunning() && dataLoadResult.getConfigCache() != null) {
            ConfiguredStream configuredStream =
                    configForStartStream.getConfiguredStream(dataLoadResult.getConfigCache());
            DataLoadingInteractor dataLoadingInteractor = interactor;
            Timber.tag("DataLoadingInteractor").d("getConfiguredStream: configCash: --- " + dataLoadResult.getConfigCache() + "\n " + configuredStream);
            dataLoadingInteractor.repository.setConfiguredStream(configuredStream);
        }
        DataLoadingInteractor dataLoadingInteractor = interactor;
        for (String s : dataLoadResult.getPagesList()) {
            String line = "Page: " + s;
            Timber.d(line);
        }
        MutableLiveData pages = dataLoadingInteractor.pages;
        // Copying into a new list keeps the posted value separate from the result's own ArrayList.
        ArrayList pageList = new ArrayList<>();
        pageList.addAll(dataLoadResult.getPagesList());
        // postValue delivers later on the main thread, while the setValue below updates at once.
        // When this runs on the main thread, hasFaves observers therefore fire before the pages
        // and loadResult observers.
        pages.postValue(pageList);
        dataLoadingInteractor.loadResult.postValue(new Event<>(LoadSuccess.INSTANCE, null, 2, null));
        dataLoadingInteractor.hasFaves.setValue(dataLoadResult.getHasFaves());
        if (isPurchased) {
            ServiceLocator.INSTANCE.getBilling().refreshPurchases();
        }
        if (checkStreamOnLogout) {
            PlayerViewModel playerViewModel = dataLoadingInteractor.viewModel;
            // When checkStreamOnLogout is set, the result must carry a unit. A null unitForPlay
            // throws here and never reaches playUnit.
            Intrinsics.checkNotNull(dataLoadResult.getUnitForPlay());
            playerViewModel.playUnit(dataLoadResult.getUnitForPlay());
        }
    }

    @Override
    public Object invoke(Object value) {
        this.handleLoadResult((DataLoadingInteractor.DataLoadResult) value);
        return Unit.INSTANCE;
    }
}
