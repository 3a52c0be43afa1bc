package unnamed

import com.pelsaza.mubert.presentation.fragments.PlayLayout
import com.pelsaza.mubert.source.local.data.LocalWeight
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.source.remote.data.Stream
import io.reactivex.Single

/** Chooses the stream to start with from the server's start config (key "pid.unid.sid" -> "page.unid.sid"). */
interface StreamConfig {
    fun getConfiguredStream(configResult: HashMap<String, String>): ConfiguredStream
}

interface ConfigInteractor : StreamConfig {
    fun loadConfig(): Single<HashMap<String, String>>
    /**
     * Returns the same map as loadConfig, without a Single.
     */
    fun loadConfigSync(): HashMap<String, String>
}

/** No start config: the first unit at the low weight. */
class DefaultStreamConfig : StreamConfig {
    /**
     * Ignores the config. A null channel leaves the choice of unit to the caller; the weight is
     * LOW and FREE, with the number 1.
     */
    override fun getConfiguredStream(configResult: HashMap<String, String>) =
        ConfiguredStream(null, LocalWeight(1, PlayLayout.WeightLevel.LOW.value, Stream.WeightType.FREE))
}

/** The unit (channel) and weight to start with. */
data class ConfiguredStream(val channel: UnitViewObject?, val weight: LocalWeight)
