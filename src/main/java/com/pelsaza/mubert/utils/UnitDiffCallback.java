/*
 * Tells RecyclerView's DiffUtil how two lists of UnitViewObject differ, so updates can be applied
 * item by item. Items count as the same entry when pid, unid, premium and _id all match; their
 * contents count as unchanged only if state and favorite match as well, so a change in either
 * leads to a rebind rather than a remove and insert.
 */
package com.pelsaza.mubert.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.pelsaza.mubert.source.local.data.UnitViewObject;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class UnitDiffCallback extends DiffUtil.Callback {

    public final List<UnitViewObject> oldItems;
    public List<UnitViewObject> newItems;
    public final Lazy tag = LazyKt.lazy((Function0<String>) this::getTag);

    private final String getTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final UnitViewObject newItem = (UnitViewObject) this.newItems.get(newItemPosition);
        final UnitViewObject oldItem = (UnitViewObject) this.oldItems.get(oldItemPosition);
        // _id goes through Objects.equals, which treats two null ids as equal instead of throwing.
        return newItem.getPid() == oldItem.getPid()
                && newItem.getUnid() == oldItem.getUnid()
                && newItem.getPremium() == oldItem.getPremium()
                && newItem.getState() == oldItem.getState()
                && Objects.equals(newItem.get_id(), oldItem.get_id())
                && newItem.isFavorite() == oldItem.isFavorite();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final UnitViewObject newItem = (UnitViewObject) this.newItems.get(newItemPosition);
        final UnitViewObject oldItem = (UnitViewObject) this.oldItems.get(oldItemPosition);
        // Premium is part of identity here, so an item whose premium value changes is seen as
        // removed and re-added rather than updated.
        return newItem.getPid() == oldItem.getPid()
                && newItem.getUnid() == oldItem.getUnid()
                && newItem.getPremium() == oldItem.getPremium()
                && Objects.equals(newItem.get_id(), oldItem.get_id());
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }

    /**
     * Both lists are stored as given; DiffUtil's positions index straight into them.
     */
    public UnitDiffCallback(@NonNull List<UnitViewObject> oldList, @NonNull List<UnitViewObject> newList) {
        this.oldItems = oldList;
        this.newItems = newList;
    }
}
