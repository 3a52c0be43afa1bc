/*
 * Holds, for one parent tab, a playback queue and its categories' metadata, both initially empty.
 */
package com.pelsaza.mubert.source.local.data

import android.support.v4.media.session.MediaSessionCompat

import java.util.LinkedList

data class MediaDataModel(val parentsTabName:String){ val playList = LinkedList<MediaSessionCompat.QueueItem>(); val categoriesMetadata = LinkedList<CategoryMetadata>() }
