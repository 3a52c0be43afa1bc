package com.pelsaza.mubert.models

import unnamed.Event

/** What a view model tells its screen: one-time events (e.g. StartSuccess), each handled once. */
class ViewState(val list: List<Event<Any>>)
