/*
 * Reads the active network's info from ConnectivityManager and sorts it into one of three states.
 */
package com.pelsaza.mubert.utils

import android.content.Context
import android.net.ConnectivityManager
import com.pelsaza.mubert.MubertApp

/** The device's network state, as the player's error handling asks for it. */
class NetworkUtil {

    enum class NetworkState { AVAILABLE, LOOSING, UNAVAILABLE }

    companion object {
        /**
         * activeNetworkInfo and NetworkInfo are deprecated; the suppression covers them.
         */
        @Suppress("DEPRECATION")
        fun getNetworkState(): NetworkState {
            val manager = MubertApp.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            // Checked in order: no active network is UNAVAILABLE, connected is AVAILABLE, still
            // connecting is LOOSING, and anything else is UNAVAILABLE.
            return when {
                info == null -> NetworkState.UNAVAILABLE
                info.isConnected -> NetworkState.AVAILABLE
                info.isConnectedOrConnecting -> NetworkState.LOOSING
                else -> NetworkState.UNAVAILABLE
            }
        }
    }
}
