/*
 * Lets the user enter and apply a promo code. submitPromoCode lowercases the field text and passes
 * it to a fragment-scoped PromoViewModel, and PromoOutcomeObserver watches that view model's
 * outcome. The view model and its observer are set up in onAttach, before the view exists, while
 * the views get their listeners in onViewCreated. Two lazily built dialog builders hold the
 * messages for an incorrect code and an already existing one.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import com.pelsaza.mubert.source.remote.Outcome
import kotlinx.android.synthetic.main.fragment_promo_code.*
import unnamed.ApplyPromoClickListener
import unnamed.ClearPromoClickListener
import unnamed.PrivacyClickListener
import unnamed.PromoBackClickListener
import unnamed.PromoEditorActionListener
import unnamed.PromoOutcomeObserver
import unnamed.PromoTextWatcher
import unnamed.PromoViewModel
import unnamed.RestoreClickListener
import unnamed.TermsClickListener

class PromoCodeFragment : BaseFragment() {

  /**
   * Null until onAttach; calls go through ?. so they do nothing before then.
   */
  private var promoViewModel: PromoViewModel? = null
  private var previousScreen: String? = null
  /**
   * A callback with a no-op default; it is public so other code can replace it.
   */
  var onApplied: () -> Unit = { }
  /**
   * Built on first access from the context at that moment. If the fragment has no context then,
   * the lazy value is null and stays null.
   */
  val alertWrongCode by lazy {
    context?.let {
      AlertDialog.Builder(it, R.style.AlertDialogTheme)
        .setMessage(R.string.alert_incorrect_promo_code)
    }
  }
  val alertAlreadyExist by lazy {
    context?.let {
      AlertDialog.Builder(it, R.style.AlertDialogTheme)
        .setMessage(R.string.alert_promo_code_already_exist)
    }
  }
  /**
   * One observer instance for the fragment's whole life, created together with the fragment.
   */
  private val outcomeObserver: Observer<Outcome<String>> = PromoOutcomeObserver(this)
  private val TAG by lazy { this::class.java.canonicalName }

  /**
   * --------------------------------------------------------------------------------------------
   * LIFECYCLE
   * --------------------------------------------------------------------------------------------
   */
  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return LayoutInflater.from(container?.context)
      .inflate(R.layout.fragment_promo_code, container, false)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Observed with the fragment as lifecycle owner rather than its view, so the registration
    // lasts until the fragment is destroyed, not just its view.
    promoViewModel = ViewModelProviders.of(this)
        .get(PromoViewModel::class.java)
        .also { vm ->
          vm.outcome().observe(this, outcomeObserver)
        }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    previousScreen = arguments?.getString(ARG_PREV_SCREEN)
    // The clear icon starts hidden each time the view is created.
    iv_clear.visibility = View.GONE
    iv_clear.setOnClickListener(ClearPromoClickListener(this))
    et_promo.apply {
      requestFocus()
      setOnEditorActionListener(PromoEditorActionListener(this@PromoCodeFragment))
      addTextChangedListener(PromoTextWatcher(this, this@PromoCodeFragment))
    }
    bt_apply.setOnClickListener(ApplyPromoClickListener(this))
    iv_back.setOnClickListener(PromoBackClickListener(this))
    tv_terms.setOnClickListener(TermsClickListener(this))
    tv_privacy.setOnClickListener(PrivacyClickListener(this))
    tv_restore.setOnClickListener(RestoreClickListener)
  }

  fun submitPromoCode() {
    // Lowercasing makes case irrelevant: "SPRING20" and "spring20" send the same code.
    val promoCode = et_promo.text.toString().lowercase()
    promoViewModel?.applyPromoCode(promoCode)
  }

  companion object {
    private const val ARG_PREV_SCREEN = "PREV_SCREEN"
    /**
     * previousScreen defaults to null, and that null is stored under the key as it is.
     */
    fun newInstance(previousScreen: String? = null): PromoCodeFragment {
      val fragment =
        PromoCodeFragment()
      val bundle = Bundle()
      bundle.putString(ARG_PREV_SCREEN, previousScreen)
      fragment.arguments = bundle
      return fragment
    }
  }
}
