/*
 * Returns a uniform random Int from the closed range, and endInclusive + 1 makes the upper bound
 * reachable.
 */
package com.pelsaza.mubert.utils.extensions

import java.util.concurrent.ThreadLocalRandom
import timber.log.Timber

fun ClosedRange<Int>.random(): Int {
    Timber.d("RANDOM:   " + ThreadLocalRandom.current().nextInt(start, endInclusive + 1))
    return ThreadLocalRandom.current().nextInt(start, endInclusive + 1)

}
