/*
 * One named group from the data array; its items list may be null.
 */
package com.pelsaza.mubert.source.remote.data

import com.google.gson.annotations.SerializedName

data class OutterData(
        @SerializedName("name") val name: String,
        @SerializedName("items") val listCategories: List<Category>?
)
