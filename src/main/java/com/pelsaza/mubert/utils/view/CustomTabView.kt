package com.pelsaza.mubert.utils.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * The tab strip of the home screen. Joined to a ViewPager with [setupWithViewPager], it shows one tab
 * per page title and switches the page when a tab is selected.
 */
class CustomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TabLayout(context, attrs)
