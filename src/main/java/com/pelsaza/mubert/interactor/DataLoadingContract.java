/*
 * Declares the single stream-loading entry point, plus a static helper that swaps chosen arguments
 * for defaults, selected by a bit mask, before calling the implementation.
 * DataLoadingInteractor.reloadAllStreamData goes through this helper.
 */
package com.pelsaza.mubert.interactor;

import unnamed.DefaultStreamConfig;
import unnamed.StreamConfig;

public interface DataLoadingContract {
    void loadAllStreamData(StreamConfig configForStartStream, boolean fromCache, boolean checkStreamOnLogout, boolean changedPurchasedPackStream);

    public static final class DefaultImpls {
        /**
         * Passes every argument unchanged to loadAllStreamData below, so both entry points behave
         * the same.
         */
        public static void loadAllStreamData$default(DataLoadingContract presearch, StreamConfig configForStartStream,
                                                     boolean fromCache, boolean checkStreamOnLogout, boolean changedPurchasedPackStream,
                                                     int mask, Object marker) {
            loadAllStreamData(presearch, configForStartStream, fromCache, checkStreamOnLogout, changedPurchasedPackStream, mask, marker);
        }

        public static void loadAllStreamData(DataLoadingContract presearch, StreamConfig configForStartStream,
                                             boolean fromCache, boolean checkStreamOnLogout, boolean changedPurchasedPackStream,
                                             int mask, Object marker) {
            // A non-null marker is rejected. Only a null marker reaches the default-filling call.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadAllStreamData");
            }
            // Bits 1, 2, 4 and 8 map to the four arguments in order, and each set bit substitutes
            // a new DefaultStreamConfig or false. With mask 9 the config becomes a
            // DefaultStreamConfig and changedPurchasedPackStream becomes false, while fromCache
            // and checkStreamOnLogout pass through.
            presearch.loadAllStreamData((mask & 1) != 0 ? new DefaultStreamConfig() : configForStartStream,
                    (mask & 2) != 0 ? false : fromCache,
                    (mask & 4) != 0 ? false : checkStreamOnLogout,
                    (mask & 8) != 0 ? false : changedPurchasedPackStream);
        }
    }
}
