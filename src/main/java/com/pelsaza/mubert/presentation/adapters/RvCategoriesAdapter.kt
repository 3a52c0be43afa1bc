/*
 * Shows category tiles in a RecyclerView and moves each tile through the STOPPED, LOADING, PLAYING
 * and INVISIBLE states. A click on a free stopped tile marks it LOADING, hides every other tile
 * and reports the click through the callback. moveToPlayingState then turns the loading tile to
 * PLAYING and brings the hidden tiles back as STOPPED. Each bound view keeps its item in its tag,
 * so the child-attach listener can reapply that state's look when a recycled view returns to the
 * window. Paid items use their own layout, and a click on one only reports a marker position.
 */
package com.pelsaza.mubert.presentation.adapters

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.NavigationViewModel
import com.pelsaza.mubert.source.local.DataManager
import com.pelsaza.mubert.source.local.data.CategoryViewObject
import com.pelsaza.mubert.source.local.data.StreamsState.INVISIBLE
import com.pelsaza.mubert.source.local.data.StreamsState.LOADING
import com.pelsaza.mubert.source.local.data.StreamsState.PLAYING
import com.pelsaza.mubert.source.local.data.StreamsState.STOPPED
import com.pelsaza.mubert.utils.fadeIn
import com.pelsaza.mubert.utils.fadeOut
import com.pelsaza.mubert.utils.fastHalfAlpha
import com.pelsaza.mubert.utils.setBlink
import com.pelsaza.mubert.utils.setInvisible
import com.pelsaza.mubert.utils.setTwinkle
import timber.log.Timber

/**
 * Adapter to present categories in recycler view
 */
class RvCategoriesAdapter(private val navigationViewModel: NavigationViewModel?)
    : BaseListAdapter<CategoryViewObject, RvCategoriesAdapter.ItemViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView and null before then, so the scroll in updateDataSet and the
     * direct view edits in onClick and moveToPlayingState do nothing until the adapter is
     * attached.
     */
    private var recyclerView: RecyclerView? = null
    private var categoryClickCallback: ((CategoryViewObject, Int) -> Unit)? =
        null
    /**
     * Parent height captured in onCreateViewHolder; bind sizes every row from it, so a parent not
     * yet laid out (height 0) gives rows of height 0.
     */
    private var parentViewHeight = 0

    init {
        // Stable ids come from getItemId, so RecyclerView can match rows to items across
        // notifyItemChanged calls.
        setHasStableIds(true)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // Views that re-enter the window may not be rebound, so this listener reapplies the look
        // of the state stored in the view's tag.
        recyclerView.addOnChildAttachStateChangeListener(object :
            RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View?) {
                // Views with no tag yet, meaning they were never bound, are skipped.
                val item = view?.tag as CategoryViewObject?
                if (item != null && view != null) {
                    when (item.state) {
                        STOPPED -> {
                            view.isClickable = true
                            view.findViewById<TextView>(R.id.tv_category_name)
                                .fastHalfAlpha()
                            view.findViewById<ImageView>(R.id.imgv_category)
                                .fastHalfAlpha()
                        }
                        PLAYING -> {
                            view.isClickable = true
                        }

                        // A loading tile refuses clicks, so a second tap cannot start loading
                        // again.
                        LOADING -> {
                            view.isClickable = false
                        }

                        INVISIBLE -> {
                            view.isClickable = false
                            view.findViewById<TextView>(R.id.tv_category_name)
                                .setInvisible()
                            view.findViewById<ImageView>(R.id.imgv_category)
                                .setInvisible()
                        }

                    }
                }
            }

            override fun onChildViewDetachedFromWindow(view: View?) {}
        })
    }

    /**
     * Method to set internal click callback
     *
     * @param listener Callback receiving the clicked category and its position
     */
    fun setOnCategoryClickListener(listener: (CategoryViewObject, position: Int) -> Unit) {
        categoryClickCallback = listener
    }


    /**
     * Load the categories of a tab or refresh the current ones
     *
     * @param tabTitle Title of the tab
     */
    fun updateDataSet(tabTitle: String?) {
        // The first call loads the tab's categories; later calls ignore tabTitle and only rebind
        // the current rows, so a new tab loads only while mItems is empty.
        if (mItems.isEmpty()) addAll(DataManager.getTabsCategories(tabTitle))
        else updateDataStep()

        Timber.d("Adapter's items list size after refresh: ${getAllItems().size}")
        // Scrolls to each PLAYING item in turn; if more than one is playing, the last scroll
        // started wins.
        getAllItems().forEachIndexed { i, item ->
            if (item.state == PLAYING)
                recyclerView?.smoothScrollToPosition(i)
        }
    }


    /**
     * Rebinds every row so bind reapplies each item's current state.
     */
    fun updateDataStep() {
        getAllItems().forEachIndexed { i, item ->
            notifyItemChanged(i)
        }
    }


    /**
     * Refresh the given item
     *
     * @param item Category item
     */
    fun changeItemState(item: CategoryViewObject) {
        // The position is found with indexOf, so it depends on how CategoryViewObject defines
        // equality.
        notifyItemChanged(mItems.indexOf(item))
    }


    /**
     * Only the least significant 64 bits of _id are used as the stable id.
     */
    override fun getItemId(position: Int) = getItem(position)._id.leastSignificantBits

    override fun getItemViewType(position: Int): Int {
        val currentPosition = getItem(position)
        // An item whose isFree is false uses the paid layout.
        return if (!currentPosition.isFree) VIEW_TYPE_PAID
        else VIEW_TYPE_DEFAULT
    }


    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Updated each time a holder is created, so later binds use the newest parent height.
        parentViewHeight = parent.height
        val res = if (viewType == VIEW_TYPE_PAID) R.layout.item_rv_paid_categories
        else R.layout.item_rv_categories
        return ItemViewHolder(
            LayoutInflater.from(parent.context).inflate(res, parent, false)
        )
    }

    /**
     * Basic item ViewHolder
     *
     * @param itemView View
     */
    inner class ItemViewHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        fun bind(position: Int) {
            val item = this@RvCategoriesAdapter.mItems[position]

            // The row height is parentViewHeight × 0.19, truncated; for example, a 1000 px parent
            // gives 190 px rows.
            itemView?.layoutParams =
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    (parentViewHeight * ITEM_HEIGHT_RATIO).toInt())
            itemView.findViewById<TextView>(R.id.tv_category_name).text =
                item.categoryName
            Glide.with(itemView).load(item.categoryImageId)
                .into(itemView.findViewById<ImageView>(R.id.imgv_category))

            // setOnClickListener makes the view clickable, so the state block below must run after
            // it for LOADING and INVISIBLE rows to stay unclickable.
            itemView.setOnClickListener(this)

            when (item.state) {
                STOPPED -> {
                    itemView.isClickable = true
                    itemView.findViewById<TextView>(R.id.tv_category_name)
                        .fastHalfAlpha()
                    itemView.findViewById<ImageView>(R.id.imgv_category)
                        .fastHalfAlpha()
                }
                PLAYING -> {
                    itemView.isClickable = true
                    val img: ImageView = itemView.findViewById(R.id.imgv_category)
                    // Stops any animation left on the image, such as the twinkle started in
                    // onClick while loading.
                    img.animation?.cancel()
                } LOADING -> {
                    itemView.isClickable = false
                }
                INVISIBLE -> {
                    itemView.isClickable = false
                    itemView.findViewById<TextView>(R.id.tv_category_name)
                        .setInvisible()
                    itemView.findViewById<ImageView>(R.id.imgv_category)
                        .setInvisible()

                    // While hidden, paid rows fade in their lock icon and background;
                    // moveToPlayingState fades them out again.
                    if (getItemViewType(adapterPosition) == VIEW_TYPE_PAID) {
                        itemView?.findViewById<ImageView>(R.id.imgvLock)?.fadeIn()
                        itemView?.findViewById<View>(R.id.vBackground)?.fadeIn()
                    }
                }
            }

            // The tag is set last, so the attach listener reads the item from the most recent
            // bind.
            itemView.tag = item
        }

        override fun onClick(v: View?) {
            // adapterPosition indexes the list directly, so it must match the row that was
            // clicked.
            val item = getAllItems()[adapterPosition]
            if (item.isFree) {
                when (item.state) {
                    STOPPED -> {

                        recyclerView?.isNestedScrollingEnabled = false

                        // findViewByPosition gives null for a row that is not laid out; the
                        // twinkle, the onStreamStartLoading flag and animationRunning are then
                        // skipped, but the state change below still happens.
                        recyclerView?.layoutManager?.findViewByPosition(adapterPosition)?.let {
                            it.isClickable = false
                            it.findViewById<View>(R.id.imgv_category)?.setTwinkle()

                            navigationViewModel?.onStreamStartLoading?.value = true

                            item.animationRunning = true
                        }

                        // This is set before the loop so the loop skips this item; every other
                        // item, including one that is PLAYING, becomes INVISIBLE.
                        item.state = LOADING

                        // Hide every other category while the clicked one loads
                        getAllItems().forEachIndexed { i, currentItem ->
                            when (currentItem.state) {
                                LOADING -> Unit
                                else -> {
                                    currentItem.state = INVISIBLE
                                    notifyItemChanged(i)
                                }
                            }
                        }
                        // The listener receives the real position of a category that started
                        // loading.
                        categoryClickCallback?.invoke(item, adapterPosition)
                        // The cache receives the whole list after all state changes are made.
                        DataManager.updateCacheAfterCategoryClick(getAllItems())
                    }
                    // A click on the playing tile stops it, and the other tiles keep their states.
                    PLAYING -> {
                        item.state = STOPPED
                        notifyItemChanged(adapterPosition)
                        // Position -1 reports that the playing category was stopped
                        categoryClickCallback?.invoke(item, -1)
                        DataManager.updateCacheAfterCategoryClick(getAllItems())
                    }

                }
            } else {
                // Position -666 reports a click on a paid category
                categoryClickCallback?.invoke(item, -666)
            }
        }
    }

    fun moveToPlayingState() {
        Timber.d("MovetoPlay: AdapterItems size:  ${mItems.size}")
        getAllItems().forEachIndexed { i, item ->
            when (item.state) {
                // Both loading and playing items end as PLAYING, and the loading flag is cleared
                // for each match.
                PLAYING, LOADING -> {
                    Timber.d("MovetoPlay: Category -- ${item.categoryName}  -- State before  -- ${item.state}")
                    item.state = PLAYING
                    notifyItemChanged(i)

                    navigationViewModel?.onStreamStartLoading?.value = false
                    item.animationRunning = false
                }
                INVISIBLE -> {
                    // No notifyItemChanged call is made here; views on screen blink back and
                    // become clickable at once, while off-screen rows get the STOPPED look when
                    // they are rebound or reattached.
                    item.state = STOPPED
                    recyclerView?.layoutManager?.findViewByPosition(i)?.let {
                        it.findViewById<TextView>(R.id.tv_category_name)?.setBlink()
                        it.findViewById<ImageView>(R.id.imgv_category)?.setBlink()
                        it.isClickable = true
                        // Paid rows fade out the lock and background that bind faded in while they
                        // were hidden.
                        if (!item.isFree) {
                            it.findViewById<ImageView>(R.id.imgvLock)?.fadeOut()
                            it.findViewById<View>(R.id.vBackground)?.fadeOut()
                        }
                    }
                }
            }
        }
    }


    fun moveToSkipOrPause() {
        getAllItems().forEachIndexed { i, item ->
            if (item.state != PLAYING) {
                item.state = STOPPED
                notifyItemChanged(i)
            }
        }
    }


    /**
     * Only rebinds the rows; no state is changed.
     */
    fun moveToPause() {
        getAllItems().forEachIndexed { i, item ->
            notifyItemChanged(i)
        }
    }


    companion object {
        private const val VIEW_TYPE_DEFAULT = 0
        private const val VIEW_TYPE_PAID = 1
        /**
         * Share of the parent's height given to each row in bind.
         */
        private const val ITEM_HEIGHT_RATIO = 0.19
    }
}
