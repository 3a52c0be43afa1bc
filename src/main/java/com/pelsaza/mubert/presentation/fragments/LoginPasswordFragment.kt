/*
 * Shows the password step of login. The view is inflated without being attached to its parent. On
 * attach, the fragment fetches the shared LoginViewModel from the hosting activity and starts
 * observing it. Once the view exists, click handlers and a text watcher are wired to it. Views are
 * reached through findCachedView, and onDestroyView empties that map, so a recreated view never
 * gets references to the old one.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import unnamed.BackClickListener
import unnamed.ClearClickListener
import unnamed.ForgotPasswordClickListener
import unnamed.LoginViewModel
import unnamed.NextClickListener
import unnamed.PasswordErrorObserver
import unnamed.PasswordStateObserver
import unnamed.PasswordWatcher
import unnamed.hideView
import unnamed.showView

class LoginPasswordFragment : BaseFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, b: Bundle?): View? {
        return LayoutInflater.from(group?.context).inflate(R.layout.layout_login_password, group, false)
    }

    private val TAG by lazy { javaClass.simpleName }
    private lateinit var viewModel: LoginViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping to the activity shares one LoginViewModel with every fragment that asks the same
        // activity. This needs an attached activity, hence the non-null assertion.
        viewModel = ViewModelProviders.of(activity!!)
            .get(LoginViewModel::class.java)
        // The observers use the fragment itself as lifecycle owner, so they stay registered until
        // the fragment is destroyed, not only its view.
        observeViewModel()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        addPasswordWatcher()
        // Clears any error text left from earlier input each time a new view is created.
        findCachedView<TextView>(R.id.tv_error)!!.text = ""
        findCachedView<Button>(R.id.bt_next)!!.setOnClickListener(NextClickListener(this))
        findCachedView<TextView>(R.id.tv_forgot_password)!!.setOnClickListener(ForgotPasswordClickListener(this))
        findCachedView<ImageView>(R.id.iv_back)!!.setOnClickListener(BackClickListener(this))
        findCachedView<ImageView>(R.id.iv_clear)!!.setOnClickListener(ClearClickListener(this))
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks views up once per view lifecycle and keeps them until the cache is cleared.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache!![id]
        // An id whose lookup found nothing is stored as null, and because null counts as a miss,
        // it is searched for again on the next call.
        if (cached == null) {
            // Before the view exists, or after it is gone, lookups return null and nothing is
            // cached.
            val root = view ?: return null
            cached = root.findViewById(id)
            viewCache!![id] = cached
        }
        return cached as T?
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    fun resetFields() {
        // Hides the code field, shows the forgot-password link again and puts the plain password
        // hint back.
        hideView(findCachedView<EditText>(R.id.et_code)!!)
        showView(findCachedView<TextView>(R.id.tv_forgot_password)!!)
        findCachedView<EditText>(R.id.et_password)!!.hint = getString(R.string.password)
    }

    fun addPasswordWatcher() {
        val password = findCachedView<EditText>(R.id.et_password)
        password!!.addTextChangedListener(PasswordWatcher(this))
    }

    fun observeViewModel() {
        viewModel.passwordError().observe(this, PasswordErrorObserver(this))
        viewModel.passwordState().observe(this, PasswordStateObserver(this))
    }

}
