package unnamed;

import kotlin.collections.CollectionsKt;

/** kotlin.collections.CollectionsKt's index check (used by decompiled forEachIndexed loops). */
public final class CollectionChecks {
    private CollectionChecks() {
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
