/*
 * Four named states; @Keep preserves their names through code shrinking.
 */
package com.pelsaza.mubert.source.local.data

import androidx.annotation.Keep

@Keep
enum class StreamsState {
    STOPPED, PLAYING, LOADING, FIRST_RANDOM
}
