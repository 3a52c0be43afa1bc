/*
 * Shows the splash layout, inflated without attaching it to the container.
 */
package com.pelsaza.mubert.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelsaza.mubert.R

class SplashFragment : BaseFragment() {

    /**
     * Simple class name: for com.pelsaza.mubert.presentation.fragments.SplashFragment, index falls
     * just past the last dot, giving SplashFragment.
     */
    private val TAG by lazy {
        val index = javaClass.name.lastIndexOf('.') + 1
        val tag = javaClass.name.substring(index)
        tag
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }
}
