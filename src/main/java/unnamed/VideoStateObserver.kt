package unnamed

import androidx.lifecycle.Observer
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.fragments.MainFragment
import com.pelsaza.mubert.presentation.fragments.PlayLayout

/** A new background video: the player, when shown, refreshes to it. */
class VideoStateObserver(private val fragment: MainFragment) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        fragment.findCachedView<PlayLayout>(R.id.player_view)?.apply {
            if (isVisible) {
                refresh()
            }
        }
    }
}
