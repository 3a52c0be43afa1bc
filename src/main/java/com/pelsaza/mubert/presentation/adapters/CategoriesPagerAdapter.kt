/*
 * Serves one FragmentSingleCategory page per tab title from DataManager, and loads the titles when
 * the adapter is built. updateDataSet reloads the titles only when the list is empty, tells the
 * pager to refresh, and returns whether it did so.
 */
package com.pelsaza.mubert.presentation.adapters

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.pelsaza.mubert.presentation.fragments.FragmentSingleCategory
import com.pelsaza.mubert.source.local.DataManager

class CategoriesPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    private val items = arrayListOf<String>()

    init {
        items.addAll(DataManager.getTabsList())
    }

    /**
     * Builds a new fragment from the tab title and its position each time it is called.
     */
    override fun getItem(position: Int): FragmentSingleCategory = FragmentSingleCategory.newInstance(items[position], position)

    override fun getPageTitle(position: Int): CharSequence? = items[position]

    override fun getCount(): Int = items.size

    fun updateDataSet(): Boolean {
        if (items.isEmpty() && items.isEmpty()) {
            items.addAll(DataManager.getTabsList())
            // The pager reads getCount again, so the page count matches the reloaded titles.
            notifyDataSetChanged()
            return true
        }
        return false
    }
}
