package unnamed

import android.view.View
import com.pelsaza.mubert.presentation.fragments.MainFragment

/** The settings button of the home screen: the host opens the settings. */
class SettingsClickListener(private val fragment: MainFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        (fragment.activity as? MainFragment.Callback)?.onAction()
    }
}
