/*
 * Looks up the share layout's views on a fragment by id on every read. Most properties use
 * requireView and throw when the fragment has no view. playerView and ivWatermark go through view?
 * instead and give null in that case, so they can be read outside the view's lifetime.
 */
package kotlinx.android.synthetic.main.fragment_share

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.google.android.exoplayer2.ui.PlayerView
import com.pelsaza.mubert.R

// The views of layout fragment_share, as a fragment reaches them by id.
val Fragment.iv_source: ImageView get() = requireView().findViewById(R.id.iv_source)
val Fragment.playerView: PlayerView? get() = view?.findViewById(R.id.playerView)
val Fragment.iv_back: View get() = requireView().findViewById(R.id.iv_back)
val Fragment.ivCopyright: ImageView get() = requireView().findViewById(R.id.ivCopyright)
val Fragment.btnShare: View get() = requireView().findViewById(R.id.btnShare)
val Fragment.ivChooseSrc: View get() = requireView().findViewById(R.id.ivChooseSrc)
val Fragment.ivWatermark: ImageView? get() = view?.findViewById(R.id.ivWatermark)
val Fragment.ivWaterMarkBottom: ImageView get() = requireView().findViewById(R.id.ivWaterMarkBottom)
