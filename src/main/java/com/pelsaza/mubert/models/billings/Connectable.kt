/*
 * Exposes connecting as a Flowable of non-null T values.
 */
package com.pelsaza.mubert.models.billings

import io.reactivex.Flowable

interface Connectable<T: Any> {
    fun connect(): Flowable<T>
}
