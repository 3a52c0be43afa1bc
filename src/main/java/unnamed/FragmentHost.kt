/*
 * Wraps a FragmentManager's tag and id lookups, each giving null when nothing matches;
 * NavigationTarget names where navigation goes next.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Finds the fragments a screen hosts. */
class FragmentHost(private val fragmentManager: FragmentManager) {

    fun findByTag(tag: String): Fragment? = fragmentManager.findFragmentByTag(tag)

    fun findById(id: Int): Fragment? = fragmentManager.findFragmentById(id)
}

enum class NavigationTarget { TO_MAIN, TO_FINISH_ON_BOARDING }
