/*
 * Defines the row object that the catalogue and the player share, with mutable play-state,
 * favourite and update fields. It also defines the chosen local weight, which can be built from a
 * stream's weight type.
 */
package com.pelsaza.mubert.source.local.data

import com.pelsaza.mubert.source.remote.data.MubertUnit
import com.pelsaza.mubert.source.remote.data.Weight
import java.util.UUID

enum class UnitVOState { PLAYING, STOPPED, PAUSE, LOADING }

/**
 * equals and hashCode use only the constructor properties, so _id plays no part. The var fields
 * are changed in place, which changes a row's hash while something holds it.
 */
data class UnitViewObject(
    val imageUrl: String?,
    val name: String,
    val categoryParent: String,
    val pid: Long,
    val premium: Boolean,
    val isMusicianStream: Boolean,
    val unid: Long,
    var isFavorite: Boolean,
    val type: MubertUnit.UnitType,
    var state: UnitVOState,
    var updatedAt: Long,
    var isUpdating: Boolean,
    val lightMode: Int,
    val weights: List<Weight>?,
) {

    /**
     * A new random id for each instance, copies made with copy() included, so two equal rows still
     * have different ids.
     */
    val _id: UUID = UUID.randomUUID()

    /** The Java form of the defaulted constructor: each set bit of [mask] takes that argument's default. */
    constructor(
        imageUrl: String?, name: String?, categoryParent: String?, pid: Long, premium: Boolean, isMusicianStream: Boolean,
        unid: Long, isFavorite: Boolean, type: MubertUnit.UnitType?, state: UnitVOState?, updatedAt: Long,
        isUpdating: Boolean, lightMode: Int, weights: List<Weight>?, mask: Int, marker: Any?
    ) : this(
        if (mask and 1 != 0) null else imageUrl,
        if (mask and 2 != 0) "" else name ?: "",
        if (mask and 4 != 0) "" else categoryParent ?: "",
        if (mask and 8 != 0) -1L else pid,
        if (mask and 16 != 0) false else premium,
        if (mask and 32 != 0) false else isMusicianStream,
        if (mask and 64 != 0) -1L else unid,
        if (mask and 128 != 0) false else isFavorite,
        if (mask and 256 != 0) MubertUnit.UnitType.UNIT else type ?: MubertUnit.UnitType.UNIT,
        if (mask and 512 != 0) UnitVOState.STOPPED else state ?: UnitVOState.STOPPED,
        if (mask and 1024 != 0) 0L else updatedAt,
        if (mask and 2048 != 0) false else isUpdating,
        if (mask and 4096 != 0) 0 else lightMode,
        if (mask and 8192 != 0) null else weights,
    )
}

/**
 * sid is matched against a weight's wid to pick the stream to share.
 */
data class LocalWeight(val sid: Int, val level: String?, val type: Weight.WeightType) {

    /**
     * Maps by enum name, so FREE becomes FREE; a name missing from Weight.WeightType makes valueOf
     * throw IllegalArgumentException.
     */
    constructor(sid: Int, level: String?, type: com.pelsaza.mubert.source.remote.data.Stream.WeightType) :
        this(sid, level, Weight.WeightType.valueOf(type.name))
}
