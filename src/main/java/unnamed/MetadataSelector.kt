/*
 * Picks streams for the player from the units store and hands their metadata to an onSelected
 * callback. Each entry point finds a unit, picks a weight through weightOf or streamOf (both
 * limited by allowedWeights), picks a stream in it and builds the metadata with metadataOf. That
 * metadata carries pid, unid and sid, so selectNextStreamMetadata can find the unit again later.
 * The premium flag is read at each call, so a change takes effect at the next selection. When
 * nothing matches, only selectNextStreamMetadata still calls back, with the old metadata; the
 * others log an error or just return.
 */
package unnamed

import android.support.v4.media.MediaMetadataCompat
import androidx.lifecycle.LiveData
import com.pelsaza.mubert.source.local.UnitsVOsManager
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.source.remote.data.Backgrounds
import com.pelsaza.mubert.source.remote.data.MubertUnit
import com.pelsaza.mubert.source.remote.data.Stream
import com.pelsaza.mubert.source.remote.data.Weight
import kotlin.random.Random
import timber.log.Timber
import com.google.gson.Gson

/**
 * Chooses the stream to play from the units store: a unit plays the streams of its weight (the user's weight level
 * if the unit has it, paid weights only for premium users), and makes the stream's metadata (MEDIA_ID = its URL).
 */
class MetadataSelector(
    private val units: UnitsVOsManager = ServiceLocator.unitsManager,
    private val premium: LiveData<Boolean> = ServiceLocator.premiumState,
    private val random: Random = Random.Default,
    private val json: Gson = Gson(),
) : StreamSelector {

    /** The Java form of the defaulted constructor: each set bit of [mask] takes that argument's default. */
    constructor(units: UnitsVOsManager?, premium: LiveData<Boolean>?, random: Random?, json: Gson?, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) ServiceLocator.unitsManager else units!!,
        if (mask and 2 != 0) ServiceLocator.premiumState else premium!!,
        if (mask and 4 != 0) Random.Default else random!!,
        if (mask and 8 != 0) Gson() else json!!,
    )

    /**
     * Moves round-robin through the weight's streams. With streams a, b, c and b playing (index
     * 1), the next is (1+1)%3 = 2, so c. From c it is (2+1)%3 = 0, so a. A URL that is not found
     * gives index -1, and (-1+1)%size picks the first stream.
     */
    override fun selectNextStreamMetadata(metadata: MediaMetadataCompat, onSelected: MediaMetadataCompat.() -> Unit) {
        val unit = units.findUnitByPidAndUnid(metadata.getLong(KEY_PID), metadata.getLong(KEY_UNID))
        val weight = unit?.let { weightOf(it) }
        // Handing back the same metadata lets the player keep the current stream.
        if (unit == null || weight == null || weight.streams.isEmpty()) {
            onSelected(metadata)
            return
        }
        // The weight is chosen again here, so if premium was lost the current URL may not be in
        // it, and the first free stream is picked.
        val current = weight.streams.indexOfFirst { it.url == metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) }
        onSelected(metadataOf(unit, weight, weight.streams[(current + 1) % weight.streams.size]))
    }

    override fun selectUnitStream(pid: Long, unid: Long, sid: String?, onSelected: MediaMetadataCompat.() -> Unit) {
        // Timber.e returns Unit, so this exits without calling onSelected.
        val unit = units.findUnitByPidAndUnid(pid, unid) ?: return Timber.e("No unit $pid.$unid")
        // A given sid is searched across all allowed weights. If it is null or not found, the
        // first stream of weightOf's weight is used instead.
        val chosen = sid?.let { streamOf(unit) { it.sid == sid } } ?: weightOf(unit)?.let { w -> w.streams.firstOrNull()?.let { w to it } }
        chosen?.let { (weight, stream) -> onSelected(metadataOf(unit, weight, stream)) } ?: Timber.e("No stream for ${unit.name}")
    }

    override fun selectRandomStream(onSelected: MediaMetadataCompat.() -> Unit) {
        // Prefers the current unit if it is RANDOM, else the first RANDOM unit in the list. If
        // there is none, no callback is made.
        val unit = units.getCurrentUnit()?.takeIf { it.type == MubertUnit.UnitType.RANDOM }
            ?: units.units.value.orEmpty().firstOrNull { it.type == MubertUnit.UnitType.RANDOM } ?: return
        val weight = weightOf(unit)?.takeIf { it.streams.isNotEmpty() } ?: return
        // The takeIf above ensures size > 0, so nextInt(size) gives an index from 0 to size-1.
        onSelected(metadataOf(unit, weight, weight.streams[random.nextInt(weight.streams.size)]))
    }

    /**
     * Units are scanned in list order and the first match wins. The return inside let leaves the
     * method, so the log only runs when nothing matched. A non-null hash matches on its own, even
     * if the sid differs.
     */
    override fun selectStream(sid: String?, hash: String?, onSelected: MediaMetadataCompat.() -> Unit) {
        for (unit in units.units.value.orEmpty()) {
            streamOf(unit) { it.sid == sid || (hash != null && it.hash == hash) }
                ?.let { (weight, stream) -> return onSelected(metadataOf(unit, weight, stream)) }
        }
        Timber.e("No stream $sid / $hash")
    }

    /**
     * Free weights are always allowed, and others only when the premium value is exactly true; an
     * unset (null) value counts as not premium.
     */
    private fun allowedWeights(unit: UnitViewObject): List<Weight> =
        unit.weights.orEmpty().filter { it.type == Weight.WeightType.FREE || premium.value == true }

    private fun weightOf(unit: UnitViewObject): Weight? {
        val weights = allowedWeights(unit)
        val local = units.getLocalWeight()
        // Order of preference: the weight named after the local level, then the one whose wid
        // equals the local sid, then the first allowed one. The result is null only when no weight
        // is allowed.
        return weights.firstOrNull { it.name == local.level } ?: weights.firstOrNull { it.wid == local.sid } ?: weights.firstOrNull()
    }

    private fun streamOf(unit: UnitViewObject, match: (Stream) -> Boolean): Pair<Weight, Stream>? =
        allowedWeights(unit).firstNotNullOfOrNull { weight -> weight.streams.firstOrNull(match)?.let { weight to it } }

    private fun metadataOf(unit: UnitViewObject, weight: Weight, stream: Stream): MediaMetadataCompat =
        MediaMetadataCompat.Builder()
            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, stream.url)
            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, stream.title)
            .putString(MediaMetadataCompat.METADATA_KEY_GENRE, unit.name)
            .putString(MediaMetadataCompat.METADATA_KEY_AUTHOR, unit.categoryParent)
            .putString(MediaMetadataCompat.METADATA_KEY_ART_URI, weight.backgrounds?.firstOrNull()?.url)
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, unit.imageUrl)
            .putLong(KEY_PID, unit.pid)
            .putLong(KEY_UNID, unit.unid)
            .putString(KEY_SID, stream.sid)
            .putString(KEY_BACKGROUNDS, json.toJson(Backgrounds(weight.backgrounds?.let { ArrayList(it) })))
            .build()

    /**
     * selectNextStreamMetadata reads pid and unid back through these keys, so they must match what
     * metadataOf writes.
     */
    companion object {
        const val KEY_PID = "pid"
        const val KEY_UNID = "unid"
        const val KEY_SID = "sid"
        const val KEY_BACKGROUNDS = "stream_backgrounds"
    }
}
