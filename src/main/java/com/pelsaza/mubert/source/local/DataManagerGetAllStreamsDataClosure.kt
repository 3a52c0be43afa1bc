/*
 * Callback for the streams request: on success it fills DataManager from the response and notifies
 * the loading listener; on failure it logs and reports an error.
 */
package com.pelsaza.mubert.source.local

import com.pelsaza.mubert.source.remote.data.GetStreamsResponse

import io.reactivex.functions.BiConsumer

import timber.log.Timber

internal object DataManagerGetAllStreamsDataClosure:BiConsumer<GetStreamsResponse, Throwable>
{
	override
	fun accept(response:GetStreamsResponse?, throwable:Throwable?)
	{
		if (throwable == null)
		{
			// Parsing runs only while both collections are empty; otherwise the loaded data is
			// kept and the listener is told to resume.
			if (DataManager.streamsTree.isEmpty() && DataManager.categoriesViewObjectsList.isEmpty())
			{
				for (outterData in response!!.outterDataList)
					outterData.listCategories?.forEach { DataManager.parseCategory(outterData.name, it) }
				Timber.d("Actions playlist size: ${DataManager.streamsTree["actions"]}")
				DataManager.dataLoadingListener?.onDataLoaded()
			}
			else
				DataManager.dataLoadingListener?.onDataResumed()
		}
		else
		{
			Timber.e(throwable.toString())
			DataManager.dataLoadingListener?.onError("Bad internet connection")
		}
	}
}
