package com.pelsaza.mubert.models.billings.exceptions

/** A store answer other than OK, with its billing response code. */
class BillingException(val code: Int, message: String?) : Exception(message) {
    companion object {
        fun toErrorCode(error: Throwable): Int = (error as? BillingException)?.code ?: -1
    }
}
