package com.pelsaza.mubert.source.local

import unnamed.ServiceLocator

/** The tabs of the home screen: the favourites tab, then the catalogue's pages in order. */
object DataManager {
    fun getTabsList(): Collection<String> = ServiceLocator.unitsManager.getTabs()
}
