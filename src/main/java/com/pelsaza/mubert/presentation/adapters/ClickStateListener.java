/*
 * Resets a row view's clickability when it leaves the RecyclerView, using the UnitViewObject
 * stored as the view's tag by UnitAdapter.PremiumViewHolder.bind;
 * UnitAdapter.onAttachedToRecyclerView registers it.
 */
package com.pelsaza.mubert.presentation.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelsaza.mubert.source.local.data.UnitViewObject;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public final class ClickStateListener implements RecyclerView.OnChildAttachStateChangeListener {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Attaching needs no work, because each holder's bind already sets clickability for
            // the states it handles.
            Intrinsics.checkNotNullParameter(view, "view");
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            Intrinsics.checkNotNullParameter(view, "view");
            UnitViewObject unitViewObject;
            // Views without a tag are left unchanged; in this adapter that covers secret and
            // bucket rows, whose bind never sets one.
            if ((unitViewObject = (UnitViewObject) view.getTag()) != null) {
                boolean isClickable;
                // Only LOADING disables clicks, and a state outside the four listed throws
                // NoWhenBranchMatchedException.
                switch (unitViewObject.getState()) {
                    case PLAYING:
                    case STOPPED:
                    case PAUSE:
                        isClickable = true;
                        break;
                    case LOADING:
                        isClickable = false;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                view.setClickable(isClickable);
            }
        }
    }
