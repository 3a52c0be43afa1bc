/*
 * Adds AppCompatActivity helpers for fragment transactions with a fade transition: one removes the
 * topmost fragment unless it is a FragmentSingleCategory, and the other replaces a container's
 * content and commits only when that is allowed.
 */
package com.pelsaza.mubert.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.appcompat.app.AppCompatActivity
import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory

fun AppCompatActivity.removeTopFragment() {
    val fragmentList = this.supportFragmentManager.fragments
    // The last entry in the manager's fragments list counts as the top one, and an empty list
    // removes nothing.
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

    ft.show(fragment)
    // A plain commit after state is saved throws, so the transaction is committed with state loss
    // only when allowStateLoss is set and is otherwise never committed.
    if (!supportFragmentManager.isStateSaved) {
        ft.commit()
    } else if (allowStateLoss) {
        ft.commitAllowingStateLoss()
    }
}
