/*
 * Holds liked category names; @Keep stops code shrinking from removing it.
 */
package com.pelsaza.mubert.source.local.data

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
data class LikedCategory(val categories: ArrayList<String>)
