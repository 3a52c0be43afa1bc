/*
 * Click listeners for the general settings screen that keep a switch and its stored setting in
 * step. Row listeners flip the switch first and then store the result. Switch listeners only store
 * the state the switch already took from its own click. Each subclass pairs one switch id with one
 * Settings setter.
 */
package unnamed

import android.view.View
import android.widget.Switch
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.fragments.GeneralFragment

/** A click on a general setting's row flips its switch; a click on the switch stores its new state. */
open class SwitchSettingListener(
    private val fragment: GeneralFragment,
    private val switchId: Int,
    private val flipSwitch: Boolean,
    private val store: (Boolean) -> Unit,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The switch is looked up on every click through requireView, so this needs the fragment's
        // view to exist.
        val switch = fragment.requireView().findViewById<Switch>(switchId)
        if (flipSwitch) switch.isChecked = !switch.isChecked
        store(switch.isChecked)
    }
}

class BackgroundRowClickListener(fragment: GeneralFragment) :
    SwitchSettingListener(fragment, R.id.sw_background, true, Settings::setBackgroundEnabled)

class BackgroundSwitchListener(fragment: GeneralFragment) :
    SwitchSettingListener(fragment, R.id.sw_background, false, Settings::setBackgroundEnabled)

class NotificationRowClickListener(fragment: GeneralFragment) :
    SwitchSettingListener(fragment, R.id.sw_notification, true, Settings::setNotificationEnabled)

class NotificationSwitchListener(fragment: GeneralFragment) :
    SwitchSettingListener(fragment, R.id.sw_notification, false, Settings::setNotificationEnabled)
