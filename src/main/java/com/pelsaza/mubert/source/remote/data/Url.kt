/*
 * Gson shapes for background images: PagesData lists Url items, and Backgrounds wraps a nullable
 * list of them.
 */
package com.pelsaza.mubert.source.remote.data

import androidx.annotation.Keep

@Keep
data class Url(val url: String)

@Keep
data class Backgrounds(val data: ArrayList<Url>?)
