/*
 * Pairs a category's media metadata with its order and index, plus a mutable played flag.
 */
package com.pelsaza.mubert.source.local.data

import android.support.v4.media.MediaMetadataCompat

data class CategoryMetadata(val categoryName:String, val metadata:MediaMetadataCompat, val ordinalNumber:Int, val localIndex:Long) { var wasPlayed = false }
