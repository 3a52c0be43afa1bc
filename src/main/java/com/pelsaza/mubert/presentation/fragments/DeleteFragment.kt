/*
 * Shows a yes/no prompt asking whether to delete a named track and passes the user's answer to a
 * DeleteViewModel. newInstance stores the title and track id in the arguments bundle. onAttach
 * gets the view model and starts observing its dialog events, and onViewCreated then builds the
 * prompt text and wires both buttons to that view model. The view model is assigned in onAttach,
 * which runs before the view exists, so it is already set when a button can be clicked.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import unnamed.DeleteDialogObserver
import unnamed.DeleteViewModel

class DeleteFragment : BaseFragment() {

    /**
     * Assigned in onAttach; nullable, so the click handlers reach it through safe calls.
     */
    var viewModel : DeleteViewModel? = null

    companion object {
        /**
         * The keys "title" and "unid" must match the ones read back in onViewCreated.
         */
        fun newInstance(title : String, trackId : Int) : DeleteFragment{
            val fragment = DeleteFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putInt("unid", trackId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_delete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing title gives an empty string, and a missing id gives -1, which is passed
        // unchanged to removeSelectedTrack.
        val title = arguments!!.getString("title","")
        val unid = arguments!!.getInt("unid", -1)
        // For a prompt resource P and a title T, the text reads "P T?".
        val txt = getString(R.string.delete_prompt) + " " + title + "?"
        requireView().findViewById<TextView>(R.id.tv_title).text = txt

        requireView().findViewById<Button>(R.id.bt_yes).setOnClickListener {
            viewModel?.removeSelectedTrack(unid)
        }
        requireView().findViewById<Button>(R.id.bt_no).setOnClickListener {
            viewModel?.closeDeleteDialog()
        }
    }

    override fun onAttach(context: Context){
        super.onAttach(context)

        // Passing this fragment to ViewModelProviders.of scopes the view model to the fragment,
        // not the activity. The observer is registered with the fragment as its lifecycle owner,
        // so it stops when the fragment is destroyed.
        val vm = ViewModelProviders.of(this).get(DeleteViewModel::class.java)
            .also { fdmVM ->
                fdmVM.dialogEvent().observe(this, DeleteDialogObserver(this))
            }

        viewModel = vm
    }
}
