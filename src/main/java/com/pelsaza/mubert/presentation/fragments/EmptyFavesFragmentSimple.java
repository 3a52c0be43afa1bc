/*
 * Shows the empty-favourites screen, with its text and create-account button depending on whether
 * a profile is stored. The listener is taken from the host context in onAttach and cleared in
 * onDetach. Outside that window, both the button click and an activity result with request code
 * 111 do nothing. Inside it, both ask the listener to navigate to destination 4 with the faves
 * registration source. The binding is created in onCreateView, and every later method reads it, so
 * onViewCreated and updateCreateAccountButton must run after inflation.
 */
package com.pelsaza.mubert.presentation.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelsaza.mubert.R;
import com.pelsaza.mubert.analitycs.MubertAnalytics;

import unnamed.ServiceLocator;
import androidx.databinding.DataBindingUtil;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EmptyFavesFragmentBinding;
import unnamed.ViewExtensions;

public final class EmptyFavesFragmentSimple extends SimpleBaseFragment {

    /**
     * Holds no members; the single instance is built through the marker constructor, which only
     * delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion companion = new Companion(null);
    /**
     * Set only when the host context implements the Listener interface; otherwise it stays null
     * and navigation requests are silently dropped.
     */
    public FragmentSingleCategorySimple.Listener listener;
    /**
     * Null until onCreateView runs; any read before that throws an
     * UninitializedPropertyAccessException through the Intrinsics checks below.
     */
    public EmptyFavesFragmentBinding binding;

    /**
     * Static, taking the fragment explicitly, so the anonymous click listener can call it with the
     * outer instance; a null listener, as after onDetach, makes it a no-op.
     */
    public static final void onRegisterClicked(EmptyFavesFragmentSimple this$0, View v) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        FragmentSingleCategorySimple.Listener currentListener = this$0.listener;
        if (currentListener != null) {
            currentListener.navigateTo(4, MubertAnalytics.RegistrationSource.REG_FROM_FAVES);
        }
    }

    @Override
    public void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // A host that does not implement Listener is tolerated rather than rejected, leaving
        // listener null.
        if (context instanceof FragmentSingleCategorySimple.Listener) {
            this.listener = (FragmentSingleCategorySimple.Listener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned root view to the
        // container itself.
        EmptyFavesFragmentBinding it = DataBindingUtil.inflate(inflater, R.layout.empty_faves_fragment, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(it, "inflate(inflater, R.layo\u2026agment, container, false)");
        EmptyFavesFragmentBinding currentBinding = it;
        this.binding = currentBinding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        View root = currentBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops a detached host from receiving navigation requests from
        // late clicks or results.
        this.listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Runs before the click handler is wired, so the button's visibility and text already
        // match the stored profile when the view first appears.
        updateCreateAccountButton();
        EmptyFavesFragmentBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            currentBinding = null;
        }
        currentBinding.btCreateAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                EmptyFavesFragmentSimple.onRegisterClicked(EmptyFavesFragmentSimple.this, clickedView);
            }
        });
    }

    // Hides the create-account button for signed-in users and shows the matching message.
    public final void updateCreateAccountButton() {
        EmptyFavesFragmentBinding textBinding = null;
        // A non-null profile takes the hide branch and returns early; a null profile falls through
        // to show the button and the registration prompt.
        if (ServiceLocator.INSTANCE.getPrefsManager().getProfile() != null) {
            EmptyFavesFragmentBinding buttonBinding = this.binding;
            if (buttonBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                buttonBinding = null;
            }
            Button button = buttonBinding.btCreateAcc;
            Intrinsics.checkNotNullExpressionValue(button, "binding.btCreateAcc");
            ViewExtensions.hide(button);
            EmptyFavesFragmentBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                textBinding = currentBinding;
            }
            textBinding.emptyText.setText(getString(R.string.checkout_faves));
            return;
        }
        EmptyFavesFragmentBinding buttonBinding = this.binding;
        if (buttonBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            buttonBinding = null;
        }
        Button button2 = buttonBinding.btCreateAcc;
        Intrinsics.checkNotNullExpressionValue(button2, "binding.btCreateAcc");
        ViewExtensions.show(button2);
        EmptyFavesFragmentBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            textBinding = currentBinding;
        }
        textBinding.emptyText.setText(getString(R.string.create_account_tracking_prompt));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only request code 111 triggers navigation; results for any other code, and this one too,
        // are still passed on to the superclass.
        if (i == 111) {
            FragmentSingleCategorySimple.Listener currentListener = this.listener;
            if (currentListener != null) {
                currentListener.navigateTo(4, MubertAnalytics.RegistrationSource.REG_FROM_FAVES);
            }
        }
        super.onActivityResult(i, i2, intent);
    }

}
