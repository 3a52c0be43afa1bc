/*
 * Keeps the item list for a RecyclerView and pairs each change to it with the matching notify
 * call, so only the affected rows are redrawn. Subclasses supply the view holders, and a click
 * callback set through setOnItemClickCallBack is stored for them in mItemClickCallBack.
 */
package com.pelsaza.mubert.presentation.adapters

import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<I, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected var mItems: MutableList<I> = mutableListOf()

    /**
     * Returns the live list, so edits made through it skip the notify calls; getCurrentItems and
     * getAllItems return copies instead.
     */
    val items: MutableList<I>
        get() = mItems

    fun getCurrentItems(): List<I> = mItems.toList()

    fun clearItems() = clear()

    fun addItems(items: Collection<I>) = addAll(items)

    protected var mItemClickCallBack: ((pos: Int) -> Unit)? = null

    override fun getItemCount(): Int = mItems.count()

    fun getAllItems(): List<I> = mItems.toMutableList()

    open fun getItem(pos: Int): I = mItems[pos]

    fun add(item: I) {
        mItems.add(item)
        notifyItemInserted(mItems.size - 1)
    }

    open fun addAll(items: Collection<I>) {
        // The old size is the first new position: with 3 items, adding 2 notifies an insert
        // starting at 3 with count 2.
        val itemsSize = mItems.size
        mItems.addAll(items)
        notifyItemRangeInserted(itemsSize, items.size)
    }

    open fun addToStart(items: Collection<I>) {
        mItems.addAll(0, items)
        notifyItemRangeInserted(0, items.size)
    }

    fun setOnItemClickCallBack(itemClickCallBack: ((pos: Int) -> Unit)) {
        mItemClickCallBack = itemClickCallBack
    }

    fun clear() {
        // The size is read before clearing, because afterwards it is 0 and the removed range would
        // be empty.
        val size = mItems.size
        mItems.clear()
        notifyItemRangeRemoved(0, size)
    }

    fun remove(pos: Int) {
        mItems.removeAt(pos)
        notifyItemRemoved(pos)
    }
}
