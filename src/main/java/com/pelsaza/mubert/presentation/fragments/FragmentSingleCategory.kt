/*
 * Shows one category tab as a RecyclerView list whose contents come from CategoryAdapter, keyed by
 * the tab title passed to newInstance. The host must implement Listener or onAttach throws, and
 * the activity supplies the view models and ActivityCallback. Each resume re-attaches the adapter
 * and reloads the category. An empty result hides fragment_holder and, on the favorites tab,
 * stacks an EmptyFavesFragmentSimple child under the name "Child"; a non-empty result shows the
 * holder again and pops that child. Playback state and, for favorites, the current track are
 * passed through to the adapter so the list can reflect playback.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.MainActivity
import com.pelsaza.mubert.source.local.data.UnitViewObject
import unnamed.ActivityCallback
import unnamed.CategoryAdapter
import unnamed.CategoryCallback
import unnamed.CurrentTrackObserver
import timber.log.Timber
import unnamed.MainViewModel
import unnamed.MenuPromoCallback
import unnamed.NavigationViewModel
import unnamed.Settings
import unnamed.hide
import unnamed.show

class FragmentSingleCategory : BaseFragment() {

    private lateinit var navigationViewModel: NavigationViewModel
    private var mainViewModel: MainViewModel? = null

    /**
     * Required: onAttach throws if the host doesn't implement it, and onDetach clears it.
     */
    private var listener: Listener? = null
    private val tag = "FragmentSingleCategoryMubert"
    private var recyclerView: RecyclerView? = null
    /**
     * The adapter belongs to the fragment rather than the view, so its items survive view
     * recreation and attachAdapter can reuse it.
     */
    private val adapter = CategoryAdapter().apply {
        setFragment(this@FragmentSingleCategory)
        setListener(CategoryCallback(this, this@FragmentSingleCategory))
    }

    /**
     * The index updateCategory scrolls back to after each reload.
     */
    private var scrollPosition: Int = 0

    /**
     * Read once from the arguments; newInstance stores "" for a null title, so the !! in
     * onViewCreated holds for fragments built through newInstance.
     */
    private val tabTitle: String? by lazy { arguments?.getString("tab_title") }

    interface Listener {
        fun onMenuRequested(source: String)
        fun onCategoryOpened(category: String, scrollPos: Int)
        fun onUnitClicked(unit: UnitViewObject, imageView: ImageView, intent: Boolean)
    }

    companion object {
        fun newInstance(tabTitle: String?, position: Int) = FragmentSingleCategory().apply {
            arguments = Bundle().apply {
                putString("tab_title", tabTitle ?: "")
                putInt("fragment_position", position)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        Timber.d("FragmentOnResume: $tabTitle")
        attachAdapter()
        updateCategory(tabTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A fragment that still holds a view returns it instead of inflating a new one.
        return view ?: inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener ?: throw RuntimeException("Interface")
    }

    fun updatePlaybackState(state: PlaybackStateCompat?) {
        // Stopped and paused both show as paused, and skipping to next shows as an error; a null
        // state or any other state leaves the adapter unchanged.
        when (state?.state) {
            PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_PAUSED -> {
                adapter.showPaused()
            }
            PlaybackStateCompat.STATE_PLAYING -> adapter.showPlaying()
            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT -> adapter.showError()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()
        // Sets the category by title alone; onResume then calls updateCategory, which also passes
        // the favorites flag.
        adapter.setCategory(tabTitle!!)
        if (isFavesTab()) observeCurrentTrack()
    }

    fun scrollToItem(paramViewObject: UnitViewObject) {
        // Every item with a matching _id starts a smooth scroll, so duplicate ids produce one call
        // per match, in list order.
        adapter.items.forEachIndexed { index, unit ->
            if (paramViewObject._id == unit._id) {
                recyclerView?.smoothScrollToPosition(index)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as MainActivity?)?.let { activity ->
            mainViewModel = ViewModelProviders.of(activity).get(MainViewModel::class.java)
            navigationViewModel = ViewModelProviders.of(activity).get(NavigationViewModel::class.java)
            addCallback(ActivityCallback(activity))
        }
    }

    fun selectUnit(unit: UnitViewObject) = scrollToItem(unit)

    fun updateCategory(s: String?) {
        adapter.setCategory(s, isFavesTab())
        // Scrolls after setCategory so that the position applies to the reloaded items.
        recyclerView?.scrollToPosition(scrollPosition)
        // An empty list hands off to showEmptyState; otherwise the holder comes back and the
        // "Child" entry, along with everything above it, is popped, removing the empty-faves view.
        if (adapter.items.size == 0) {
            showEmptyState()
        } else {
            // view!! assumes the view exists, which holds when this runs from onResume.
            view!!.findViewById<FrameLayout>(R.id.fragment_holder).show()
            childFragmentManager.popBackStack("Child", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun initRecyclerView() {
        recyclerView = view?.findViewById(R.id.recyclerView)
    }

    private fun attachAdapter() {
        // Sets the adapter only once, so resuming doesn't reset the RecyclerView's adapter state.
        if (recyclerView?.adapter == null)
            recyclerView?.adapter = adapter
    }

    /**
     * Compares against the localized favorites title; showEmptyState also accepts the literal
     * "faves".
     */
    private fun isFavesTab(): Boolean =
        tabTitle == getString(R.string.tab_title_favorites)

    private fun observeCurrentTrack() {
        Settings.currentTrack().observe(viewLifecycleOwner, CurrentTrackObserver(this))
    }

    private fun showEmptyState() {
        view!!.findViewById<FrameLayout>(R.id.fragment_holder).hide()
        // Adds the empty-faves child only when its holder is empty, so repeated resumes with an
        // empty list don't stack copies; the "Child" back-stack name lets updateCategory pop it.
        if ((tabTitle == getString(R.string.tab_title_favorites) || tabTitle == "faves") && childFragmentManager.findFragmentById(R.id.fragments_holder) == null) {
            childFragmentManager.beginTransaction().apply {
                add(R.id.fragments_holder, EmptyFavesFragmentSimple())
                addToBackStack("Child")
                commit()
            }
        }
    }

    fun openMenu() {
        // Without a promo code the host opens the menu; with one, the promo-code dialog is shown
        // instead, with MenuPromoCallback invoked once the code is applied.
        if (Settings.promoCode == null)
            listener?.onMenuRequested("menu")
        else {
            activity?.supportFragmentManager?.let { fm ->
                SecretPromoCodeFragment.newInstance("menu").apply {
                    setOnApplied(MenuPromoCallback(this@FragmentSingleCategory))
                    show(fm, "PromoCodeFragment")
                }
            }
        }
    }

}
