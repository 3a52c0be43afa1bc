/*
 * Settings screen with two toggles, background and notifications, plus a back button. Each switch
 * starts from the value in Settings, and the switch and its surrounding row each get their own
 * click listener that receives this fragment.
 */
package com.pelsaza.mubert.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Switch
import com.pelsaza.mubert.R
import unnamed.BackButtonListener
import unnamed.BackgroundRowClickListener
import unnamed.BackgroundSwitchListener
import unnamed.NotificationRowClickListener
import unnamed.NotificationSwitchListener
import unnamed.Settings

class GeneralFragment : BaseFragment() {

    private val TAG: String by lazy { javaClass.simpleName }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with the container's context rather than the inflater that is passed in.
        return LayoutInflater.from(container?.context).inflate(
            R.layout.fragment_general,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isChecked is set before any listener is attached, and a programmatic change never
        // triggers the OnClickListener set below.
        view.findViewById<Switch>(R.id.sw_background).let {
            it.isChecked = Settings.isBackgroundEnabled()
        }
        // The row and the switch inside it take separate listeners, so a tap on either one is
        // handled independently.
        view.findViewById<View>(R.id.v_background).apply {
            setOnClickListener(BackgroundRowClickListener(this@GeneralFragment))
        }
        view.findViewById<Switch>(R.id.sw_background).apply {
            setOnClickListener(BackgroundSwitchListener(this@GeneralFragment))
        }

        view.findViewById<Switch>(R.id.sw_notification).let {
            it.isChecked = Settings.isNotificationEnabled()
        }
        view.findViewById<View>(R.id.v_switch).apply {
            setOnClickListener(NotificationRowClickListener(this@GeneralFragment))
        }
        view.findViewById<Switch>(R.id.sw_notification).apply {
            setOnClickListener(NotificationSwitchListener(this@GeneralFragment))
        }
        // The back arrow's handling is delegated to BackButtonListener together with this
        // fragment.
        view.findViewById<ImageButton>(R.id.iv_back).apply {
            setOnClickListener(BackButtonListener(this@GeneralFragment))
        }
    }

}
