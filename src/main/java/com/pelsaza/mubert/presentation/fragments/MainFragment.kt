/*
 * Hosts the home screen: a view pager of units, a settings button, a floating image button for the
 * current unit, and a player layout. MainViewModel and NavigationViewModel come from the hosting
 * activity. LiveData observers feed view, favourite, navigation and video state back into the
 * fragment, while playback state arrives through handlePlaybackState. The current unit lives in
 * UnitStore: showUnit writes it and getCurrentUnit reads it. Arguments built by newInstance either
 * ask for the player layout or carry a deep link, which is played once and then dropped.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.MainActivity
import com.pelsaza.mubert.source.local.data.LocalWeight
import com.pelsaza.mubert.source.local.data.UnitViewObject
import com.pelsaza.mubert.source.remote.data.Weight
import com.pelsaza.mubert.utils.view.CustomTabView
import unnamed.FabClickListener
import unnamed.FavoriteStateObserver
import unnamed.MainViewModel
import unnamed.NavigationObserver
import unnamed.NavigationViewModel
import unnamed.SettingsClickListener
import unnamed.UnitStore
import unnamed.VideoStateObserver
import unnamed.ViewPagerSetupRunnable
import unnamed.ViewStateObserver
import unnamed.WeightMapper
import unnamed.colorFromRes
import unnamed.isVisible
import unnamed.roundedTransform
import unnamed.showView

class MainFragment : BaseFragment() {

    private lateinit var viewModel: MainViewModel
    /**
     * listener and playerListener are taken from the context in onAttach only when it implements
     * the matching interface. Both are nulled in onDestroy.
     */
    private var listener: Callback? = null
    private lateinit var navigationViewModel: NavigationViewModel

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    var playerListener: PlayLayout.Listener? = null

    override fun onDestroy() {
        listener = null
        playerListener = null
        // Matches the registration in onActivityCreated, which is tied to the fragment lifecycle
        // rather than the view lifecycle, so it is removed here and not in onDestroyView.
        viewModel.videoState.removeObserver(videoStateObserver)
        super.onDestroy()
    }

    private val videoStateObserver = VideoStateObserver(this)

    override fun onPause() {
        findCachedView<PlayLayout>(R.id.player_view)?.apply {
            // Only a shown player is refreshed; a hidden one is left untouched.
            if (visibility == View.VISIBLE) {
                refresh()
            }
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findCachedView<PlayLayout>(R.id.player_view)?.resume()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, b: Bundle?): View? {
        // If the fragment still holds a view it is returned; otherwise the home layout is inflated
        // without attaching it to the parent.
        return view
            ?: LayoutInflater.from(group?.context).inflate(R.layout.layout_home, group, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            this.listener = context
        }
        if (context is PlayLayout.Listener) {
            this.playerListener = context
        }
    }

    fun handlePlaybackState(state: PlaybackStateCompat?) {
        when {
            // An error shows a message and leaves the bottom views alone. Playing also refreshes
            // the floating button image. Every other state, null included, falls to the else
            // branch and hides the banner and navigation.
            state?.state == PlaybackStateCompat.STATE_ERROR -> {
                (activity as MainActivity?)?.showMessage(getString(R.string.something_went_wrong))
            }
            state?.state == PlaybackStateCompat.STATE_PLAYING -> {
                updateFabImage()
                hidePlayerChrome()
            }
            else -> {
                hidePlayerChrome()
            }
        }
        // Every state, null included, is passed on to the player view after the branches above.
        findCachedView<PlayLayout>(R.id.player_view)?.updatePlaybackState(state)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The view models are used here already; onActivityCreated comes after this.
        viewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel::class.java)
        navigationViewModel = ViewModelProviders.of(requireActivity()).get(NavigationViewModel::class.java)
        // Keys are read with empty-string defaults. The style slot holds the wid given to
        // newInstance, and the name slot holds the category name, which playUnitById receives as
        // unid.
        if (arguments?.getBoolean(KEY_IS_DEEP_LINK, false) == true) {
            deepLinkSid = arguments?.getString(KEY_SID, "") ?: ""
            deepLinkStyle = arguments?.getString(KEY_STYLE, "") ?: ""
            deepLinkName = arguments?.getString(KEY_NAME, "") ?: ""
            deepLinkPageId = arguments?.getString(KEY_PAGE_ID, "") ?: ""
            playUnitById(deepLinkSid, deepLinkStyle, deepLinkName, deepLinkPageId, true)
            // The deep link arguments are handled only once.
            arguments = null
        } else {
            // With null arguments, as on a view created after a deep link, null != false is true
            // and an active player is shown. When the key is absent, getBoolean gives false, so
            // nothing is shown. newInstance(true) gives true.
            if (arguments?.getBoolean(KEY_SHOW_PLAY_LAYOUT) != false) {
                if (viewModel.isPlayerActive()) {
                    findCachedView<PlayLayout>(R.id.player_view)?.show(true, false)
                }
            }
        }
        findCachedView<ImageView>(R.id.iv_settings)!!.setOnClickListener(SettingsClickListener(this))
        findCachedView<ImageView>(R.id.fab)!!.setOnClickListener(FabClickListener(this))
        observeFavoriteState()
        updateFabImage()
        // The player gets the activity's listener and this fragment as lifecycle owner before the
        // observers below start delivering state.
        findCachedView<PlayLayout>(R.id.player_view)?.apply {
            setListener(playerListener)
            setLifeCircleOwner(this@MainFragment)
        }
        observeNavigation()
        observeViewState()
        // The setup is posted to the pager's queue, so it runs on a later turn of the main thread
        // rather than inside onViewCreated.
        setupViewPagerLater()
    }

    fun showUnit(unit: UnitViewObject, shouldPlay: Boolean, fullPlayer: Boolean) {
        UnitStore.setCurrentUnit(unit)
        getViewPager()?.adapter?.notifyDataSetChanged()

        // A visible player is only refreshed, so shouldPlay and fullPlayer take effect only when
        // the player is not already visible.
        when {
            findCachedView<PlayLayout>(R.id.player_view)?.visibility == View.VISIBLE -> {
                findCachedView<PlayLayout>(R.id.player_view)?.refresh()
            }
            else -> findCachedView<PlayLayout>(R.id.player_view)?.show(shouldPlay, fullPlayer)
        }
    }

    fun playUnitById(sid: String, wid: String, unid: String, pageId: String, shouldPlay: Boolean = false) {
        // Nothing happens when UnitStore has no unit under the key built from pageId and unid.
        // Otherwise the weight for wid is stored with FREE type before the view model selects the
        // unit and is told whether to play.
        UnitStore.getUnit(UnitStore.unitKey(pageId, unid))?.let { unit ->
            val weight = WeightMapper.fromWid(wid)
            UnitStore.setWeight(LocalWeight(weight.wid, weight.modeName, Weight.WeightType.FREE))
            viewModel.apply {
                selectUnit(unit, sid, wid)
                play(shouldPlay)
            }
        }
    }

    fun updateFabImage() {
        findCachedView<ImageView>(R.id.fab)?.apply {
            when {
                // A non-favourite unit shows its image URL. A favourite shows a rounded image
                // built from the first two letters of its name in lowercase; for example, "Focus"
                // gives "fo". With no current unit, neither branch loads anything, yet the button
                // is still shown.
                getCurrentUnit()?.isFavorite == false -> {
                    Glide.with(this@MainFragment)
                        .load(getCurrentUnit()?.imageUrl)
                        .into(this)
                }
                getCurrentUnit()?.isFavorite == true -> {
                    Glide.with(this@MainFragment)
                        .load(
                            roundedTransform(
                                context,
                                colorFromRes(R.color.backgroundRoundedImageView),
                                60f,
                                getCurrentUnit()?.name?.substring(0, 2)?.lowercase()
                            )
                        )
                        .into(this)
                }
            }

            showView(this)
        }
    }

    /**
     * Starts at 1 until setCurrentTab changes it. A new instance starts over, but recreating only
     * the view keeps the value.
     */
    private var currentTab = 1

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        // Re-fetches the same activity-scoped instances already set in onViewCreated. Video state
        // is observed only here, against the fragment lifecycle, and onDestroy removes that
        // observer.
        viewModel = ViewModelProviders.of(activity!!).get(MainViewModel::class.java).apply {
            videoState.observe(this@MainFragment, videoStateObserver)
        }
        navigationViewModel = ViewModelProviders.of(activity!!).get(NavigationViewModel::class.java)
    }


    private var viewCache: HashMap<Int, View?>? = null
    private var deepLinkSid = ""
    private var deepLinkStyle = ""
    private var deepLinkName = ""
    private var deepLinkPageId = ""

    // Looks views up once per view lifecycle and keeps them until the cache is cleared.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null entry counts as a miss, so ids that were not found are looked up again. With no
        // root view, the call returns null without caching.
        var cached = viewCache!![id]
        if (cached == null) {
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached as T?
    }

    fun setDeepLinkSid(deepLinkSid: String) {
        this.deepLinkSid = deepLinkSid
    }

    fun setDeepLinkName(deepLinkName: String) {
        this.deepLinkName = deepLinkName
    }

    fun setDeepLinkPageId(deepLinkPageId: String) {
        this.deepLinkPageId = deepLinkPageId
    }

    fun setCurrentTab(newTab: Int) {
        currentTab = newTab
    }

    fun setDeepLinkStyle(deepLinkStyle: String) {
        this.deepLinkStyle = deepLinkStyle
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    interface Callback {
        fun onAction()
    }

    fun hidePlayerChrome() {
        // The banner and bottom navigation belong to the activity, so they are looked up there.
        // Both end up GONE, and then the activity is told.
        activity?.findViewById<View>(R.id.fl_banner_container)?.apply {
            visibility = View.GONE
        }
        activity?.findViewById<View>(R.id.navigation)?.apply {
            visibility = View.GONE
        }
        (activity as MainActivity?)?.onBottomViewsHidden()
    }

    fun getCurrentTab(): Int {
        return currentTab
    }

    fun getCurrentUnit(): UnitViewObject? {
        return UnitStore.getCurrentUnit()
    }

    fun getSettingsButton() = findCachedView<ImageView>(R.id.iv_settings)

    fun getTabLayout() = findCachedView<CustomTabView>(R.id.tabLayout)

    fun getViewPager() = findCachedView<ViewPager>(R.id.viewPager)

    fun setupViewPagerLater() {
        findCachedView<ViewPager>(R.id.viewPager)?.post(ViewPagerSetupRunnable(this))
    }

    fun isPlayerVisible(): Boolean {
        // Returns false when the player view cannot be found, for example before the view exists.
        findCachedView<PlayLayout>(R.id.player_view)?.let { return it.isVisible }
        return false
    }

    private fun observeViewState() {
        // View and favourite state are tied to the view lifecycle. Navigation uses the fragment
        // lifecycle and one shared observer instance.
        viewModel.viewState().observe(viewLifecycleOwner, ViewStateObserver(this))
    }

    private val navigationObserver = NavigationObserver(this)

    private fun observeFavoriteState() {
        viewModel.favoriteState().observe(viewLifecycleOwner, FavoriteStateObserver(this))
    }

    private fun observeNavigation() {
        navigationViewModel.navigationState().observe(this, navigationObserver)
    }

    companion object {
        const val KEY_SHOW_PLAY_LAYOUT = "show_play_layout"
        const val KEY_IS_DEEP_LINK = "deep_link"
        const val KEY_SID = "sid"
        const val KEY_STYLE = "style"
        const val KEY_NAME = "name"
        const val KEY_PAGE_ID = "page_id"

        /**
         * Only this factory sets KEY_SHOW_PLAY_LAYOUT; the deep-link factory leaves it unset.
         */
        fun newInstance(showPlayLayout: Boolean): MainFragment {
            val fragment = MainFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_SHOW_PLAY_LAYOUT, showPlayLayout)
            }
            return fragment
        }

        /**
         * wid is stored under KEY_STYLE and categoryName under KEY_NAME. onViewCreated later
         * passes them to playUnitById as wid and unid.
         */
        fun newInstance(categoryName: String, sid: String, wid: String, pageId: String): MainFragment {
            val fragment = MainFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(KEY_IS_DEEP_LINK, true)
                putString(KEY_SID, sid)
                putString(KEY_STYLE, wid)
                putString(KEY_NAME, categoryName)
                putString(KEY_PAGE_ID, pageId)
            }
            return fragment
        }
    }
}
