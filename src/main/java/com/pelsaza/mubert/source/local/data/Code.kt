/*
 * Holds an integer unid and a nullable code that defaults to empty.
 */
package com.pelsaza.mubert.source.local.data

import androidx.annotation.Keep

@Keep
data class Code(

        val unid: Int, var code: String? = ""
)
