package unnamed

import androidx.lifecycle.Observer
import com.pelsaza.mubert.presentation.fragments.MainFragment

/** The current unit became a favourite or stopped being one: the button showing it is redrawn. */
class FavoriteStateObserver(private val fragment: MainFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        fragment.updateFabImage()
    }
}
