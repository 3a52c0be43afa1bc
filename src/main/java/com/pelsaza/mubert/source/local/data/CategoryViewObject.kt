/*
 * View state for one category, whose playback state reaches observers through LiveData.
 */
package com.pelsaza.mubert.source.local.data

import androidx.lifecycle.MutableLiveData

import java.util.UUID

data class CategoryViewObject(val categoryImageId:String = "",
															val categoryName:String = "",
															val categoryParent:String,
															var streamsCount:Int = 0,
															var isFree:Boolean,
															var listSubscriptions:List<String>? = null)
{
	var animationRunning = false
	
	val _id:UUID = UUID.randomUUID()
	var state:StreamsState = StreamsState.STOPPED
		get() = field
		set(value)
		{
			field = value
			// While an animation runs, a new state is stored but not pushed to observers.
			if (!animationRunning)
				stateObserver.value = field
		}
		
	val stateObserver = MutableLiveData<StreamsState>()
	
	/**
	 * Seeds the observer with the initial STOPPED state.
	 */
	init
	{
		stateObserver.value = state
	}
	
}
