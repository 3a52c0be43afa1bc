/*
 * Shows a teach-mode popup whose picture, title, subtitle and description are chosen by an integer
 * action id kept in the fragment arguments. newInstance writes the id through the actionId setter,
 * and onViewCreated reads it back to fill the views. Both close buttons report to the
 * activity-scoped TeachViewModel through updateTeachState. The cross reports false and "got it"
 * reports true, and each calls onBack on the activity. onAttach requires the host to be a
 * TeachPopUpListener. teachViewModel is assigned in onActivityCreated, after onViewCreated, and is
 * only used inside the click handlers.
 */
package com.pelsaza.mubert.presentation.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.pelsaza.mubert.R
import com.pelsaza.mubert.utils.view.IntensityControlView
import unnamed.AppPrefs
import unnamed.PrefsManager
import unnamed.TeachBackNavigator
import unnamed.TeachPopUpListener
import unnamed.TeachViewModel
import unnamed.TeachViewModelProvider
import unnamed.show

class TeachPopUpFragment(prefsManager: PrefsManager = AppPrefs.instance.get()) : BaseFragment(), TeachBackNavigator {

    private lateinit var teachViewModel: TeachViewModel

    /**
     * Null only when there are no arguments. If the key is absent, Bundle.getInt yields 0, which
     * later hits the unsupported branch. The setter replaces the whole arguments bundle, and a
     * null value throws on the non-null assertion.
     */
    var actionId: Int?
        get() = arguments?.getInt("action_id")
        set(value) { arguments = Bundle().apply { putInt("action_id", value!!) } }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_teach_popup, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other context fails immediately with a RuntimeException.
        if (context !is TeachPopUpListener) {
            throw RuntimeException("Interface")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handled ids are -1 and 1 to 5. For example, newInstance(3) stores action_id=3, this
        // reads 3 and the blend texts and popup_item_3 are shown. An id of 0 or 7 throws with a
        // message such as "7 action id is unsupported!".
        when (actionId) {
            -1 -> { // no topic: clear the popup content
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).removeAllViews()
                requireView().findViewById<TextView>(R.id.tv_popup_title).text = ""
                requireView().findViewById<TextView>(R.id.tv_top_describe).text = ""
                requireView().findViewById<TextView>(R.id.tv_main_description).text = ""
                // The cleared popup still shows the watch-the-video text.
                requireView().findViewById<TextView>(R.id.tv_watch_the_video).show()
            }
            2 -> {
                // Clears any children already in the container, so only the inflated picture
                // remains.
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).removeAllViews()
                // Inflates against the container so its layout params apply, with attachToRoot
                // false, then adds the view explicitly.
                requireView().findViewById<FrameLayout>(R.id.fl_img_container)
                    .addView(layoutInflater.inflate(R.layout.popup_item_2, requireView().findViewById(R.id.fl_img_container), false))
                requireView().findViewById<TextView>(R.id.tv_popup_title).text = getString(R.string.teach_mode_special_feature_title)
                requireView().findViewById<TextView>(R.id.tv_top_describe).text = getString(R.string.teach_mode_special_feature_subtitle)
                requireView().findViewById<TextView>(R.id.tv_main_description).text = getString(R.string.teach_mode_special_feature_description)
                requireView().findViewById<TextView>(R.id.tv_watch_the_video).show()
            }
            3 -> {
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).removeAllViews()
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).addView(
                    layoutInflater.inflate(
                        R.layout.popup_item_3,
                        requireView().findViewById(R.id.fl_img_container),
                        false
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_popup_title).text = getString(R.string.teach_mode_blend_title)
                requireView().findViewById<TextView>(R.id.tv_top_describe).text = getString(R.string.teach_mode_blend_subtitle)
                requireView().findViewById<TextView>(R.id.tv_main_description).text = getString(R.string.teach_mode_blend_description)
                requireView().findViewById<TextView>(R.id.tv_watch_the_video).show()
            }
            4 -> {
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).removeAllViews()
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).addView(
                    layoutInflater.inflate(
                        R.layout.popup_item_4,
                        requireView().findViewById(R.id.fl_img_container),
                        false
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_popup_title).text = getString(R.string.teach_mode_moods_title)
                requireView().findViewById<TextView>(R.id.tv_top_describe).text = getString(R.string.teach_mode_moods_subtitle)
                requireView().findViewById<TextView>(R.id.tv_main_description).text = getString(R.string.teach_mode_moods_description)
                requireView().findViewById<TextView>(R.id.tv_watch_the_video).show()
            }
            1 -> {
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).removeAllViews()
                // Intensity uses a live IntensityControlView built in code instead of an inflated
                // layout. context!! throws if the fragment is detached.
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).addView(
                    IntensityControlView(context!!).apply {
                        // initialize and setForceAutoChangeOnClick(true) are both called before
                        // the view is added to the container.
                        initialize()
                        setForceAutoChangeOnClick(true)
                    }
                )
                requireView().findViewById<TextView>(R.id.tv_popup_title).text = getString(R.string.teach_mode_intensity_title)
                requireView().findViewById<TextView>(R.id.tv_top_describe).text = getString(R.string.teach_mode_intensity_subtitle)
                requireView().findViewById<TextView>(R.id.tv_main_description).text = getString(R.string.teach_mode_intensity_description)
                requireView().findViewById<TextView>(R.id.tv_watch_the_video).show()
            }
            5 -> {
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).removeAllViews()
                requireView().findViewById<FrameLayout>(R.id.fl_img_container).addView(
                    layoutInflater.inflate(
                        R.layout.popup_item_5,
                        requireView().findViewById(R.id.fl_img_container),
                        false
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_popup_title).text = getString(R.string.teach_mode_pitch_title)
                requireView().findViewById<TextView>(R.id.tv_top_describe).text = getString(R.string.teach_mode_pitch_subtitle)
                requireView().findViewById<TextView>(R.id.tv_main_description).text = getString(R.string.teach_mode_pitch_description)
                requireView().findViewById<TextView>(R.id.tv_watch_the_video).show()
            }
            else -> throw RuntimeException("$actionId action id is unsupported!")
        }
        // The safe call lets layouts without the button skip the listener. actionId is re-read
        // from the arguments at click time.
        requireView().findViewById<Button>(R.id.b_cross)?.setOnClickListener {
            // The cross reports false before navigating back.
            teachViewModel.updateTeachState(false, actionId!!)
            activity?.let { it.onBack() }
        }
        requireView().findViewById<Button>(R.id.b_i_got_it)?.setOnClickListener {
            // "Got it" navigates back first, then reports true for the same action id.
            activity?.let { it.onBack() }
            teachViewModel.updateTeachState(true, actionId!!)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built from the activity, so the popup shares state with the activity. Throws if the
        // fragment is not attached.
        teachViewModel = TeachViewModelProvider.create(activity!!)
    }

    companion object {

        /**
         * The id given here must be one of the handled values, or the popup throws when its view
         * is created.
         */
        fun newInstance(actionClickFeature: Int): TeachPopUpFragment {
            return TeachPopUpFragment().apply {
                this.actionId = actionClickFeature
            }
        }
    }

}
