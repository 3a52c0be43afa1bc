/*
 * Shows the strings of the about array as a list, with a back button. Item clicks call
 * onPrivacyPolicy and back clicks call onBack on the host activity, but only if the host
 * implements AboutListener.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelsaza.mubert.R
import kotlinx.android.synthetic.main.fragment_about.*
import unnamed.AboutAdapter

class AboutFragment : BaseFragment() {

    private var listener: AboutListener? = null
    /**
     * Built at construction time and reads listener only when clicked, so clicks made before
     * onAttach, or with a host that lacks the interface, do nothing.
     */
    private val adapter = AboutAdapter(AboutItemListener { listener?.onPrivacyPolicy() })
    private val TAG by lazy { javaClass.simpleName  }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(container?.context).inflate(R.layout.fragment_about, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without AboutListener is accepted here; listener then stays null.
        if (context is AboutListener) {
            listener = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv_about.layoutManager = LinearLayoutManager(activity)
        rv_about.adapter = adapter

        val items = resources.getStringArray(R.array.about).toList()
        adapter.setItems(items)

        iv_back.setOnClickListener {
            listener?.onBack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface AboutListener {
        fun onPrivacyPolicy()
        fun onBack()
        fun onContactUs()
    }
}
