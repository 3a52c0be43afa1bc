package com.pelsaza.mubert.utils.extensions

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentTransaction
import android.support.v7.app.AppCompatActivity
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory

fun AppCompatActivity.removeTopFragment() {
    val fragmentList = this.supportFragmentManager.fragments
    if (fragmentList.isNotEmpty() && fragmentList[fragmentList.size - 1] !is FragmentSingleCategory) {
        this.supportFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .remove(fragmentList[fragmentList.size - 1])
                .commit()
    }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, id: Int, isBackStack: Boolean, allowStateLoss: Boolean = false) {
    val ft: FragmentTransaction = this.supportFragmentManager.beginTransaction()
    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    ft.replace(id, fragment, fragment.javaClass.simpleName)

    if (isBackStack) {
        ft.addToBackStack(fragment.javaClass.simpleName)
    }

    if (!supportFragmentManager.isStateSaved) {
        ft.commit()
    } else if (allowStateLoss) {
        ft.commitAllowingStateLoss()
    }
    ft.show(fragment)
}
