package unnamed

import androidx.lifecycle.Observer
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.source.local.data.UnitViewObject

/** The current track changed: the favourites list scrolls to it. */
class CurrentTrackObserver(private val fragment: FragmentSingleCategory) : Observer<UnitViewObject?> {

    override fun onChanged(value: UnitViewObject?) {
        value?.let { fragment.scrollToItem(it) }
    }
}
