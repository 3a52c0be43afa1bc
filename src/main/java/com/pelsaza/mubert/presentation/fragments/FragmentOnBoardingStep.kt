/*
 * Shows one onboarding step, chosen by the OnBoardingStep that newInstance stores under "step" and
 * onCreate reads back, so onCreate must run before onCreateView picks the step's layout.
 * onViewCreated takes the activity-scoped OnBoardingViewModel and NavigationViewModel and then
 * wires that step's buttons through setupButtons. onResume re-applies button visibility from
 * Settings each time the fragment comes back. For STEP_1_V2 the fragment also keeps the player
 * view and cover image, observes the view model's state and track data, and owns a SimpleExoPlayer
 * that createPlayer builds, setupPlayer attaches, onPause pauses, and onDetach or onDestroy
 * releases.
 */
package com.pelsaza.mubert.presentation.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.pelsaza.mubert.R
import unnamed.ButtonClickListener
import unnamed.ControllerVisibilityListener
import unnamed.FollowButtonClickListener
import unnamed.ImageClickListener
import timber.log.Timber
import unnamed.NavigationViewModel
import unnamed.ObserverAdapter
import unnamed.OnBoardingEvent
import unnamed.OnBoardingListener
import unnamed.OnBoardingStep
import unnamed.OnBoardingViewModel
import unnamed.PlayerUtils
import unnamed.SeekBarListener
import unnamed.Settings
import unnamed.StateObserver
import unnamed.StepFourClickListener
import unnamed.StepThreeClickListener
import unnamed.TrackObserver
import unnamed.disable
import unnamed.hide
import unnamed.isOnline
import unnamed.show

class FragmentOnBoardingStep : BaseFragment() {

    /**
     * Null until onCreate reads it from the arguments; while null, onCreateView falls into its
     * else branch and throws.
     */
    private var onBoardingStep: OnBoardingStep? = null
    /**
     * Set only when the host context implements OnBoardingListener; otherwise it stays null and a
     * successful activity result is dropped.
     */
    private var listener: OnBoardingListener? = null

    /**
     * Assigned in onViewCreated only when an activity is present; setupButtons reads it for
     * STEP_1_V2, so that read depends on the assignment having happened first.
     */
    private lateinit var onBoardingViewModel: OnBoardingViewModel
    private lateinit var navigationViewModel: NavigationViewModel

    /**
     * Built lazily by createPlayer; both onDetach and onDestroy release it and set it to null, so
     * whichever runs second finds null and skips the release.
     */
    private var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    private var imageView: ImageView? = null

    companion object {
        /** The step at [position] of the steps' order. */
        fun newInstance(position: Int): FragmentOnBoardingStep = newInstance(OnBoardingStep.values()[position])

        /**
         * The step goes in as a Serializable under "step", the key onCreate reads it back from.
         */
        fun newInstance(step: OnBoardingStep): FragmentOnBoardingStep {
            return FragmentOnBoardingStep().apply {
                arguments = Bundle().apply {
                    putSerializable("step", step)
                }
            }
        }
    }

    override fun onDestroy() {
        player?.release()
        player = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        player?.release()
        player = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // A stored promo code shows btn_finished; otherwise it is hidden, re-checked on every
        // resume.
        if (Settings.promoCode != null)
            view?.findViewById<Button>(R.id.btn_finished)?.show()
        else
            view?.findViewById<Button>(R.id.btn_finished)?.hide()

        view?.findViewById<Button>(R.id.btn_go_on)?.apply {
            // Premium status has three cases: false hides btn_go_on, while true or null (unknown)
            // shows it.
            if (Settings.isPremium() != null) {
                if (Settings.isPremium()?.not()!!) {
                    hide()
                } else {
                    show()
                }
            } else {
                show()
            }
            requestLayout()
        }
        // Only the STEP_1_V2 layout has the player view, so only that step asks it to lay out
        // again.
        if (onBoardingStep === OnBoardingStep.STEP_1_V2) {
            view?.findViewById<PlayerView>(R.id.player_v)?.requestLayout()
        }
    }

    override fun onPause() {
        super.onPause()
        // The player exists only after createPlayer, so a step without one has nothing to pause.
        player?.let {
            PlayerUtils.pause(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null step or any value not listed reaches else and throws, because no layout can be
        // chosen.
        val resId = when (onBoardingStep) {
            OnBoardingStep.STEP_1 -> R.layout.fragment_onboarding_step1
            OnBoardingStep.STEP_2 -> R.layout.fragment_onboarding_step2
            OnBoardingStep.STEP_3 -> R.layout.fragment_onboarding_step3
            OnBoardingStep.STEP_4 -> R.layout.fragment_onboarding_step4
            OnBoardingStep.STEP_1_V2 -> R.layout.fragment_onboarding_step1_v2
            OnBoardingStep.STEP_2_V2 -> R.layout.fragment_onboarding_step2_v2
            OnBoardingStep.STEP_3_V2 -> R.layout.fragment_onboarding_step3_v2
            OnBoardingStep.STEP_4_V2 -> R.layout.fragment_onboarding_step4_v2
            else -> throw IllegalArgumentException("On boarding step position didn't pass")
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(resId, container, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 112 with RESULT_OK counts as finishing onboarding; every other result
        // goes straight to super.
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            listener?.onBoardingCompleted()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnBoardingListener) listener = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view models come from the activity, so every step hosted by the same activity shares
        // one instance of each.
        activity?.let { activity ->
            onBoardingViewModel = ViewModelProviders.of(activity).get(OnBoardingViewModel::class.java)
            // Only STEP_1_V2 observes the current state; the fragment is the lifecycle owner, so
            // the observer stays registered until the fragment is destroyed, not just its view.
            if (onBoardingStep === OnBoardingStep.STEP_1_V2) onBoardingViewModel.currentState().observe(this, observer)
            navigationViewModel = ViewModelProviders.of(activity).get(NavigationViewModel::class.java)
        }
        // Runs after the view models are set because the STEP_1_V2 branch observes
        // onBoardingViewModel.
        setupButtons(view)
    }

    private fun setupButtons(view: View) {
        when (onBoardingStep) {
            // STEP_1 and STEP_4 share the same go-on visibility rule as onResume; only STEP_4 adds
            // the volume seek bar.
            OnBoardingStep.STEP_1, OnBoardingStep.STEP_4 -> {
                view.findViewById<Button>(R.id.btn_go_on)?.apply {
                    if (Settings.isPremium() != null) {
                        if (Settings.isPremium()?.not()!!) {
                            hide()
                        } else {
                            show()
                        }
                    } else {
                        show()
                    }
                    requestLayout()
                    setOnClickListener(ButtonClickListener(this))
                    if (onBoardingStep === OnBoardingStep.STEP_4) setupSeekBar(view)
                }
            }
            OnBoardingStep.STEP_2, OnBoardingStep.STEP_2_V2 -> {
                view.findViewById<Button>(R.id.button_follow)?.apply {
                    // A null context counts as offline: the follow button is then disabled and
                    // gets no click listener.
                    if (context?.isOnline() == true) {
                        show()
                        setOnClickListener(FollowButtonClickListener(this))
                    } else {
                        disable()
                    }
                }
            }
            OnBoardingStep.STEP_3 -> {
                // btn_finished follows the promo-code rule here and again in onResume, and the
                // click listener is set whether or not the button is visible.
                view.findViewById<Button>(R.id.btn_finished)?.let {
                    if (Settings.promoCode != null) it.show() else it.hide()
                }
                view.findViewById<Button>(R.id.btn_finished)?.setOnClickListener(StepThreeClickListener(this))
            }
            OnBoardingStep.STEP_1_V2 -> {
                // The player view and cover image are kept in fields for setupPlayer; the other
                // views are handed only to the click listener and TrackObserver.
                playerView = view.findViewById(R.id.player_v)
                imageView = view.findViewById(R.id.image_cover)
                val button = view.findViewById<ImageView>(R.id.track_image_view)
                val btnPlayerControlPlayPause = view.findViewById<ImageView>(R.id.btn_player_control_play_pause)
                val btnPlayerControlTitle = view.findViewById<TextView>(R.id.btn_player_control_title)
                btnPlayerControlPlayPause.setOnClickListener(ImageClickListener(this, button))
                // Track data is observed with the view's lifecycle, so the observer is removed
                // when the view is destroyed, unlike the state observer.
                onBoardingViewModel.stepData().observe(
                    viewLifecycleOwner, TrackObserver(this, btnPlayerControlTitle, btnPlayerControlPlayPause, button)
                )
            }
            OnBoardingStep.STEP_4_V2 -> {
                view.findViewById<Button>(R.id.btn_finished_v2)?.setOnClickListener(StepFourClickListener(this))
            }
            else -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the step stays null and onCreateView then throws.
        arguments?.let {
            Timber.d("OnCreate:  ${it.get("step")}")
            onBoardingStep = it.getSerializable("step") as OnBoardingStep?
        }
    }

    /**
     * Progress and the increment are applied while max is still whatever the layout set, and
     * values above it are clamped. With the default max of 100, progress 100 plus 100 clamps to
     * 100, which ends up mid-range once max becomes 200.
     */
    private fun setupSeekBar(view: View) {
        view.findViewById<SeekBar>(R.id.sb_volume_bar)?.apply {
            setOnSeekBarChangeListener(SeekBarListener(this@FragmentOnBoardingStep))
            progress = 100
            incrementProgressBy(100)
            max = 200
        }
    }

    /**
     * Attaches whatever player currently exists, so createPlayer has to run first or the view gets
     * a null player.
     */
    private fun setupPlayer() {
        playerView?.setControllerVisibilityListener(ControllerVisibilityListener(this))
        playerView?.player = player
    }

    /**
     * Created along with the fragment so that onViewCreated can register the same instance for
     * STEP_1_V2.
     */
    private val observer: Observer<OnBoardingEvent> = ObserverAdapter(this)

    /**
     * Reuses an existing player; a new one loops the single current item, scales video to fit, and
     * tags its audio as media music.
     */
    private fun createPlayer() {
        if (player == null) {
            val trackSelector = DefaultTrackSelector()
            val newPlayer = ExoPlayerFactory.newSimpleInstance(activity, trackSelector)
            newPlayer.setRepeatMode(Player.REPEAT_MODE_ONE)
            newPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            val attributesBuilder = AudioAttributes.Builder()
            attributesBuilder.setUsage(C.USAGE_MEDIA)
            attributesBuilder.setContentType(C.CONTENT_TYPE_MUSIC)
            // Passing true lets the player handle audio focus itself.
            newPlayer.setAudioAttributes(attributesBuilder.build(), true)
            player = newPlayer
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private val handler = Handler()

    /**
     * StateObserver is registered only while statusLiveData reports it isn't loaded yet.
     */
    private fun observeState() {
        if (!onBoardingViewModel.statusLiveData().isLoaded) {
            onBoardingViewModel.statusLiveData().observe(this, StateObserver(this))
        }
    }
}
