/*
 * Represents a remote operation's state as a sealed result: success with data, failure with an
 * optional message, or progress with a loading flag, info text and a number, built through
 * companion factories typed as the base class.
 */
package com.pelsaza.mubert.source.remote

import androidx.annotation.Keep

@Keep
sealed class Outcome<out T> {

    @Keep
    data class Success<T>(var data: T) : Outcome<T>()

    @Keep
    data class Failure<out T>(val error: String?) : Outcome<T>()

    @Keep
    data class Progress<out T>(var loading: Boolean, val info: String? = null, val progress: Int = 0) : Outcome<T>()

    /** Runs [block] once the outcome is final (a success or a failure). */
    fun peek(block: () -> Unit) {
        if (this !is Progress) block()
    }

    companion object {
        /**
         * Each factory returns Outcome<T> rather than the subclass, so callers hold the sealed
         * type that a `when` can match exhaustively.
         */
        fun <T> success(data: T): Outcome<T> = Success(data)

        fun <T> failure(error: String?): Outcome<T> = Failure(error)

        fun <T> progress(loading: Boolean, info: String? = null, progress: Int = 0 ): Outcome<T> = Progress(loading, info, progress)
    }
}
