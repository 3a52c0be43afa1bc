/*
 * Shows a purchase dialog for one subscription whose name and id come from the fragment arguments.
 * onViewCreated reads the arguments before onActivityCreated runs, so the id is already set when
 * the activity-scoped SubscriptionViewModel is fetched and asked for a price. The price comes back
 * through onPriceLoaded. The pay button hands the activity, id and name to the view model, and the
 * two link buttons open URLs from string resources in an outside viewer.
 */
package com.pelsaza.mubert.presentation

import androidx.lifecycle.ViewModelProvider
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.SubscriptionViewModel

import unnamed.BaseActivity
import timber.log.Timber

class DialogBuySubscription : DialogFragment(), SubscriptionViewModel.PriceListener {

    /**
     * Null until onViewCreated copies it from the arguments, and stays null if the key is absent.
     */
    private var subscriptionName: String? = null
    private var subscriptionId: String? = null
    /**
     * Assigned only in onActivityCreated; while it is null, the pay button and purchase do
     * nothing.
     */
    private var viewModel: SubscriptionViewModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_buy_subscription, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("OnViewCreated")
        arguments?.let {
            subscriptionName = it.getString(ARG_SUB_NAME)
            subscriptionId = it.getString(ARG_SUB_ID)
        }
        initViews()
    }

    /**
     * Uses view? so a price that arrives after the view is gone is dropped; an empty price shows
     * the literal $0.99 instead.
     */
    override fun onPriceLoaded(price: String) {
        if (price.isNotEmpty()) {
            view?.findViewById<TextView>(R.id.tvPrice)?.text = getString(R.string.dialog_subscription_price, price)
        } else {
            view?.findViewById<TextView>(R.id.tvPrice)?.text = getString(R.string.dialog_subscription_price, "$0.99")
        }
    }

    private fun initViews() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = getString(R.string.dialog_subscription_title, subscriptionName)

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnPay).setOnClickListener {
            // A null activity or a missing id skips the call.
            val ctx = activity as BaseActivity?
            if (ctx != null && subscriptionId != null) {
                viewModel?.buySubscription(ctx, subscriptionId!!, subscriptionName!!)
            }
        }

        requireView().findViewById<Button>(R.id.btnTermsOfUse).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_link))))
        }

        requireView().findViewById<Button>(R.id.btnPrivacy).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_link))))
        }
    }

    /**
     * Applies the same guards as the pay button but calls purchaseSubscription.
     */
    fun purchase() {
        val ctx = activity as BaseActivity?
        if (ctx != null && subscriptionId != null) {
            viewModel?.purchaseSubscription(ctx, subscriptionId!!, subscriptionName!!)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.d("OnActivityCreated")
        (activity as BaseActivity?)?.let {
            // Scoped to the activity, so the instance outlives this dialog and is shared with that
            // activity.
            val vm = ViewModelProvider(it).get(SubscriptionViewModel::class.java)
            vm.apply {
                bind(it, it.lifecycle)
                // Skipped when the arguments held no id, so the price text stays unset.
                subscriptionId?.let { id -> requestPrice(this@DialogBuySubscription, id) }
            }
            viewModel = vm
        }
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart, so its window can be stretched to fill both directions
        // here.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        setStyle(STYLE_NO_FRAME, theme)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private const val ARG_SUB_NAME = "subscription_name"
        private const val ARG_SUB_ID = "subscription_id"

    }
}
