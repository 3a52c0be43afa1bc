package com.pelsaza.mubert.source.remote.billings

import androidx.annotation.Keep
import com.pelsaza.mubert.source.remote.data.PromoData
import unnamed.ApiResponse

/** A purchase to launch: sku type ("subs"), sku id, request code. */
class BuyItemRequest(val type: String, val id: String, val requestCode: Int)

/** The server's answer to a receipt check (data.premium). */
@Keep
class CheckReceiptResponse : ApiResponse<PromoData>()
