package unnamed

import kotlin.random.Random

/** Picks from a collection (kotlin's randomOrNull / firstOrNull). */
object CollectionPicks {
    @JvmStatic
    fun <T> randomOrNull(items: Collection<T>): T? = items.randomOrNull()

    @JvmStatic
    fun <T> firstOrNull(items: List<T>): T? = items.firstOrNull()
}

/** kotlin's default Random, under the names the deep-link code uses. */
object Randomizer {
    @JvmField
    val DEFAULT: Random = Random.Default
}

class PlatformRandom {
    companion object {
        fun getRandom(): Random = Random.Default
    }
}

/** String replacement with kotlin's defaults (mask bit 4: ignoreCase = false). */
object StringOps {
    @JvmStatic
    fun replace(text: String, old: String, new: String, ignoreCase: Boolean, mask: Int, marker: Any?): String =
        text.replace(old, new, if (mask and 4 != 0) false else ignoreCase)
}
