/*
 * Holds one store product listing parsed by Gson from the store's JSON keys, with sku as another
 * name for productId. priceAmountMicros is the price times one million, so 4.99 is 4990000.
 */
package com.pelsaza.mubert.source.remote.billings

import com.google.gson.annotations.SerializedName

data class InAppProduct(
        @SerializedName("productId") val productId: String,
        @SerializedName("title") val storeName: String,
        @SerializedName("description") val storeDescription: String,
        @SerializedName("price") val price: String,
        @SerializedName("price_amount_micros") val priceAmountMicros: Int,
        @SerializedName("price_currency_code") val currencyIsoCode: String
) {
    val sku: String
        get() = productId
}
