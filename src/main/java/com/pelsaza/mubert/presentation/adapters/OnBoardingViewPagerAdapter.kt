/*
 * Feeds a ViewPager a fixed list of onboarding step fragments. The primary constructor builds
 * TOTAL_ON_BOARDING_STEPS steps, numbered 0 to 3. getItem returns the stored instance for each
 * position.
 */
package com.pelsaza.mubert.presentation.adapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.pelsaza.mubert.presentation.fragments.FragmentOnBoardingStep

import java.util.ArrayList

class OnBoardingViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    companion object {
        private const val TOTAL_ON_BOARDING_STEPS = 4
    }

    private val items = ArrayList<FragmentOnBoardingStep>()

    init {
        (0 until TOTAL_ON_BOARDING_STEPS).mapTo(items, { FragmentOnBoardingStep.newInstance(it) })
    }

    /** The pager of the given steps (as the onboarding view model makes them). */
    constructor(fragmentManager: FragmentManager, steps: Collection<FragmentOnBoardingStep>) : this(fragmentManager) {
        // The init block has already filled in the four default steps, so they are dropped before
        // the given steps are added.
        items.clear()
        items.addAll(steps)
    }

    override fun getItem(position: Int): FragmentOnBoardingStep = items[position]

    override fun getCount(): Int = items.size
}
