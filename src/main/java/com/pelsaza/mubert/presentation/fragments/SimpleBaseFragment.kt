package com.pelsaza.mubert.presentation.fragments

/** The base of the Java screens. */
abstract class SimpleBaseFragment : BaseFragment()
