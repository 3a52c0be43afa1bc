/*
 * Onboarding view model that also acts as a router: navigateTo, exit and openScreen are forwarded
 * unchanged to the wrapped router. A self-rescheduling tick on a Handler counts up and calls exit
 * after a fixed number of ticks, or as soon as onboarding is turned off. It also moves a category
 * pager to the default unit's parent category and handles a dialog under the tag "BUY". The tick
 * state (count, handler, runnable) is used only by tick and onCleared, which drops any pending
 * tick.
 */
package com.pelsaza.mubert.models;

import android.os.Handler;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.p;
import androidx.viewpager2.widget.ViewPager2;

import com.pelsaza.mubert.source.local.UnitsVOsManager;
import com.pelsaza.mubert.source.local.data.UnitViewObject;

import unnamed.AppState;
import unnamed.CategoryPagerAdapter;
import unnamed.DefaultRouter;
import unnamed.OnBoardController;
import unnamed.Router;
import unnamed.Screen;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;
import unnamed.yt0;

public final class OnBoardViewModel extends ViewModel implements OnBoardController, Router<Screen> {
    public static final OnBoardViewModel.Companion companion = new OnBoardViewModel.Companion();
    /**
     * Number of ticks run so far; tick increments it before testing the limit.
     */
    public int count;
    /**
     * May be null, in which case selectCategoryForUnit returns null without touching the pager.
     */
    public UnitsVOsManager storage;
    public final Router<Screen> router;
    public final MutableLiveData<Boolean> shouldShow;
    public final Handler handler;
    public final Function0<Unit> tickAction;
    public final Runnable tickRunnable;

    public OnBoardViewModel() {
        this(AppState.INSTANCE.getUnitsManager(), new DefaultRouter());
    }

    public OnBoardViewModel(UnitsVOsManager storage, Router<Screen> onBoardFeature) {
        Intrinsics.checkNotNullParameter(onBoardFeature, "onBoardFeature");
        this.storage = storage;
        this.router = onBoardFeature;
        this.shouldShow = new MutableLiveData<>();
        // new Handler() binds to the Looper of the thread that builds the view model, so
        // construction must happen on a thread that has one.
        this.handler = new Handler();
        this.tickAction = () -> {
            tick();
            return Unit.INSTANCE;
        };
        Function0<Unit> action = this.tickAction;
        // A single Runnable wrapping tickAction is stored, so every reschedule posts the same
        // object.
        this.tickRunnable = () -> action.invoke();
    }

    /**
     * Starting from count 0, calls one to four each schedule another call 2000 ms later and the
     * fifth call exits, so a chain begun with one call ends about 8 s after it; it exits at once
     * whenever onboarding is disabled.
     */
    private void tick() {
        ++this.count;
        // Drops every pending message first, so at most one tick is queued even if tick runs while
        // another is pending.
        this.handler.removeCallbacksAndMessages(null);
        if (this.count <= 4 && AppState.INSTANCE.isOnBoardEnabled()) {
            this.handler.postDelayed(this.tickRunnable, 2000L);
        } else {
            this.exit();
        }
    }

    public final MutableLiveData<Boolean> getShouldShow() {
        return this.shouldShow;
    }

    @Override
    public void onCleared() {
        // Removes queued ticks so none can call exit after the view model is cleared.
        this.handler.removeCallbacksAndMessages(null);
        super.onCleared();
    }

    /**
     * Searches the adapter's categories for the default unit's parent category; on a match it
     * passes the unit to item and, unless the pager is already there, moves to that page. Example:
     * with categories [A, B, C] and parent B, item receives the unit and the pager moves to page
     * 1. The adapter is returned whether or not a match is found; null is returned when storage,
     * the default unit or the adapter is missing.
     */
    public final CategoryPagerAdapter selectCategoryForUnit(ViewPager2 viewPager, Function1<? super UnitViewObject, Unit> item) {
        Intrinsics.checkNotNullParameter(viewPager, "viewPager");
        Intrinsics.checkNotNullParameter(item, "item");
        UnitsVOsManager storage = this.storage;
        if (storage != null) {
            UnitViewObject unit = storage.getDefaultUnit();
            if (unit != null) {
                CategoryPagerAdapter adapter = (CategoryPagerAdapter) viewPager.getAdapter();
                if (adapter != null) {
                    int size = adapter.getCategories().size();
                    int position = 0;
                    while (true) {
                        if (position >= size) {
                            // -1 marks "not found", so the page switch below is skipped.
                            position = -1;
                            break;
                        }
                        if (Intrinsics.areEqual(adapter.getCategoryAt(position), unit.getCategoryParent())) {
                            item.invoke(unit);
                            break;
                        }
                        position++;
                    }

                    if (position != -1 && viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    }

                    return adapter;
                }
            }
        }
        return null;
    }

    /**
     * Passes the tag "BUY" to i0 on the given manager; if that yields a fragment, calls l2 on it
     * and returns Unit, otherwise (including a null manager) returns null.
     */
    public final Unit dismissBuyDialog(androidx.fragment.app.i fragmentManager) {
        DialogFragment fragment = (DialogFragment) (fragmentManager != null ? fragmentManager.i0("BUY") : null);
        if (fragment != null) {
            fragment.l2();
            return Unit.INSTANCE;
        }
        return null;
    }

    @Override
    public void navigateTo(Screen whoNext) {
        Intrinsics.checkNotNullParameter(whoNext, "whoNext");
        this.router.navigateTo(whoNext);
    }

    @Override
    public void exit() {
        this.router.exit();
    }

    @Override
    public void openScreen(Class<? extends Screen> type, String option) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(option, "option");
        this.router.openScreen(type, option);
    }

    public static final class Companion {
        public Companion() {
        }

        public final OnBoardController create(yt0 context) {
            // Throws on a null context before building the view model.
            Intrinsics.checkNotNullParameter(context, "context");
            return new p(context).a(OnBoardViewModel.class);
        }
    }
}
