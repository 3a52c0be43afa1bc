package com.pelsaza.mubert.interactor;

import unnamed.DefaultStreamConfig;
import unnamed.StreamConfig;

public interface DataLoadingContract {
    void loadAllStreamData(StreamConfig configForStartStream, boolean fromCache, boolean checkStreamOnLogout, boolean changedPurchasedPackStream);

    public static final class DefaultImpls {
        public static void loadAllStreamData$default(DataLoadingContract presearch, StreamConfig configForStartStream,
                                                     boolean fromCache, boolean checkStreamOnLogout, boolean changedPurchasedPackStream,
                                                     int i, Object obj) {
            loadAllStreamData(presearch, configForStartStream, fromCache, checkStreamOnLogout, changedPurchasedPackStream, i, obj);
        }

        public static void loadAllStreamData(DataLoadingContract presearch, StreamConfig configForStartStream,
                                             boolean fromCache, boolean checkStreamOnLogout, boolean changedPurchasedPackStream,
                                             int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadAllStreamData");
            }
            presearch.loadAllStreamData((i & 1) != 0 ? new DefaultStreamConfig() : configForStartStream,
                    (i & 2) != 0 ? false : fromCache,
                    (i & 4) != 0 ? false : checkStreamOnLogout,
                    (i & 8) != 0 ? false : changedPurchasedPackStream);
        }
    }
}
