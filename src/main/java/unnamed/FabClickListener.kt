package unnamed

import android.view.View
import com.pelsaza.mubert.presentation.fragments.MainFragment

/** The button showing the current unit: opens the full player on it. */
class FabClickListener(private val fragment: MainFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.getCurrentUnit()?.let { unit -> fragment.showUnit(unit, false, true) }
    }
}
