package com.pelsaza.mubert.presentation.fragments

import androidx.fragment.app.Fragment

/** The base of the app's fragments as the Java-era code names it (e.g. ShareViewModel.shareVideo). */
abstract class SimpleBaseFragment : Fragment()
