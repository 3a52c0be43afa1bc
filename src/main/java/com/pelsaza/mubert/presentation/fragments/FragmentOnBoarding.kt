/*
 * Runs a multi-step onboarding pager driven by an OnBoardingViewModel that is shared with the host
 * activity. onCreate gets the navigation and onboarding view models and registers observers for
 * the step list, the button visibility and navigation events. It then asks the view model to build
 * the steps according to whether the screen was opened from the menu. The steps observer builds
 * the pager adapter and configures the skip button; the visibility observer switches between the
 * skip button and the next button with its indicator. Next, skip and back only call the view
 * model, and the UI changes come back through these observers.
 */
package com.pelsaza.mubert.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.pelsaza.mubert.R
import me.relex.circleindicator.CircleIndicator
import unnamed.NavigationEventObserver
import unnamed.NavigationViewModel
import unnamed.OnBoardingPagerAdapter
import unnamed.OnBoardingViewModel
import unnamed.StepPageChangeListener
import unnamed.hide
import unnamed.makeInvisible
import unnamed.show

class FragmentOnBoarding : BaseFragment() {

    /**
     * Taken from the activity's provider, so it shares state with other screens in that activity.
     */
    lateinit var navigationViewModel: NavigationViewModel
    /**
     * Assigned in onViewCreated. buttonObserver and handleBackPressed use it, so they need the
     * view to exist.
     */
    lateinit var bRight: Button
    lateinit var vCircleInidicator: CircleIndicator
    /**
     * Null until the first steps emission, then replaced on each one.
     */
    var adapter : OnBoardingPagerAdapter? = null
    lateinit var onBoardingViewModel: OnBoardingViewModel

   override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_on_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isLargeScreen()){
            // On large screens the view with id bottom is hidden, if the layout has one.
            requireView().findViewById<View>(R.id.bottom)?.let {
                it.hide()
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(StepPageChangeListener(this))

        bRight = view.findViewById(R.id.btnNext)
        // The click only advances the view model; the visible change arrives through the
        // observers.
        bRight.setOnClickListener { onBoardingViewModel.nextStep() }
        vCircleInidicator = view.findViewById(R.id.viewPagerIndicator)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            navigationViewModel = ViewModelProviders.of(it).get(NavigationViewModel::class.java)
            // The observers are registered with the fragment as owner but touch views. LiveData
            // delivers only once the owner is at least STARTED, which comes after onViewCreated,
            // so the views exist by then.
            onBoardingViewModel = ViewModelProviders.of(it).get(OnBoardingViewModel::class.java).apply {
                steps().observe(this@FragmentOnBoarding, stepsObserver)
                roundedButtonVisible().observe(this@FragmentOnBoarding, buttonObserver)
                // Called after the observers are registered; its output reaches them once the
                // fragment starts.
                setupSteps(navigationViewModel.isOpenedFromMenu())
                navigationEvent().observe(this@FragmentOnBoarding, NavigationEventObserver(this@FragmentOnBoarding))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume stores the pager's current page index. For example, resuming on the third
        // page saves 2.
        onBoardingViewModel.saveCurrentStep(requireView().findViewById<ViewPager>(R.id.viewPager).currentItem)
    }

    /**
     * Null emissions are ignored. The adapter uses childFragmentManager, so the step fragments are
     * children of this fragment.
     */
    private val stepsObserver = Observer<Collection<FragmentOnBoardingStep>> { result ->
        result?.let {
            adapter = OnBoardingPagerAdapter(childFragmentManager, it)
            setupPager()
            updateSkipButton()
        }
    }

    /**
     * true hides skip and shows next with the indicator; false reconfigures skip and hides next
     * and the indicator.
     */
    private val buttonObserver = Observer<Boolean> { roundedVisible ->
        roundedVisible?.let {
            if (it) {
                requireView().findViewById<Button>(R.id.btnSkip).let {
                    it.hide()
                }
                bRight.show()
                vCircleInidicator.show()
            } else {
                updateSkipButton()
                bRight.hide()
                vCircleInidicator.hide()
            }
        }
    }

    /*
     *   Sets up skip button click or hides it
    */
    private fun updateSkipButton() {
        // When not opened from the menu, skip gets a click listener; otherwise the skip button is
        // made invisible.
        if (!navigationViewModel.isOpenedFromMenu()) {
            requireView().findViewById<Button>(R.id.btnSkip).setOnClickListener {
                onBoardingViewModel.skip()
            }
        } else {
            requireView().findViewById<Button>(R.id.btnSkip)?.let {
                it.makeInvisible()
            }
        }
    }

    /*
       *   Setting up pager with step fragments
    */
    private fun setupPager() {
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        adapter?.notifyDataSetChanged()
        // The indicator is bound after the adapter is set, so it reflects the new page count.
        requireView().findViewById<CircleIndicator>(R.id.viewPagerIndicator).setViewPager(requireView().findViewById<ViewPager>(R.id.viewPager))
    }

    /*
     *   Handling back pressed event: steps back within on-boarding if possible
     *   If event was not processed by this fragment - returns false so the caller handles it
    */
    fun handleBackPressed(): Boolean {
        // Returns true when the back press was consumed by stepping back, and then also hides next
        // and the indicator. Returns false so the caller handles the back press when there is no
        // earlier step.
        return if (onBoardingViewModel.hasPreviousStep()) {
            onBoardingViewModel.previousStep()
            bRight.hide()
            vCircleInidicator.hide()
            true
        } else {
            false
        }
    }
}
