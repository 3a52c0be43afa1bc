/*
 * Asks the user to confirm removing the user and acts on the answer. Pressing yes subscribes to
 * the view model's removal result. On a true result, it removes this fragment from the activity's
 * fragment manager and calls onBack on the hosting activity. Pressing no only calls onBack. The
 * view model comes from the activity scope in onActivityCreated, which runs after onViewCreated,
 * so it is only read inside the click handlers.
 */
package com.pelsaza.mubert.presentation.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelsaza.mubert.R
import unnamed.BackNavigator
import unnamed.RemoveUserViewModel
import unnamed.disableClicksFor

class RemoveUserFragment : BaseFragment(), BackNavigator {

    private lateinit var viewModel: RemoveUserViewModel

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_remove_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.do_you_want_to_remove_user)
        requireView().findViewById<Button>(R.id.bt_yes).setOnClickListener {
            // Both buttons pass 2000 to disableClicksFor before acting, which holds back repeated
            // presses.
            it.disableClicksFor(2000)
            // Each press of yes registers another observer, tied to the fragment's lifecycle
            // rather than the view's. Only an explicit true counts as success, so false or null
            // does nothing.
            viewModel.removeUserResult().observe(this@RemoveUserFragment) { result ->
                if (result == true) {
                    val fmA = activity?.supportFragmentManager
                    if (fmA != null) {
                        val inputFragment = fmA.findFragmentByTag("RemoveUserFragment")
                        val mainFragment = fmA.findFragmentByTag("MainFragment")
                        // The transaction only runs when both tags are registered; otherwise a
                        // successful result leaves the screen as it is.
                        if (inputFragment != null && mainFragment != null) {
                            val ft = fmA.beginTransaction()
                            ft.hide(inputFragment)
                            ft.remove(inputFragment)
                            val mf = mainFragment as MainFragment
                            // onBack runs before commit, and commit only schedules the hide and
                            // remove.
                            activity?.let { it.onBack() }
                            ft.commit()
                        }
                    }
                }
            }
        }
        requireView().findViewById<Button>(R.id.bt_no).setOnClickListener {
            it.disableClicksFor(2000)
            activity?.let {
                it.onBack()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws if the fragment is not attached to an activity.
        viewModel = ViewModelProvider(activity!!).get(RemoveUserViewModel::class.java)
    }

    companion object {

        fun newInstance(): RemoveUserFragment {
            val f = RemoveUserFragment()
            // Arguments are set to an empty bundle.
            f.arguments = Bundle()
            return f
        }
    }

}
