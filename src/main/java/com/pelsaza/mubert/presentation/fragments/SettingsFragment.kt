/*
 * Shows a settings list in a RecyclerView. Its rows come from one of two string arrays:
 * premium_list when the user has a subscription type, resident_list otherwise. Row clicks go to
 * SettingsItemClickListener and the back icon to SettingsBackClickListener, both given this
 * fragment. The host activity can receive actions through SettingsListener.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelsaza.mubert.R
import kotlinx.android.synthetic.main.fragment_settings.*
import unnamed.SettingsAdapter
import unnamed.SettingsBackClickListener
import unnamed.SettingsItemClickListener
import unnamed.UserPreferences

class SettingsFragment : BaseFragment() {

  /**
   * A host that does not implement SettingsListener just leaves this null, with no error. It is
   * cleared again in onDetach.
   */
  var listener: SettingsListener? = null

  /**
   * Created with the fragment, so the same adapter and its items are reused each time the view is
   * recreated.
   */
  private val adapter = SettingsAdapter(SettingsItemClickListener(this))

  /**
   * --------------------------------------------------------------------------------------------
   * LIFECYCLE
   * --------------------------------------------------------------------------------------------
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return LayoutInflater.from(container?.context)
      .inflate(R.layout.fragment_settings, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is SettingsListener) {
      listener = context
    }
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    rv_settings.layoutManager = LinearLayoutManager(activity)
    // Loads the items before the adapter is attached. Any non-null subscriptionType picks
    // premium_list and null picks resident_list; the chosen array is copied to a List for
    // setItems.
    residentPremiumList()
    rv_settings.adapter = adapter
    iv_back.setOnClickListener(SettingsBackClickListener(this))
  }

  /**
   * --------------------------------------------------------------------------------------------
   * FUNCTIONS
   * --------------------------------------------------------------------------------------------
   */
  private fun residentPremiumList() {
    (if (UserPreferences.instance.subscriptionType != null)
      resources.getStringArray(R.array.premium_list) else resources.getStringArray(
        R.array.resident_list
      )).toList().also { adapter.setItems(it) }
  }

  /**
   * --------------------------------------------------------------------------------------------
   * INTERFACES
   * --------------------------------------------------------------------------------------------
   */
  interface SettingsListener {
    /**
     * These are the callbacks a host implements; in this class the fragment only stores the host
     * in listener.
     */
    fun onLinkSelected(link: String)
    fun onRateApp()
    fun onShareApp()
    fun onContactSupport()
    fun onLogout()
  }

  companion object {
    /**
     * Takes no arguments, so the fragment carries no Bundle.
     */
    fun newInstance(): SettingsFragment {
      val fragment = SettingsFragment()
      return fragment
    }
  }
}
