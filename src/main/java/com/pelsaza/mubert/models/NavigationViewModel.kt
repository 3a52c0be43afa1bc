/*
 * Turns onboarding, premium and splash outcomes into NavigationTarget values posted on
 * navigationEvent, which the screen observes through navigationState. Onboarding completion is
 * stored in AppRepository. If pendingPurchaseCheck is true at that point, the pending purchase is
 * applied and the flag reset. Some events are posted after a delay on the main looper, and
 * selectCategory moves a ViewPager to the saved unit's category.
 */
package com.pelsaza.mubert.models

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.PremiumActivity
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.source.local.data.UnitViewObject

import unnamed.AppRepository
import unnamed.BaseViewModel
import unnamed.CategoryPagerAdapter
import unnamed.FragmentHost
import androidx.lifecycle.MutableLiveData
import unnamed.NavigationTarget

class NavigationViewModel : BaseViewModel() {

    var navigationEvent = MutableLiveData<NavigationTarget>()
    var pendingPurchaseCheck = MutableLiveData<Boolean>()
    val dialogVisible = MutableLiveData<Boolean>()

    companion object {

    }

    fun navigationState(): LiveData<NavigationTarget> = navigationEvent

    /** Whether the onboarding shown was opened from the menu (it then returns when done) or is the first run's. */
    var openedFromMenu = false

    fun isOpenedFromMenu(): Boolean = openedFromMenu

    /** The first run's onboarding is done: remembered, then home. */
    fun completeOnBoarding() {
        AppRepository.completeOnBoarding()
        handleOnBoardingComplete()
        navigationEvent.postValue(NavigationTarget.TO_MAIN)
    }

    fun handlePremiumResult(result: Int, data: Intent?) {
        // Both OK and cancelled results count. Only the ON_BOARDING_ALL_INCLUSIVE type completes
        // onboarding and goes home; a null intent or missing extra falls into the empty branch.
        if (result == Activity.RESULT_OK || result == Activity.RESULT_CANCELED) {
            when (data?.getSerializableExtra("type") as PremiumActivity.Type?) {
                PremiumActivity.Type.ON_BOARDING_ALL_INCLUSIVE -> {
                    AppRepository.completeOnBoarding()
                    navigationEvent.postValue(NavigationTarget.TO_MAIN)
                }
                else -> {}
            }
        }
    }

    fun dismissBuyDialog(fragmentManager: FragmentHost?) {
        fragmentManager?.findByTag("BUY")?.apply {
            (this as DialogFragment).dismiss()
        }
    }

    fun selectCategory(viewPager: ViewPager, item: (UnitViewObject) -> Unit) {
        val currentSelectedUnit = AppRepository.savedUnit()
        if (currentSelectedUnit != null) {
            AppRepository.selectUnit(currentSelectedUnit)

            // Returns if the pager has no adapter, though the saved unit has already been selected
            // in AppRepository.
            val adapter = viewPager.adapter as CategoryPagerAdapter? ?: return
            var catNumber = -1
            // The first page whose title equals the unit's categoryParent wins, and item receives
            // the unit: titles [A, B, C] with parent "B" give index 1. If no title matches, the
            // pager is left unchanged.
            for (index in 0 until adapter.getCount()) {
                if (adapter.getPageTitle(index) == currentSelectedUnit.categoryParent) {
                    catNumber = index
                    item(currentSelectedUnit)
                    break
                }
            }
            if (catNumber == -1) return
            // The fragment is told of the unit only when the page changes; if the pager already
            // shows that page, only item was called.
            if (viewPager.currentItem != catNumber) {
                viewPager.currentItem = catNumber
                (adapter.instantiateItem(viewPager, catNumber) as FragmentSingleCategory?)?.selectUnit(currentSelectedUnit)
            }
        }
    }

    fun handleOnBoardingComplete() {
        if (pendingPurchaseCheck.value == true) {
            AppRepository.applyPendingPurchase()
            pendingPurchaseCheck.value = null
        }
    }

    fun showDialogIfAbsent(fragmentManager: FragmentHost) {
        // The check happens at call time only: if frame_fragment holds no fragment then, the
        // dialog flag is posted after 2000 ms without checking again.
        if (fragmentManager.findById(R.id.frame_fragment) == null) {
            Handler(Looper.getMainLooper()).postDelayed({
                dialogVisible.postValue(true)
            }, 2000L)
        }
    }

    fun finishOnBoarding() {
        navigationEvent.postValue(NavigationTarget.TO_FINISH_ON_BOARDING)
    }

    fun startAfterSplash() {
        Handler(Looper.getMainLooper()).postDelayed({
            navigationEvent.postValue(NavigationTarget.TO_MAIN)
        }, 1000L)
    }
}
