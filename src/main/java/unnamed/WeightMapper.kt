package unnamed

import com.pelsaza.mubert.presentation.fragments.PlayLayout

/** A stream weight id ("1" low, any other high) with its mode name. */
object WeightMapper {

    class WeightMode(val wid: Int, val modeName: String)

    fun fromWid(wid: String): WeightMode {
        val id = wid.toIntOrNull() ?: 1
        return WeightMode(id, (if (id == 1) PlayLayout.WeightLevel.LOW else PlayLayout.WeightLevel.HIGH).value)
    }
}
