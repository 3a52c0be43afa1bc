package unnamed

import android.content.Context
import android.media.AudioManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.pelsaza.mubert.R
import com.pelsaza.mubert.models.PlayerViewModel
import com.pelsaza.mubert.presentation.fragments.FragmentOnBoarding
import com.pelsaza.mubert.presentation.fragments.FragmentOnBoardingStep
import com.pelsaza.mubert.source.local.data.UnitViewObject

// The onboarding pager's and its steps' listeners.

private fun View.onBoardingViewModel(): OnBoardingViewModel =
    ViewModelProvider(context as FragmentActivity).get(OnBoardingViewModel::class.java)

/** The page the user turned to is the current step. */
class StepPageChangeListener(private val fragment: FragmentOnBoarding) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        fragment.onBoardingViewModel.saveCurrentStep(position)
    }
}

/** Turns the pager to the step asked for, or tells the host that the onboarding is over. */
class NavigationEventObserver(private val fragment: FragmentOnBoarding) : Observer<OnBoardingEvent?> {
    override fun onChanged(value: OnBoardingEvent?) {
        when (value) {
            is OnBoardingEvent.Step -> fragment.view?.findViewById<ViewPager>(R.id.viewPager)?.currentItem = value.position
            OnBoardingEvent.Finish -> (fragment.activity as? OnBoardingListener)?.onBoardingCompleted()
            null -> Unit
        }
    }
}

/** "Go on" on a step: the next step. */
class ButtonClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View) {
        button.onBoardingViewModel().nextStep()
    }
}

/** "Follow" on the second step: the next step. */
class FollowButtonClickListener(private val button: Button) : View.OnClickListener {
    override fun onClick(view: View) {
        button.onBoardingViewModel().nextStep()
    }
}

/** "Finished" on the third step: the onboarding is over. */
class StepThreeClickListener(private val fragment: FragmentOnBoardingStep) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.activity as? OnBoardingListener)?.onBoardingCompleted()
    }
}

/** "Finished" on the last step of the menu's tour: the onboarding is over. */
class StepFourClickListener(private val fragment: FragmentOnBoardingStep) : View.OnClickListener {
    override fun onClick(view: View) {
        (fragment.activity as? OnBoardingListener)?.onBoardingCompleted()
    }
}

/** Play/pause on the menu tour's first step: pauses or resumes the track now playing. */
class ImageClickListener(private val fragment: FragmentOnBoardingStep, private val trackImage: ImageView) : View.OnClickListener {
    override fun onClick(view: View) {
        val player = ViewModelProvider(fragment.requireActivity()).get(PlayerViewModel::class.java)
        if (player.isCurrentUnitPlaying()) player.pausePlayback() else player.resumeCurrentUnit()
        view.isSelected = player.isCurrentUnitPlaying()
        trackImage.alpha = if (view.isSelected) 1f else 0.5f
    }
}

/** Shows the track now playing on the menu tour's first step: its name and picture. */
class TrackObserver(
    private val fragment: FragmentOnBoardingStep,
    private val title: TextView,
    private val playPause: ImageView,
    private val trackImage: ImageView
) : Observer<UnitViewObject> {
    override fun onChanged(value: UnitViewObject) {
        title.text = value.name
        playPause.show()
        if (!value.imageUrl.isNullOrEmpty()) Glide.with(fragment).load(value.imageUrl).into(trackImage)
    }
}

/** The volume bar of the fourth step: 0..200 % of half the music volume. */
class SeekBarListener(private val fragment: FragmentOnBoardingStep) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        val audio = fragment.requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max * progress / seekBar.max, 0)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/** The video's controls show and hide with the track title. */
class ControllerVisibilityListener(private val fragment: FragmentOnBoardingStep) : PlayerControlView.VisibilityListener {
    override fun onVisibilityChange(visibility: Int) {
        fragment.view?.findViewById<View>(R.id.btn_player_control_title)?.visibility = visibility
    }
}

/** Once the tour's video has loaded, its cover picture goes. */
class StateObserver(private val fragment: FragmentOnBoardingStep) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) fragment.view?.findViewById<View>(R.id.image_cover)?.hide()
    }
}

/** The video of the menu tour's first step pauses when another step is shown. */
class ObserverAdapter(private val fragment: FragmentOnBoardingStep) : Observer<OnBoardingEvent> {
    override fun onChanged(value: OnBoardingEvent) {
        if (value is OnBoardingEvent.Step && value.position != 0) {
            fragment.view?.findViewById<PlayerView>(R.id.player_v)?.player?.let { PlayerUtils.pause(it) }
        }
    }
}
