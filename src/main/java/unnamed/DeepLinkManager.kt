package unnamed

import android.net.Uri
import com.pelsaza.mubert.source.local.PlaylistSource
import com.pelsaza.mubert.source.local.PlaylistSource.PlaylistResolver
import com.pelsaza.mubert.source.local.UnitsVOsManager
import com.pelsaza.mubert.source.local.data.UnitViewObject

/** Resolves deep links and configured ids against the loaded catalogue. */
open class DeepLinkManager(private val database: PlaylistDatabase) : PlaylistSource {

    /** The Java form of the defaulted constructor: each set bit of [mask] takes that argument's default. */
    constructor(database: PlaylistDatabase?, mask: Int, marker: Any?) :
        this(if (mask and 1 != 0) PlaylistDatabase(ServiceLocator.unitsManager) else database!!)

    /** A link opened before the catalogue is loaded is resolved when it is. */
    fun resolve(listener: PlaylistSource.DeepLinkListener, uri: Uri) =
        database.whenLoaded { PlaylistResolver.handleDeepLink(this, listener, uri) }

    override fun getDatabase() = database

    override fun findStream(sid: String) = PlaylistResolver.findValidStream(this, sid)

    override fun getDefaultUnid(pageId: String): String = PlaylistResolver.getFirstUnid(this, pageId)

    override fun getUnits(pageId: String) = PlaylistResolver.getUnitsForPage(this, pageId)

    override fun resolvePageId(function: Function0<String>): String = PlaylistResolver.resolveValidPageId(this, function)

    override fun resolveUnid(pageId: String, function: Function0<String>): String =
        PlaylistResolver.resolveUnid(this, pageId, function)

    override fun resolveSid(pageId: String, unid: String, function: Function0<String>): String =
        PlaylistResolver.resolveSid(this, pageId, unid, function)
}

/** The configured-stream interactor's name for the same resolver, with the unit (channel) lookup. */
class DeepLinksManager(database: PlaylistDatabase, private val unitsManager: UnitsVOsManager) : DeepLinkManager(database) {

    /**
     * Whatever the mask, unitsManager always comes from ServiceLocator.
     */
    constructor(database: PlaylistDatabase?, mask: Int, marker: Any?) :
        this(if (mask and 1 != 0) PlaylistDatabase(ServiceLocator.unitsManager) else database!!, ServiceLocator.unitsManager)

    /**
     * This is resolveUnid under the configured-stream interactor's name.
     */
    fun resolveUnitId(pageId: String, function: Function0<String>): String = resolveUnid(pageId, function)

    fun getChannel(pageId: String, unitId: String): UnitViewObject? =
        unitsManager.findUnitByPidAndUnid(pageId.toLongOrNull() ?: -1L, unitId.toLongOrNull() ?: -1L)
}
