package com.pelsaza.mubert.source.local

import com.android.billingclient.api.Purchase

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders purchases by the code of the last character of their SKU
class DataManagerSpecialInlinedSortByClosure<T> : Comparator<T>
{
	override
	fun compare(o:T, o1:T):Int
	{
		// A purchase with no SKU, or an empty first SKU, sorts as zero.
		val o2 = (o as Purchase).getSkus().firstOrNull()?.lastOrNull()?.toInt() ?: 0
		val o21 = (o1 as Purchase).getSkus().firstOrNull()?.lastOrNull()?.toInt() ?: 0
		return compareValues(o2, o21)
	}
}
