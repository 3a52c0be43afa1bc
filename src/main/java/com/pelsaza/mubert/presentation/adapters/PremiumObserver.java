/*
 * Keeps one premium row's badge in step with a Boolean premium state.
 * UnitAdapter.PremiumViewHolder wraps this in a LambdaObserver on the view model's premium
 * LiveData. Each value is also stored in the holder's premiumFlag, so later binds of that holder
 * agree with it.
 */
package com.pelsaza.mubert.presentation.adapters;

import android.widget.ImageView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import unnamed.ViewExtensions;

public final class PremiumObserver extends Lambda implements Function1 {

        final UnitAdapter.PremiumViewHolder holder;
        final UnitAdapter adapter;

        public PremiumObserver(UnitAdapter.PremiumViewHolder premiumViewHolder, UnitAdapter unitAdapter) {
            super(1);
            this.holder = premiumViewHolder;
            this.adapter = unitAdapter;
        }

        @Override
        public Object invoke(Object o) {
            onPremiumChanged((Boolean) o);
            return Unit.INSTANCE;
        }

        /**
         * True hides the badge at once. False shows it only if the item at the holder's current
         * position is marked premium, so a non-premium item keeps it hidden. A failing lookup,
         * such as position -1 for a holder with no position, is caught and leaves the badge as it
         * was.
         */
        public final void onPremiumChanged(Boolean it) {
            holder.premiumFlag = it;
            if (it) {
                ImageView imageView = holder.getBinding().ivPremium;
                Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivPremium");
                ViewExtensions.hide(imageView);
            } else {
                try {
                    if (adapter.getItems().get(holder.getAdapterPosition()).getPremium()) {
                        ImageView imageView = holder.getBinding().ivPremium;
                        Intrinsics.checkNotNullExpressionValue(imageView, "binding.ivPremium");
                        ViewExtensions.show(imageView);
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }
