package com.pelsaza.mubert.presentation.fragments

/** A click on a row of the about screen. */
fun interface AboutItemListener {
    fun onItemClick(item: String)
}
