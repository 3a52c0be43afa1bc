package unnamed

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.pelsaza.mubert.R
import com.pelsaza.mubert.presentation.PremiumActivity
import com.pelsaza.mubert.presentation.fragments.ShareFragment
import com.pelsaza.mubert.source.remote.Outcome

/** Runs [listener] with true once the [permissions] are granted (asking the user when needed), else with false. */
fun Fragment.askPermissions(permissions: Array<String>, listener: (Boolean) -> Unit) {
    val context = requireContext()
    if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
        listener(true)
        return
    }
    var launcher: ActivityResultLauncher<Array<String>>? = null
    launcher = requireActivity().activityResultRegistry.register(
        "permissions:" + permissions.joinToString(), ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        launcher?.unregister()
        listener(result.values.all { it })
    }
    launcher.launch(permissions)
}

private fun ShareFragment.viewModel() = ViewModelProviders.of(this).get(ShareViewModel::class.java)

/** The share pipeline's state: its progress text over the preview, the error, or (done) the share button. */
class ShareOutcomeObserver(private val fragment: ShareFragment) : Observer<Outcome<String>> {
    override fun onChanged(value: Outcome<String>) {
        val view = fragment.view ?: return
        val text = view.findViewById<TextView>(R.id.tvProgress)
        view.findViewById<View>(R.id.btnShare).isEnabled = value is Outcome.Success
        when (value) {
            is Outcome.Progress -> text.apply { show(); setText(value.info) }
            is Outcome.Failure -> text.apply { show(); setText(fragment.getString(R.string.share_error, value.error)) }
            is Outcome.Success -> text.hide()
        }
    }
}

/** Back from the share screen. */
class ShareBackClickListener(private val fragment: ShareFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}

/** The copyright badge of a user without premium: the premium screen. */
class CopyrightClickListener(private val fragment: ShareFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        PremiumActivity.start(fragment.requireContext(), PremiumActivity.Mode.PREMIUM, "share")
    }
}

/** Share: the generated video, once there is one, to another app. */
class ShareClickListener(private val fragment: ShareFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.viewModel()
        if (viewModel.processedUri().value != null) viewModel.shareVideo(fragment)
    }
}

/** Choose a background: asks for the storage permission first. */
class ChooseSourceClickListener(private val fragment: ShareFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.chooseSource()
    }
}

/** With the storage permission: the picker of an image or a video (request 422). */
class StoragePermissionHandler(private val fragment: ShareFragment) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (!granted) return
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
            .addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(pick, 422)
    }
}
